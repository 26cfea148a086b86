/*
 * Chooses between the binding screen and the main layout on start, then keeps its message line in
 * step with BaseNotifyObserver. It observes only while resumed: onResume registers it and shows
 * the latest stored notification, and onPause unregisters it. update may arrive off the UI thread,
 * so it posts to showNotify, which formats either a notification or an order.
 */
package com.selbetor.ecgequipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetor.ecgequipment.activity.BindDeviceActivity;
import com.selbetor.ecgequipment.activity.BloodSugarActivity;
import com.selbetor.ecgequipment.fragment.ECGHistoryFragment;
import com.selbetor.ecgequipment.fragment.ECGLongHistoryFragment;
import com.selbetor.ecgequipment.model.AppNotificationMessage;
import com.selbetor.ecgequipment.service.BaseNotifyObserver;
import com.selbetor.ecgequipment.wxapi.WXPayEntryActivity;
import com.selbetor.shared.datamodel.Order;

import java.util.Observable;
import java.util.Observer;

/**
 * The launcher: the ECG and long ECG histories, the ways to the blood sugar and recharge screens,
 * and the newest notification. A device not yet bound goes to the binding screen first.
 */
public class MainActivity extends BaseActivity implements Observer, View.OnClickListener {

	/**
	 * Shows the latest notification or order; it is set only when the main layout is inflated.
	 */
	private TextView msgTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish skips the layout and fragments. A bound user needs them,
		// and an unbound user never sees them.
		if (ClientApp.getInstance().getPatient() == null) {
			startActivity(new Intent(this, BindDeviceActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_frame_main);
		msgTV = (TextView) findViewById(R.id.main_msg);
		findViewById(R.id.main_sugar_btn).setOnClickListener(this);
		findViewById(R.id.main_recharge_btn).setOnClickListener(this);
		// On recreation the fragment manager restores both fragments itself, so adding them again
		// would stack duplicates in the same containers.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.history_framelayout, new ECGHistoryFragment())
					.add(R.id.long_ecg_view, new ECGLongHistoryFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseNotifyObserver.getInstance().addObserver(this);
		// Notifications that arrive while the screen is paused never reach update, so the current
		// one is shown on every resume.
		showNotify(BaseNotifyObserver.getInstance().getAppNotifyMsg());
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseNotifyObserver.getInstance().deleteObserver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_sugar_btn:
			startActivity(new Intent(this, BloodSugarActivity.class));
			break;
		case R.id.main_recharge_btn:
			startActivity(new Intent(this, WXPayEntryActivity.class));
			break;
		}
	}

	@Override
	public void update(Observable observable, final Object data) {
		// The notifying thread may not be the UI thread, and views may only change there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showNotify(data);
			}
		});
	}

	/**
	 * Any other data, null included, leaves the text as it is. For example, an order numbered 7
	 * with detail D shows as "订单 7：D".
	 */
	private void showNotify(Object data) {
		if (data instanceof AppNotificationMessage) {
			AppNotificationMessage msg = (AppNotificationMessage) data;
			msgTV.setText(msg.getSubject() + "：" + msg.getMessage());
		} else if (data instanceof Order) {
			Order order = (Order) data;
			msgTV.setText("订单 " + order.getOrderNo() + "：" + order.getDetail());
		}
	}
}
