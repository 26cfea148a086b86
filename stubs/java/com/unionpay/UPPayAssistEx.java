/*
 * Stand-in for the UnionPay plugin (a billing service this repository can't have). startPay opens
 * the plugin's screen for result; that screen never pays and returns pay_result "cancel".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	/**
	 * 0 when the plugin opened, -1 without a TN.
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		if (tn == null || tn.length() == 0) {
			return -1;
		}
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}

	/**
	 * The plugin comes with this stand-in, so installing only says so.
	 */
	public static void installUPPayPlugin(Context context) {
		Toast.makeText(context, "银联支付控件已安装", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The plugin's screen: it answers cancel.
	 */
	public static class PayActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent data = new Intent();
			data.putExtra("pay_result", "cancel");
			setResult(RESULT_CANCELED, data);
			finish();
		}
	}
}
