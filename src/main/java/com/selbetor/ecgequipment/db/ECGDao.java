/*
 * Maps ecg_data rows to ECGData. Lookups by ID card number or by test time go through one query
 * helper, which binds the value as a selection argument and reads every column. Saving uses
 * replace-on-conflict, so the test time key keeps one row per record.
 */
package com.selbetor.ecgequipment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbetor.shared.datamodel.ECGData;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG records, identified by their test time.
 */
public class ECGDao {

	private final DBHelper helper;

	public ECGDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	public static ECGDao getECGIntance(Context context) {
		return new ECGDao(context);
	}

	/**
	 * No order is requested, so rows come back in whatever order SQLite returns.
	 */
	public List<ECGData> getAllECGData(String idCardNo) {
		return query("id_card_no = ?", idCardNo);
	}

	public ECGData getDataByTime(String testTime) {
		// test_time is the primary key, so the list holds at most one row; an empty list gives
		// null.
		List<ECGData> list = query("test_time = ?", testTime);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Inserts the record, or replaces the one with the same test time.
	 */
	public void updataECGDataByTime(ECGData data) {
		ContentValues values = new ContentValues();
		values.put("test_time", data.getTestTime());
		values.put("id_card_no", data.getIdCardNo());
		values.put("auto_diagnosis_result", data.getAutoDiagnosisResult());
		values.put("manul_diagnosis_result", data.getManulDiagnosisResult());
		values.put("doctor_id", data.getDoctorId());
		values.put("score", data.getScore());
		// On a clash the old row is deleted and the new one inserted whole. A record saved with
		// the same time but another ID card number therefore overwrites the first.
		helper.getWritableDatabase().insertWithOnConflict("ecg_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * selection must contain exactly one ? placeholder, which arg fills.
	 */
	private List<ECGData> query(String selection, String arg) {
		List<ECGData> list = new ArrayList<ECGData>();
		Cursor c = helper.getReadableDatabase().query("ecg_data", null, selection, new String[] { arg }, null, null, null);
		while (c.moveToNext()) {
			ECGData d = new ECGData();
			d.setTestTime(c.getString(c.getColumnIndexOrThrow("test_time")));
			d.setIdCardNo(c.getString(c.getColumnIndexOrThrow("id_card_no")));
			d.setAutoDiagnosisResult(c.getString(c.getColumnIndexOrThrow("auto_diagnosis_result")));
			d.setManulDiagnosisResult(c.getString(c.getColumnIndexOrThrow("manul_diagnosis_result")));
			d.setDoctorId(c.getString(c.getColumnIndexOrThrow("doctor_id")));
			d.setScore(c.getInt(c.getColumnIndexOrThrow("score")));
			list.add(d);
		}
		c.close();
		return list;
	}
}
