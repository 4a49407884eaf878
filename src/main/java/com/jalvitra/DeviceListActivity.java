/*
 * Shows the paired Bluetooth devices in a list and returns the address of the tapped one to the
 * activity that started this one. onCreate fills the on-screen list and the address list from the
 * adapter's set of bonded devices. The click listener maps the tapped row's position back into the
 * address list, so rows and addresses must be added in the same order.
 */
package com.jalvitra;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the paired Bluetooth devices, one row "name\naddress" each. A tapped device's address
 * goes back in EXTRA_DEVICE_ADDRESS with RESULT_OK; leaving without a choice gives
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	/** The addresses of the rows, in the same order; empty when none is paired. */
	private final ArrayList<String> addresses = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devices_list);
		// Set before anything else, so leaving before any tap returns RESULT_CANCELED with no
		// data.
		setResult(Activity.RESULT_CANCELED);

		ArrayAdapter<String> pairedDevices = new ArrayAdapter<String>(this,
				R.layout.device_name);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevices);
		pairedListView.setOnItemClickListener(deviceClickListener);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on a device without Bluetooth; a null from either step is
		// treated like an empty set.
		Set<BluetoothDevice> bonded = adapter == null ? null : adapter
				.getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice device : bonded) {
				pairedDevices.add(device.getName() + "\n" + device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		// The placeholder row is added only after the loop, so it can only be at position 0, where
		// the click check turns it away.
		if (addresses.isEmpty()) {
			pairedDevices.add(getString(R.string.none_paired));
		}
	}

	private final OnItemClickListener deviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The "none paired" row has no address and chooses nothing.
			if (position >= addresses.size())
				return;
			Intent intent = new Intent();
			// The row position indexes addresses directly; tapping the second row, for example,
			// returns addresses.get(1).
			intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}
