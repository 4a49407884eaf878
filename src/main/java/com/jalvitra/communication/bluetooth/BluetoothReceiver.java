/*
 * Forwards Bluetooth adapter on/off broadcasts to a Handler. Each ACTION_STATE_CHANGED intent
 * becomes an empty message whose what is the new adapter state, so the handler compares what
 * against BluetoothAdapter state constants.
 */
package com.jalvitra.communication.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Listens for BluetoothAdapter.ACTION_STATE_CHANGED and hands the adapter's new state (e.g.
 * BluetoothAdapter.STATE_ON) to its handler as the message's what.
 */
public class BluetoothReceiver extends BroadcastReceiver {

	private final Handler handler;

	public BluetoothReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			// A missing extra gives BluetoothAdapter.ERROR, which is then sent as the what like
			// any real state.
			int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR);
			// Intents with any other action are ignored.
			handler.sendEmptyMessage(newState);
		}
	}
}
