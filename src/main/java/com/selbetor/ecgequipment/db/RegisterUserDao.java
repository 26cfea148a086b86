package com.selbetor.ecgequipment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selbetor.shared.datamodel.RegisteredUser;

/**
 * The registered users saved on this device, found by their device's serial number.
 */
public class RegisterUserDao {

	private final DBHelper helper;

	private RegisterUserDao(Context context) {
		helper = DBHelper.getInstance(context);
	}

	public static RegisterUserDao getInstance(Context context) {
		return new RegisterUserDao(context);
	}

	/**
	 * Null for an unbound device (no serial number) or an unknown one.
	 */
	public RegisteredUser getUserBySerialNo(String serialNo) {
		if (serialNo == null) {
			return null;
		}
		RegisteredUser user = null;
		Cursor c = helper.getReadableDatabase().query("registered_user", null, "serial_no = ?",
				new String[] { serialNo }, null, null, null);
		if (c.moveToFirst()) {
			user = new RegisteredUser();
			user.setIdCardNo(c.getString(c.getColumnIndexOrThrow("id_card_no")));
			user.setName(c.getString(c.getColumnIndexOrThrow("name")));
			user.setSerialNo(c.getString(c.getColumnIndexOrThrow("serial_no")));
			user.setBalance(c.getInt(c.getColumnIndexOrThrow("balance")));
		}
		c.close();
		return user;
	}

	/**
	 * Inserts the user, or updates the one with the same ID card number.
	 */
	public void updateRegisterUser(RegisteredUser user) {
		ContentValues values = new ContentValues();
		values.put("id_card_no", user.getIdCardNo());
		values.put("name", user.getName());
		values.put("serial_no", user.getSerialNo());
		values.put("balance", user.getBalance());
		helper.getWritableDatabase().insertWithOnConflict("registered_user", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
