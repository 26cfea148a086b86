package com.selbetor.ecgequipment;

import static com.selbetor.ecgequipment.AppTestSupport.openNext;
import static com.selbetor.ecgequipment.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetor.ecgequipment.activity.BindDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The start command (README): runs the app from its launcher with the company server's stand-in
 * up, and prints what the screen shows. -Dbind.serial and -Dbind.idcard bind the device through
 * the binding screen first. Its name matches no test pattern, so only -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
		Activity screen = launcher.get();
		if (!screen.isFinishing()) {
			launcher.start().resume().visible();
		} else {
			final BindDeviceActivity bind = openNext(screen, BindDeviceActivity.class);
			screen = bind;
			String serialNo = System.getProperty("bind.serial");
			if (serialNo != null) {
				print(bind);
				((EditText) bind.findViewById(R.id.bind_device_serialno)).setText(serialNo);
				((EditText) bind.findViewById(R.id.bind_device_idcardno)).setText(System.getProperty("bind.idcard"));
				bind.findViewById(R.id.bind_device_logbtn).performClick();
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return shadowOf(bind).peekNextStartedActivity() != null;
					}
				});
				screen = openNext(bind, MainActivity.class);
				Thread.sleep(500);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		print(screen);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			if (!shown.equals("[null]")) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace("\n", " / "));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
