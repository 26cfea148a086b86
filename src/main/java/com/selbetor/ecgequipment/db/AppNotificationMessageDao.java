/*
 * Writes each AppNotificationMessage as a new row of app_message through the shared DBHelper.
 */
package com.selbetor.ecgequipment.db;

import android.content.ContentValues;
import android.content.Context;

import com.selbetor.ecgequipment.model.AppNotificationMessage;

/**
 * The app notifications received from the chat server.
 */
public class AppNotificationMessageDao {

	private final DBHelper helper;

	private AppNotificationMessageDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	/**
	 * Each call builds a new DAO, but all of them share one DBHelper.
	 */
	public static AppNotificationMessageDao getAppInstance(Context context) {
		return new AppNotificationMessageDao(context);
	}

	public void saveMessage(AppNotificationMessage msg) {
		ContentValues values = new ContentValues();
		values.put("subject", msg.getSubject());
		values.put("message", msg.getMessage());
		values.put("test_time", msg.getTestTime());
		values.put("doctor_name", msg.getDoctorName());
		values.put("msg_hospital", msg.getMsgHospital());
		// The autoincrement id makes every call add a row, so saving the same message twice stores
		// it twice.
		helper.getWritableDatabase().insert("app_message", null, values);
	}
}
