/*
 * Shows the phone's paired Bluetooth devices as a list and, when one is tapped, finishes with that
 * device's MAC address as the result. onCreate fills the list from the bonded set, and the click
 * listener reads the address from the tapped row's text and returns it under the key
 * DeviceAddress.
 */
package com.galnerex.util.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceListActivity extends Activity {

	public static final Logger log = LoggerFactory.getLogger(DeviceListActivity.class);

	public BluetoothAdapter mBluetoothAdapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.device_list);
		// Sets the default result, so leaving without a valid pick reports cancel to the caller.
		setResult(Activity.RESULT_CANCELED);
		
		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
	        	  // Rows are "name\naddress", which the click listener relies on to read the
	        	  // address from the end.
	        	  pairedDevicesArrayAdapter.add(device.getName()+ "\n"+device.getAddress());
	         }
		} else {
			// A single message row when nothing is paired; tapping it gives no result unless its
			// last 17 characters form an address, and if it is shorter, substring throws into the
			// catch.
			pairedDevicesArrayAdapter.add(LoginActivity.getStringResources().getString(R.string.nopaireddevice));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
		}
	}
	
	public AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			try {
				mBluetoothAdapter.cancelDiscovery();

				// the MAC address is the last 17 characters of the list entry
				String info = ((TextView) v).getText().toString();
				String address = info.substring(info.length() - 17);
				// A row that is not a valid address leaves the activity open with the cancel
				// result.
				if (!BluetoothAdapter.checkBluetoothAddress(address)) {
					return;
				}

				log.info("Device_Address "+address);

				Bundle b = new Bundle();
				b.putString("DeviceAddress", address);

				Intent result = new Intent();
				result.putExtras(b);

				setResult(Activity.RESULT_OK, result);
				finish();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};


}
