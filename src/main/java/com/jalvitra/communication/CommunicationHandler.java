/*
 * Unpacks each message by its what code and calls the matching callback, so subclasses never read
 * Message fields themselves. The callbacks run on the thread whose Looper this handler was created
 * on, which lets them touch views when that is the UI thread. Any other code goes on to Handler's
 * own handling.
 */
package com.jalvitra.communication;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the messages of a communication point on the Looper of the thread that created it and
 * turns them into callbacks. Each callback does nothing unless overridden, so a caller overrides
 * only the ones it uses.
 */
public class CommunicationHandler extends Handler {

	/** arg1 carries the new connection state. */
	public static final int MESSAGE_STATE_CHANGE = 1;
	/** obj carries the bytes read and arg1 their number. */
	public static final int MESSAGE_READ = 2;
	/** obj carries the text to show. */
	public static final int MESSAGE_TOAST = 3;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_STATE_CHANGE:
			onStateChange(msg.arg1);
			break;
		case MESSAGE_READ:
			// The sender must put a byte[] in obj here and a String in obj for MESSAGE_TOAST, or
			// the cast throws ClassCastException on the handler's thread.
			onMessageRead((byte[]) msg.obj, msg.arg1);
			break;
		case MESSAGE_TOAST:
			onToastMessage((String) msg.obj);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

	/**
	 * Called on each connection state change: 0 not connected, 1 connecting, 2 connected. Ignored
	 * unless overridden.
	 */
	public void onStateChange(int newState) {
	}

	/**
	 * Called with each chunk read from the device; only the first numberBytesReaded bytes count.
	 * Ignored unless overridden.
	 */
	public void onMessageRead(byte[] readBuffer, int numberBytesReaded) {
	}

	/**
	 * Called with a message meant for the user. Ignored unless overridden.
	 */
	public void onToastMessage(String message) {
	}
}
