package com.selbetor.ecgequipment;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

/**
 * The app's screens share this base.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Shows the message in a dialog with a confirm button.
	 */
	public void isWait(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
