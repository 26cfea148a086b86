package com.selbetor.ecgequipment.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.util.UIHelper;
import com.selbetor.shared.datamodel.Order;
import com.selbetor.shared.datamodel.RegisteredUser;

import java.util.List;

/**
 * The current user's recharge records from the server; "no data" when there are none.
 */
public class RechargeRecordActivity extends BaseActivity {

	private ListView listView;
	private TextView noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_account);
		listView = (ListView) findViewById(R.id.acc_detail_list);
		noData = (TextView) findViewById(R.id.acc_detail_null);
		final RegisteredUser user = ClientApp.getInstance().getPatient();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Order> orders = user == null ? null : getRecords(user.getIdCardNo());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showRecords(orders);
					}
				});
			}
		}).start();
	}

	protected List<Order> getRecords(String idCardNo) {
		return UIHelper.getRechargeRecords(idCardNo);
	}

	private void showRecords(List<Order> orders) {
		boolean empty = orders == null || orders.isEmpty();
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		noData.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (!empty) {
			listView.setAdapter(new ArrayAdapter<Order>(this, android.R.layout.simple_list_item_1, orders));
		}
	}
}
