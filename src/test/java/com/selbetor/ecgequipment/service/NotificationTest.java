/*
 * Tests how chat messages reach the app. Each one is pushed through EMChat.deliver into a running
 * MainActivity, and the test then checks where it landed: the app_message table, the ECG record
 * whose test time matches, the launcher's main_msg text, the history report and
 * BaseNotifyObserver. setUp saves one record at TEST_TIME before building the activity, so the app
 * has started EMChat by the time a test delivers; the stub's deliver returns false and calls no
 * listener before that. After each delivery the main looper is idled, so work the listeners posted
 * there runs before the asserts.
 */
package com.selbetor.ecgequipment.service;

import static com.selbetor.ecgequipment.AppTestSupport.ID_CARD_NO;
import static com.selbetor.ecgequipment.AppTestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.selbetor.ecgequipment.AppTestSupport;
import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.MainActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.activity.DetailEcgHistoryReport;
import com.selbetor.ecgequipment.db.DBHelper;
import com.selbetor.ecgequipment.db.ECGDao;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.shared.datamodel.ECGData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * A reply is written onto a record only when its testTime equals that record's time. The third
	 * test sends a different time and expects this record to stay unchanged.
	 */
	private static final String TEST_TIME = "2026-12-10 09:00:00";

	private ECGDao dao;
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		AppTestSupport.bindUser();
		PreferenceUtils.getInstance(ClientApp.getInstance()).setECGDataLevelFirst(true);
		dao = ECGDao.getECGIntance(ClientApp.getInstance());
		ECGData data = new ECGData();
		data.setIdCardNo(ID_CARD_NO);
		data.setTestTime(TEST_TIME);
		// The record is saved with no manual diagnosis. That lets the second test see the reply's
		// message arrive there, and the third test see it stay null.
		data.setAutoDiagnosisResult("{\"result\":\"房性早搏\",\"class\":\"** 异常心电图 **\"}");
		data.setScore(2);
		dao.updataECGDataByTime(data);
		// setup() takes the activity through create, start and resume, so its startup work has
		// finished before any test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void deliverReply(String testTime) {
		// With offline false, the stub calls each registered listener in turn on this thread. The
		// message carries the subject, the text, the test time and the doctor's name and hospital
		// as string attributes.
		EMChat.getInstance().deliver(new EMChat.Message("app_notification").setAttribute("subject", "Ecg__Free_Check_Request")
				.setAttribute("message", "窦性心律，偶发房早，无需处理").setAttribute("testTime", testTime)
				.setAttribute("doctorName", "李医生").setAttribute("hospital", "市第一医院"), false);
		// Runs whatever the listeners queued on the main looper, such as the launcher text update,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String launcherMessage() {
		return ((TextView) controller.get().findViewById(R.id.main_msg)).getText().toString();
	}

	private int savedMessages() {
		// Counts the saved rows for the reply's subject. One delivery is expected to add exactly
		// one row, whether or not a record matches its test time.
		Cursor c = DBHelper.getInstance(ClientApp.getInstance()).getReadableDatabase()
				.rawQuery("SELECT COUNT(*) FROM app_message WHERE subject = ?", new String[] { "Ecg__Free_Check_Request" });
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	/**
	 * The app starts the chat SDK in its own process with the model's settings.
	 */
	@Test
	public void chatSdkStartsWithTheModelsSettings() {
		// Reads state kept on the EMChat singleton. isInited is true only once init has been given
		// a context.
		assertTrue(EMChat.getInstance().isInited());
		assertTrue(EMChat.getInstance().getUseRoster());
		assertTrue(EMChat.getInstance().isDebugMode());
	}

	/**
	 * A doctor's reply is saved, written onto the record of that test time, shown on the
	 * launcher and then in that record's report.
	 */
	@Test
	public void doctorsReplyReachesTheRecordAndTheReport() throws Exception {
		deliverReply(TEST_TIME);

		assertEquals(1, savedMessages());
		ECGData data = dao.getDataByTime(TEST_TIME);
		assertEquals("窦性心律，偶发房早，无需处理", data.getManulDiagnosisResult());
		// The doctor is stored as a JSON object in doctorId, with name and hospital taken from the
		// doctorName and hospital attributes.
		JSONObject doctor = new JSONObject(data.getDoctorId());
		assertEquals("李医生", doctor.getString("name"));
		assertEquals("市第一医院", doctor.getString("hospital"));
		// The launcher joins the subject and the message with a full-width colon.
		assertEquals("Ecg__Free_Check_Request：窦性心律，偶发房早，无需处理", launcherMessage());

		controller.pause().resume();
		ListView list = (ListView) controller.get().findViewById(R.id.history_listview);
		// Position 0 is expected to be the seeded record, now carrying the reply.
		list.performItemClick(null, 0, 0);
		DetailEcgHistoryReport report = openNext(controller.get(), DetailEcgHistoryReport.class);
		assertEquals("窦性心律，偶发房早，无需处理",
				((TextView) report.findViewById(R.id.textView_selbetor_advice)).getText().toString());
		// The report line joins the doctor's name and the hospital with two spaces.
		assertEquals("李医生  市第一医院", ((TextView) report.findViewById(R.id.report_l21_tv)).getText().toString());
	}

	/**
	 * A reply with no matching record is still saved and shown. An order message after it is kept
	 * by BaseNotifyObserver and replaces the launcher text.
	 */
	@Test
	public void replyWithoutRecordAndOrdersOnlyReachTheObservers() {
		deliverReply("2026-01-01 00:00:00");
		assertEquals(1, savedMessages());
		assertNull(dao.getDataByTime(TEST_TIME).getManulDiagnosisResult());
		assertEquals("Ecg__Free_Check_Request：窦性心律，偶发房早，无需处理", launcherMessage());

		EMChat.getInstance().deliver(new EMChat.Message("order").setAttribute("orderNo", "C0002").setAttribute("amount", "2000")
				.setAttribute("time", "2026-12-10 10:00:00").setAttribute("detail", "医生审核扣费"), false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C0002", BaseNotifyObserver.getInstance().getOrderNotify().getOrderNo());
		// Order text takes the form "订单 <orderNo>：<detail>".
		assertEquals("订单 C0002：医生审核扣费", launcherMessage());
	}
}
