/*
 * Reads the typed serial and ID card numbers, checks the input and the network, and fetches the
 * server's user on a worker thread. It then completes the binding back on the UI thread. bind
 * saves the user before the serial number, so when MainActivity starts, its getPatient lookup by
 * serial number finds the stored user.
 */
package com.selbetor.ecgequipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.MainActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.db.RegisterUserDao;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.ecgequipment.util.UIHelper;
import com.selbetor.shared.datamodel.RegisteredUser;
import com.selbetor.ui.common.util.CommonUtils;

/**
 * Binds the device to its owner: the server's user with that ID card number must hold the typed
 * serial number. The user and the serial number are then saved.
 */
public class BindDeviceActivity extends BaseActivity implements View.OnClickListener {

	private EditText serialNoET;
	private EditText idCardNoET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_device);
		serialNoET = (EditText) findViewById(R.id.bind_device_serialno);
		idCardNoET = (EditText) findViewById(R.id.bind_device_idcardno);
		findViewById(R.id.bind_device_logbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String serialNo = serialNoET.getText().toString().trim();
		final String idCardNo = idCardNoET.getText().toString().trim();
		// Both fields are checked after trimming, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(serialNo) || TextUtils.isEmpty(idCardNo)) {
			isWait("请输入设备序列号和身份证号");
		} else if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		} else {
			// getRegisteredUser blocks on the network, so it runs off the UI thread. The result
			// comes back through runOnUiThread because bind shows dialogs and starts activities.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final RegisteredUser user = UIHelper.getRegisteredUser(idCardNo);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bind(user, serialNo);
						}
					});
				}
			}).start();
		}
	}

	private void bind(RegisteredUser user, String serialNo) {
		// The comparison is exact: a server serial "AB1" does not match a typed "ab1". A reply
		// without a serial number yields an empty one, which never matches the non-empty input.
		if (user == null || !serialNo.equals(user.getSerialNo())) {
			isWait("没有找到该设备的用户，请核对序列号和身份证号");
			return;
		}
		RegisterUserDao.getInstance(this).updateRegisterUser(user);
		PreferenceUtils.getInstance(this).setSerialNo(serialNo);
		startActivity(new Intent(this, MainActivity.class));
		// Finishing keeps the back button from returning to this screen.
		finish();
	}
}
