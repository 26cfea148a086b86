package com.selbetor.ecgequipment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selbetor.ecgequipment.db.RegisterUserDao;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.server.CompanyServer;
import com.selbetor.shared.datamodel.RegisteredUser;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * What the app tests share: the company server stand-in, a bound user, waiting for the app's
 * worker threads, and opening the screen an activity started.
 */
public class AppTestSupport {

	public static final String ID_CARD_NO = "110101199001011234";
	public static final String SERIAL_NO = "SN20261218";

	private static CompanyServer server;

	/**
	 * Starts the server anew from the data file, on the port UIHelper points at.
	 */
	public static void startServer() throws IOException {
		startServer(new File("stubs/company-server.txt"));
	}

	public static void startServer(File dataFile) throws IOException {
		if (server != null) {
			server.stop();
		}
		server = new CompanyServer(dataFile);
		server.start(8181);
	}

	/**
	 * Binds the device as the binding screen does: the user and the serial number are saved.
	 */
	public static RegisteredUser bindUser() {
		RegisteredUser user = new RegisteredUser();
		user.setIdCardNo(ID_CARD_NO);
		user.setName("张三");
		user.setSerialNo(SERIAL_NO);
		user.setBalance(5000);
		RegisterUserDao.getInstance(ClientApp.getInstance()).updateRegisterUser(user);
		PreferenceUtils.getInstance(ClientApp.getInstance()).setSerialNo(SERIAL_NO);
		return user;
	}

	/**
	 * Runs the main looper until the condition holds, for at most five seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Opens the screen that the activity started last, as the system would.
	 */
	public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("did not open " + expected.getName() + ": " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
