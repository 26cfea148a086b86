/*
 * Wraps one private SharedPreferences file. Each getter supplies a default for an absent key, and
 * each setter commits at once.
 */
package com.selbetor.ecgequipment.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings.
 */
public class PreferenceUtils {

	private static final String PREFERENCE_NAME = "ecgequipment";
	private static final String ECG_DATA_LEVEL_FIRST = "ECGDataLevelFirst";
	private static final String SERIAL_NO = "serialNo";
	private static final String CHANGE_STYLE = "changeStyle";
	private static final String RECHARGE_TN = "reChargeTn";

	private final SharedPreferences sp;

	private PreferenceUtils(Context context) {
		sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call makes a new wrapper over the same file.
	 */
	public static PreferenceUtils getInstance(Context context) {
		return new PreferenceUtils(context);
	}

	public boolean getECGDataLevelFirst() {
		return sp.getBoolean(ECG_DATA_LEVEL_FIRST, false);
	}

	public void setECGDataLevelFirst(boolean first) {
		sp.edit().putBoolean(ECG_DATA_LEVEL_FIRST, first).commit();
	}

	public String getSerialNo() {
		// Null until a device is bound, which makes getPatient return null.
		return sp.getString(SERIAL_NO, null);
	}

	public void setSerialNo(String serialNo) {
		// commit writes before returning, so the serial number is stored before BindDeviceActivity
		// starts MainActivity.
		sp.edit().putString(SERIAL_NO, serialNo).commit();
	}

	public boolean getChangeStyle() {
		return sp.getBoolean(CHANGE_STYLE, false);
	}

	public void setReChargeTn(String tn) {
		sp.edit().putString(RECHARGE_TN, tn).commit();
	}
}
