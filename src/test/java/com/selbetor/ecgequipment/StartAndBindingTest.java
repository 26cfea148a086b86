package com.selbetor.ecgequipment;

import static com.selbetor.ecgequipment.AppTestSupport.ID_CARD_NO;
import static com.selbetor.ecgequipment.AppTestSupport.SERIAL_NO;
import static com.selbetor.ecgequipment.AppTestSupport.openNext;
import static com.selbetor.ecgequipment.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.selbetor.ecgequipment.activity.BindDeviceActivity;
import com.selbetor.ecgequipment.fragment.ECGHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartAndBindingTest {

	private BindDeviceActivity bind;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
		bind = openNext(launcher, BindDeviceActivity.class);
	}

	private void submit(String serialNo, String idCardNo) {
		((EditText) bind.findViewById(R.id.bind_device_serialno)).setText(serialNo);
		((EditText) bind.findViewById(R.id.bind_device_idcardno)).setText(idCardNo);
		bind.findViewById(R.id.bind_device_logbtn).performClick();
	}

	private Callable<Boolean> dialogSays(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && text.equals(shadowOf(dialog).getMessage().toString());
			}
		};
	}

	/**
	 * An unbound device binds through the screen, and the launcher opens on the histories
	 * with that user as the patient.
	 */
	@Test
	public void bindingLeadsToTheLauncher() throws Exception {
		assertNull(ClientApp.getInstance().getPatient());
		submit(SERIAL_NO, ID_CARD_NO);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(bind).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ID_CARD_NO, ClientApp.getInstance().getPatient().getIdCardNo());
		assertEquals("张三", ClientApp.getInstance().getPatient().getName());
		MainActivity main = openNext(bind, MainActivity.class);
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.history_framelayout));
		assertEquals(ECGHistoryFragment.class,
				main.getSupportFragmentManager().findFragmentById(R.id.history_framelayout).getClass());
	}

	@Test
	public void refusesEmptyFieldsUnknownUsersAndNoNetwork() throws Exception {
		submit(SERIAL_NO, "");
		waitFor(dialogSays("请输入设备序列号和身份证号"));

		submit(SERIAL_NO, "999999199001019999");
		waitFor(dialogSays("没有找到该设备的用户，请核对序列号和身份证号"));

		ShadowAlertDialog.reset();
		submit("SN00000000", ID_CARD_NO);
		waitFor(dialogSays("没有找到该设备的用户，请核对序列号和身份证号"));

		ConnectivityManager cm = (ConnectivityManager) bind.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(SERIAL_NO, ID_CARD_NO);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());

		assertNull(shadowOf(bind).peekNextStartedActivity());
		assertNull(ClientApp.getInstance().getPatient());
	}
}
