package com.jalvitra.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.jalvitra.communication.bluetooth.BluetoothCommPoint;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A plain stand-in for an ELM327 OBD-II adapter on Bluetooth, for the host (Robolectric); it is
 * not the real device and knows no vehicle. It serves the RFCOMM socket that Robolectric's
 * Bluetooth shadows hand to the app: it reads commands up to '\r', answers AT commands "OK"
 * (honouring AT E0/E1, echo, and AT S0/S1, spaces), answers 01 00, 01 20, ... with the support
 * bitmap of the PIDs it holds bytes for, answers 01 XX with "41 XX" and the bytes given for XX,
 * else NO DATA, and "?" to what is no command. Every answer ends with "\r\r>" and comes after a
 * short delay, as the real adapter's do.
 *
 * The shipped shadows hand out one cached socket until ShadowBluetoothDevice.reset(). The
 * stand-in prepares that socket, and prepares the next one as soon as the app sends its first
 * command (and in connectApp), so that a later connect gets a fresh socket too; a socket that the
 * app closes before sending anything is offered again, closed. The stand-in paired last serves.
 */
public final class Elm327Device {

	private static final UUID SERIAL_PORT_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final long ANSWER_DELAY_MS = 20;
	private static final long CONNECT_TIMEOUT_MS = 10000;
	private static final String PROMPT = "\r\r>";

	/** The stand-in whose socket the app gets next. */
	private static Elm327Device serving;

	private final BluetoothDevice device;
	/** Bytes per mode 01 PID, both as upper-case hex without spaces. */
	private final Map<String, String> pidBytes = Collections
			.synchronizedMap(new TreeMap<String, String>());
	private final List<String> received = Collections
			.synchronizedList(new ArrayList<String>());
	/** One long-lived thread writes all answers, as the app's pipe wants a living writer. */
	private final ScheduledExecutorService answerer = Executors
			.newSingleThreadScheduledExecutor(runnable -> {
				Thread thread = new Thread(runnable, "Elm327Device");
				thread.setDaemon(true);
				return thread;
			});
	private volatile boolean echo = true;
	private volatile boolean spaces = true;

	private Elm327Device(BluetoothDevice device) {
		this.device = device;
	}

	/**
	 * Enables the default adapter, adds a bonded device with this name and address, and serves
	 * every RFCOMM socket the app opens from now on.
	 */
	public static Elm327Device pair(String name, String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>();
		if (adapter.getBondedDevices() != null)
			bonded.addAll(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);

		Elm327Device elm = new Elm327Device(device);
		synchronized (Elm327Device.class) {
			serving = elm;
		}
		elm.serveNextSocket();
		return elm;
	}

	/**
	 * Gives the bytes that "01 pid" is answered with, e.g. setPidBytes("0C", "1A F8").
	 */
	public void setPidBytes(String pid, String bytes) {
		String hexBytes = bytes.replace(" ", "").toUpperCase(Locale.ROOT);
		if (!pid.matches("[0-9A-Fa-f]{2}") || !hexBytes.matches("([0-9A-F]{2})+"))
			throw new IllegalArgumentException("not hex: " + pid + " " + bytes);
		pidBytes.put(pid.toUpperCase(Locale.ROOT), hexBytes);
	}

	/**
	 * The commands received so far, without '\r', in order.
	 */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/**
	 * The paired device, the same object the app's BluetoothAdapter returns for its address.
	 */
	public BluetoothDevice device() {
		return device;
	}

	/**
	 * Test shortcut: connects BluetoothCommPoint to this device and waits, idling the main
	 * looper so that the state messages are delivered, until it is connected.
	 */
	public void connectApp() {
		BluetoothCommPoint commPoint = BluetoothCommPoint.getInstance();
		// A socket the app closed before sending anything is still cached: offer a fresh one.
		serveNextSocket();
		commPoint.connect(device);
		long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
		while (commPoint.getState() != BluetoothCommPoint.STATE_CONNECTED) {
			if (System.currentTimeMillis() > deadline)
				throw new IllegalStateException("the app did not connect");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Caches a fresh socket for the next createRfcommSocketToServiceRecord and takes its streams,
	 * unless another stand-in was paired since.
	 */
	private void serveNextSocket() {
		synchronized (Elm327Device.class) {
			if (serving != this)
				return;
			ShadowBluetoothDevice.reset();
			try {
				BluetoothSocket socket = device
						.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
				ShadowBluetoothSocket shadowSocket = shadowOf(socket);
				shadowSocket.setOutputStream(new CommandStream(shadowSocket
						.getInputStreamFeeder()));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The answer to one command, without echo and prompt.
	 */
	private String answer(String command) {
		String code = command.replace(" ", "").toUpperCase(Locale.ROOT);
		if (code.startsWith("AT")) {
			if (code.equals("ATE0") || code.equals("ATE1"))
				echo = code.endsWith("1");
			else if (code.equals("ATS0") || code.equals("ATS1"))
				spaces = code.endsWith("1");
			return "OK";
		}
		if (!code.matches("([0-9A-F]{2})+"))
			return "?";
		// A real adapter passes other modes on to the vehicle; here every request that is not a
		// single mode 01 PID gets NO DATA, even one naming several PIDs.
		if (code.length() != 4 || !code.startsWith("01"))
			return "NO DATA";
		String pid = code.substring(2);
		String bytes = pidBytes.get(pid);
		if (bytes == null)
			bytes = supportBitmap(Integer.parseInt(pid, 16));
		if (bytes == null)
			return "NO DATA";
		return format("41" + pid + bytes);
	}

	/**
	 * The 4 bytes telling which of the PIDs base+1 .. base+0x20 are held (first bit: base+1); the
	 * last bit also tells that a higher PID is held. Null when base is no support PID, or is
	 * above 00 with no higher PID held.
	 */
	private String supportBitmap(int base) {
		if (base % 0x20 != 0)
			return null;
		long bits = 0;
		boolean higher = false;
		synchronized (pidBytes) {
			for (String held : pidBytes.keySet()) {
				int pid = Integer.parseInt(held, 16);
				if (pid > base && pid <= base + 0x20)
					bits |= 1L << (base + 0x20 - pid);
				else if (pid > base + 0x20)
					bits |= 1L;
				higher |= pid > base;
			}
		}
		if (base > 0 && !higher)
			return null;
		return String.format("%08X", bits);
	}

	/**
	 * Puts a space between the byte pairs while spaces are on.
	 */
	private String format(String hex) {
		if (!spaces)
			return hex;
		StringBuilder spaced = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			if (i > 0)
				spaced.append(' ');
			spaced.append(hex, i, i + 2);
		}
		return spaced.toString();
	}

	/**
	 * The app's side of one socket: collects the bytes the app writes into commands and answers
	 * each through the socket's input.
	 */
	private final class CommandStream extends PipedOutputStream {
		private final PipedOutputStream answers;
		private final StringBuilder line = new StringBuilder();
		private boolean used;

		CommandStream(PipedOutputStream answers) {
			this.answers = answers;
		}

		@Override
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) {
			if (!used) {
				used = true;
				serveNextSocket();
			}
			for (int i = off; i < off + len; i++) {
				char c = (char) (b[i] & 0xFF);
				if (c == '\r') {
					commandRead(line.toString());
					line.setLength(0);
				} else if (c != '\n') {
					line.append(c);
				}
			}
		}

		private void commandRead(final String command) {
			if (command.trim().isEmpty())
				return;
			received.add(command);
			answerer.schedule(new Runnable() {
				public void run() {
					// Echo is read before the command is applied, as ATE0 is still echoed.
					String echoed = echo ? command + "\r" : "";
					send(echoed + answer(command) + PROMPT);
				}
			}, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
		}

		private void send(String text) {
			try {
				answers.write(text.getBytes());
				// Wakes the app's reader at once instead of at its next poll.
				answers.flush();
			} catch (IOException e) {
				// The app closed the socket; nothing listens any more.
			}
		}
	}
}
