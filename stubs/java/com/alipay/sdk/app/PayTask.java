/*
 * Stand-in for the Alipay SDK (a billing service this repository can't have). It never pays: an
 * order string is answered with resultStatus 6001 (the user cancelled), an empty one with 4000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		boolean valid = activity != null && orderInfo != null && orderInfo.contains("out_trade_no=");
		result.put("resultStatus", valid ? "6001" : "4000");
		result.put("memo", valid ? "用户中途取消" : "订单支付失败");
		result.put("result", "");
		return result;
	}
}
