/*
 * Keeps one SQLiteOpenHelper for the application context. When the database file is first made, it
 * creates the four tables that the DAOs read and write.
 */
package com.selbetor.ecgequipment.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ecgequipment.db";
	private static DBHelper instance;
	private final Context appContext;

	private DBHelper(Context appContext) {
		super(appContext, DB_NAME, null, 1);
		this.appContext = appContext;
	}

	/**
	 * One helper for each application object, shared by every DAO and thread.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Comparing contexts builds a new helper if a different application object ever asks.
		if (instance == null || instance.appContext != appContext) {
			instance = new DBHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ecg_data is keyed by test time alone, while ecg_data_long uses test time plus ID card
		// number. Two patients' long records may therefore share a time, but plain records may
		// not.
		db.execSQL("CREATE TABLE ecg_data (test_time TEXT PRIMARY KEY, id_card_no TEXT,"
				+ " auto_diagnosis_result TEXT, manul_diagnosis_result TEXT, doctor_id TEXT, score INTEGER)");
		db.execSQL("CREATE TABLE ecg_data_long (test_time TEXT, id_card_no TEXT, heart_rate INTEGER,"
				+ " PRIMARY KEY (test_time, id_card_no))");
		db.execSQL("CREATE TABLE app_message (id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, message TEXT,"
				+ " test_time TEXT, doctor_name TEXT, msg_hospital TEXT)");
		db.execSQL("CREATE TABLE registered_user (id_card_no TEXT PRIMARY KEY, name TEXT, serial_no TEXT,"
				+ " balance INTEGER)");
	}

	/**
	 * This method changes nothing, so raising the version given to super requires migration code
	 * here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// version 1 is the only schema so far
	}
}
