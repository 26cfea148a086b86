/*
 * Reads one patient's rows of ecg_data_long, keyed by test time and ID card number, into
 * ECGDataLong objects.
 */
package com.selbetor.ecgequipment.db;

import android.content.Context;
import android.database.Cursor;

import com.selbetor.ecgequipment.model.ECGDataLong;

import java.util.ArrayList;
import java.util.List;

/**
 * Long ECG records.
 */
public class ECGDataLongDao {

	private final DBHelper helper;

	public ECGDataLongDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * An unknown ID card number gives an empty list. Rows come in no set order, while
	 * ECGDataLong's natural order puts the newest first.
	 */
	public List<ECGDataLong> getECGDataLsByPatientId(String idCardNo) {
		List<ECGDataLong> list = new ArrayList<ECGDataLong>();
		Cursor c = helper.getReadableDatabase().query("ecg_data_long", null, "id_card_no = ?", new String[] { idCardNo },
				null, null, null);
		while (c.moveToNext()) {
			ECGDataLong d = new ECGDataLong();
			d.setTestTime(c.getString(c.getColumnIndexOrThrow("test_time")));
			d.setIdCardNo(c.getString(c.getColumnIndexOrThrow("id_card_no")));
			d.setHeartRate(c.getInt(c.getColumnIndexOrThrow("heart_rate")));
			list.add(d);
		}
		c.close();
		return list;
	}

}
