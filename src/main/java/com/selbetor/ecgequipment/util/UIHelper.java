/*
 * Builds request paths for the company server, fetches them with a plain GET and turns the replies
 * into data-model objects. Every call goes through get, which returns the body as UTF-8 text only
 * for HTTP 200. getJson parses that text as one object, while getRecords parses it as an array.
 * The three recharge methods differ only in the method parameter they pass to recharge, and every
 * query value passes through encode first.
 */
package com.selbetor.ecgequipment.util;

import com.selbetor.shared.datamodel.CompanySetting;
import com.selbetor.shared.datamodel.Order;
import com.selbetor.shared.datamodel.RegisteredUser;
import com.selbetor.shared.datamodel.ResultPassHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls to the company server, HTTP with JSON replies. They block, so callers run them on worker
 * threads. Each returns null when the server can't be reached or its reply can't be read.
 */
public class UIHelper {

	/**
	 * The company server's address, a setting that points at this machine.
	 */
	public static final String SERVER_URL = System.getProperty("ecg.server", "http://127.0.0.1:8181/");

	public static CompanySetting getPaySetting(String name) {
		// A reply without a value key counts as no setting.
		JSONObject json = getJson("setting?name=" + encode(name));
		if (json == null || !json.has("value")) {
			return null;
		}
		CompanySetting setting = new CompanySetting();
		setting.setName(json.optString("name"));
		setting.setValue(json.optString("value"));
		return setting;
	}

	/**
	 * UnionPay: name is the recharge number and value the TN, or name is "Error".
	 */
	public static ResultPassHelper rechargeGetTN(String idCardNo, int amount) {
		return recharge("unionpay", idCardNo, amount);
	}

	/**
	 * WeChat: name is "success" with the pay parameters JSON as value, or "error_occur".
	 */
	public static ResultPassHelper rechargeWXPay(String idCardNo, int amount) {
		return recharge("wxpay", idCardNo, amount);
	}

	/**
	 * Alipay: name is "success" with the order string as value, or "error_occur".
	 */
	public static ResultPassHelper rechargeAliPay(String idCardNo, int amount) {
		return recharge("alipay", idCardNo, amount);
	}

	public static RegisteredUser getRegisteredUser(String idCardNo) {
		JSONObject json = getJson("user?idCardNo=" + encode(idCardNo));
		// Without idCardNo the reply counts as no user. Other missing fields become empty strings,
		// and a missing balance becomes 0.
		if (json == null || !json.has("idCardNo")) {
			return null;
		}
		RegisteredUser user = new RegisteredUser();
		user.setIdCardNo(json.optString("idCardNo"));
		user.setName(json.optString("name"));
		user.setSerialNo(json.optString("serialNo"));
		user.setBalance(json.optInt("balance"));
		return user;
	}

	public static List<Order> getRechargeRecords(String idCardNo) {
		return getRecords("recharge", idCardNo);
	}

	public static List<Order> getConsumeRecords(String idCardNo) {
		return getRecords("consume", idCardNo);
	}

	private static ResultPassHelper recharge(String method, String idCardNo, int amount) {
		// For wxpay, ID card number X1 and amount 100, the path is
		// recharge?method=wxpay&idCardNo=X1&amount=100. Method and amount are sent without
		// encoding.
		JSONObject json = getJson("recharge?method=" + method + "&idCardNo=" + encode(idCardNo) + "&amount=" + amount);
		if (json == null) {
			return null;
		}
		ResultPassHelper rph = new ResultPassHelper();
		// Missing keys give null here rather than empty strings, so callers can tell when a value
		// is absent.
		rph.setName(json.optString("name", null));
		rph.setValue(json.optString("value", null));
		return rph;
	}

	private static List<Order> getRecords(String kind, String idCardNo) {
		// Unlike getJson, this expects the reply to be a JSON array of orders.
		String text = get("records?kind=" + kind + "&idCardNo=" + encode(idCardNo));
		if (text == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(text);
			List<Order> orders = new ArrayList<Order>();
			// An empty array gives an empty list, which differs from the null of a failed call.
			// One malformed element fails the whole list.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Order order = new Order();
				order.setOrderNo(json.optString("orderNo"));
				order.setAmount(json.optInt("amount"));
				order.setTime(json.optString("time"));
				order.setDetail(json.optString("detail"));
				orders.add(order);
			}
			return orders;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static JSONObject getJson(String path) {
		String text = get(path);
		try {
			// A reply that isn't a JSON object, such as an array, is logged and gives null.
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String get(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
			// Connecting waits at most 5 seconds and each read at most 10 before an IOException
			// ends the call with null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			try {
				// Any status other than 200 returns null without reading the body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				// Reads in 1 KB chunks until the stream ends.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				// Disconnect runs after a full read, a non-200 status or an exception alike.
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty parameter, and "a b" becomes "a+b".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
