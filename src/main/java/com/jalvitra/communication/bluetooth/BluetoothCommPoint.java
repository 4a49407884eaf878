/*
 * Keeps the single Bluetooth connection to the adapter and reports on it to one
 * CommunicationHandler at a time. connect starts a ConnectThread; when its blocking connect
 * succeeds, it starts a ConnectedThread that reads until the socket ends, and then either
 * connectionFailed or connectionLost resets the state. All shared fields are guarded by the
 * instance lock, and the two failure paths compare thread identity, so a thread that has been
 * cancelled or replaced cannot change the state.
 */
package com.jalvitra.communication.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.jalvitra.communication.CommunicationHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The one connection to the adapter: connects to a device's serial-port service over RFCOMM on a
 * thread of its own, then reads on another thread and hands each chunk read to the current
 * handler. Every state change reaches the handler too.
 */
public class BluetoothCommPoint {
	private static final String TAG = "BluetoothCommPoint";

	/** The serial port profile, which the adapter serves. */
	private static final UUID SERIAL_PORT_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;

	/**
	 * Created lazily by getInstance; every caller shares it, and so shares the handler, the state
	 * and the threads.
	 */
	private static BluetoothCommPoint instance;

	/**
	 * Guarded by the instance lock; while it is null, state, read and toast messages are dropped.
	 */
	private CommunicationHandler handler;
	private int state = STATE_NONE;
	/**
	 * At most one attempt and one open connection exist at a time; a field is cleared as soon as
	 * its thread is cancelled or has finished its job.
	 */
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	private BluetoothDevice connectedDevice;

	private BluetoothCommPoint() {
	}

	/**
	 * Locks the class, so two first calls at once still create only one instance.
	 */
	public static synchronized BluetoothCommPoint getInstance() {
		if (instance == null) {
			instance = new BluetoothCommPoint();
		}
		return instance;
	}

	/**
	 * Later messages go to this handler only.
	 */
	public synchronized void setHandler(CommunicationHandler handler) {
		this.handler = handler;
	}

	/**
	 * Drops the given handler, unless another one has taken its place.
	 */
	public synchronized void removeHandler(CommunicationHandler handler) {
		// Compares identity, so if A sets its handler, then B sets its own, and then A removes its
		// handler, B keeps receiving.
		if (this.handler == handler)
			this.handler = null;
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized boolean isDeviceConnected() {
		return state == STATE_CONNECTED;
	}

	public synchronized BluetoothDevice getConnectedDevice() {
		return connectedDevice;
	}

	private synchronized void setState(int newState) {
		state = newState;
		if (handler != null) {
			// The message is queued for the handler's thread, so the handler may see a state that
			// has already changed again by then.
			handler.obtainMessage(CommunicationHandler.MESSAGE_STATE_CHANGE,
					newState, -1).sendToTarget();
		}
	}

	private synchronized void sendToast(String text) {
		if (handler != null) {
			handler.obtainMessage(CommunicationHandler.MESSAGE_TOAST, text)
					.sendToTarget();
		}
	}

	private synchronized void sendRead(byte[] buffer, int length) {
		if (handler != null) {
			handler.obtainMessage(CommunicationHandler.MESSAGE_READ, length,
					-1, buffer).sendToTarget();
		}
	}

	/**
	 * Drops any connection or attempt, then connects to the device in the background.
	 */
	public synchronized void connect(BluetoothDevice device) {
		// Cancelling first clears the old thread fields, so a later failure report from an old
		// thread fails its identity check and is ignored.
		cancelThreads();
		connectThread = new ConnectThread(device);
		connectThread.start();
		// The lock is still held here, and the ConnectThread's success block takes the same lock,
		// so CONNECTING is always sent before CONNECTED.
		setState(STATE_CONNECTING);
	}

	/**
	 * Closes the connection or the attempt in progress.
	 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * Called only with the lock held. Closing a socket makes a blocked connect or read throw; the
	 * failure that follows is ignored because the fields are already null. The state is left for
	 * the caller to set.
	 */
	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedDevice = null;
	}

	/**
	 * Sends the bytes to the device; does nothing while not connected.
	 */
	public void write(byte[] out) {
		ConnectedThread writer;
		synchronized (this) {
			if (state != STATE_CONNECTED)
				return;
			// Only the reference is taken under the lock; the write runs outside it, so a slow
			// write does not block connect, stop or the state getters. If the socket closes
			// meanwhile, the write's IOException is only logged.
			writer = connectedThread;
		}
		writer.write(out);
	}

	/**
	 * Ends the attempt of the given thread unless another one has taken its place.
	 */
	private synchronized void connectionFailed(ConnectThread failed) {
		if (connectThread != failed)
			return;
		// Cleared before the state message, so a connect right after STATE_NONE arrives finds no
		// stale attempt.
		connectThread = null;
		setState(STATE_NONE);
		sendToast("Unable to connect device");
	}

	/**
	 * Ends the connection of the given thread unless it was closed on purpose or replaced.
	 */
	private synchronized void connectionLost(ConnectedThread lost) {
		if (connectedThread != lost)
			return;
		connectedThread = null;
		connectedDevice = null;
		setState(STATE_NONE);
		sendToast("Device connection was lost");
	}

	/**
	 * Opens the RFCOMM socket and connects it; blocks until it succeeds or fails.
	 */
	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		/**
		 * Written on this thread and closed from cancel on another thread; both access it under
		 * this thread object's lock.
		 */
		private BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			super("BluetoothConnect");
			this.device = device;
		}

		@Override
		public void run() {
			InputStream inStream;
			OutputStream outStream;
			try {
				// With the socket created under the lock, a cancel that runs before it exists
				// finds null and closes nothing; the check after connect then closes the socket
				// instead.
				synchronized (this) {
					socket = device
							.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
				}
				// Blocks until connected or failed; cancel closes the socket to end the wait with
				// an IOException.
				socket.connect();
				inStream = socket.getInputStream();
				outStream = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "connect failed", e);
				// If socket creation itself threw, socket is still null and closeSocket returns at
				// once.
				closeSocket();
				connectionFailed(this);
				return;
			}
			// The point's lock orders this block against connect, stop and cancelThreads.
			synchronized (BluetoothCommPoint.this) {
				// stop() or another connect() may have dropped this attempt meanwhile.
				if (connectThread != this) {
					closeSocket();
					return;
				}
				connectThread = null;
				connectedDevice = device;
				connectedThread = new ConnectedThread(socket, inStream, outStream);
				connectedThread.start();
				// CONNECTED is sent only after connectedThread is running, so write never sees
				// STATE_CONNECTED with a null writer.
				setState(STATE_CONNECTED);
			}
		}

		/**
		 * A close error is only logged; the caller goes on either way.
		 */
		synchronized void closeSocket() {
			if (socket == null)
				return;
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}

		void cancel() {
			closeSocket();
		}
	}

	/**
	 * Reads the connected socket until it closes, handing over a copy of every chunk read.
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream inStream;
		private final OutputStream outStream;

		ConnectedThread(BluetoothSocket socket, InputStream inStream,
				OutputStream outStream) {
			super("BluetoothRead");
			this.socket = socket;
			this.inStream = inStream;
			this.outStream = outStream;
		}

		@Override
		public void run() {
			// One buffer is reused for every read; each chunk is copied out before the next read
			// overwrites it.
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					// Blocks until at least one byte arrives and returns at most 1024; -1 at end
					// of stream is turned into an exception, so both endings go through
					// connectionLost.
					int bytes = inStream.read(buffer);
					if (bytes < 0)
						throw new IOException("end of stream");
					// A read of 5 bytes, for example, sends a 5-byte copy with arg1 set to 5.
					sendRead(Arrays.copyOf(buffer, bytes), bytes);
				}
			} catch (IOException e) {
				Log.i(TAG, "read ended: " + e.getMessage());
				// After a deliberate cancel, connectedThread is already null, so this call is
				// ignored and no toast appears.
				connectionLost(this);
			}
		}

		/**
		 * A failed write is logged and not reported to the caller; a broken connection shows up
		 * when the read loop ends.
		 */
		void write(byte[] out) {
			try {
				outStream.write(out);
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		/**
		 * Closes the socket; the interrupt also ends a read that a closed socket does not end.
		 */
		void cancel() {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
			interrupt();
		}
	}
}
