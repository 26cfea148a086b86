package com.selbetor.shared.datamodel.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the automatic diagnosis JSON of an ECG record: {"result": "...", "class": "..."}.
 */
public class ECGDataUtil {

	public static String getResuByJson(String json) {
		return getByJson(json, "result");
	}

	public static String getClassByJson(String json) {
		return getByJson(json, "class");
	}

	// "" when the text is absent, not JSON or lacks the key
	private static String getByJson(String json, String key) {
		if (json == null) {
			return "";
		}
		try {
			return new JSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
