/*
 * Lists the adapter's paired devices and hands the tapped one to the BTSugarHelper's service to
 * connect. Meter events come back through onMessage, since the activity is registered as the
 * callback. devices and the list rows are filled in the same loop, so a row's position is also its
 * device's index. onDestroy stops the service.
 */
package com.selbetor.ecgequipment.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.db.SugarResult;
import com.selbetor.ecgequipment.service.BTSugarHelper;
import com.selbetor.ecgequipment.service.ICallbackSugar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the one picked is connected as the blood glucose meter, and
 * each of its results is shown.
 */
public class BloodSugarActivity extends BaseActivity implements ICallbackSugar, AdapterView.OnItemClickListener {

	private BTSugarHelper helper;
	private TextView stateTV;
	private TextView valueTV;
	/**
	 * Index-aligned with the ListView rows built in onCreate.
	 */
	private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_sugar);
		stateTV = (TextView) findViewById(R.id.blood_s_t1);
		valueTV = (TextView) findViewById(R.id.blood_sugar_num);
		helper = new BTSugarHelper();
		helper.onInit(this);
		helper.setCall(this);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		List<String> names = new ArrayList<String>();
		// getDefaultAdapter returns null on hardware without Bluetooth, and the list then stays
		// empty.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				devices.add(device);
				names.add(device.getName() + "\n" + device.getAddress());
			}
		}
		ListView listView = (ListView) findViewById(R.id.device_paired_devices);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes devices directly because both lists were built together.
		helper.getService().setDevice(devices.get(position));
		helper.getService().connectSend();
	}

	@Override
	public void onMessage(SugarResult bean) {
		// Only readings carry a value, shown as text such as "5.6 mmol/L". Connect, error and
		// measure events show their text in the state line instead.
		if (bean.getType() == SugarResult.RESULT_STATE) {
			valueTV.setText(bean.getResultValue() + " mmol/L");
		} else {
			stateTV.setText(bean.getResultStr());
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the service when the screen goes away, so the meter connection does not outlive
		// it.
		helper.getService().stop();
		super.onDestroy();
	}
}
