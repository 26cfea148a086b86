package com.selbetor.ecgequipment.fragment;

import static com.selbetor.ecgequipment.AppTestSupport.ID_CARD_NO;
import static com.selbetor.ecgequipment.AppTestSupport.openNext;
import static com.selbetor.ecgequipment.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.AppTestSupport;
import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.MainActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.activity.DetailECGLongReport;
import com.selbetor.ecgequipment.activity.DetailEcgHistoryReport;
import com.selbetor.ecgequipment.db.DBHelper;
import com.selbetor.ecgequipment.db.ECGDao;
import com.selbetor.ecgequipment.model.ECGDataLong;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.shared.datamodel.ECGData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private ECGDao dao;

	@Before
	public void setUp() {
		AppTestSupport.bindUser();
		dao = new ECGDao(ClientApp.getInstance());
	}

	private void addRecord(String testTime, String result, String classification) {
		ECGData data = new ECGData();
		data.setIdCardNo(ID_CARD_NO);
		data.setTestTime(testTime);
		data.setAutoDiagnosisResult("{\"result\":\"" + result + "\",\"class\":\"" + classification + "\"}");
		dao.updataECGDataByTime(data);
	}

	private ListView launchAndWaitForList(int container) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(container).findViewById(R.id.history_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getVisibility() == View.VISIBLE;
			}
		});
		return list;
	}

	private int score(String testTime) {
		return dao.getDataByTime(testTime).getScore();
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The level pass scores unscored records from the data file and both fallbacks, writes
	 * them back and lists them newest first; a tap opens that record's report.
	 */
	@Test
	public void levelsListsAndOpensTheReport() throws Exception {
		addRecord("2026-12-01 08:00:00", "室性早搏", "** 异常心电图 **");
		addRecord("2026-12-03 08:00:00", "窦性心律不齐", "** 正常心电图 **");
		addRecord("2026-12-02 08:00:00", "ST段改变", "** 异常心电图 **");

		ListView list = launchAndWaitForList(R.id.history_framelayout);

		assertEquals(3, score("2026-12-01 08:00:00"));
		assertEquals(1, score("2026-12-03 08:00:00"));
		assertEquals(2, score("2026-12-02 08:00:00"));
		assertTrue(PreferenceUtils.getInstance(ClientApp.getInstance()).getECGDataLevelFirst());
		assertEquals(3, list.getCount());
		assertEquals("2026-12-03 08:00:00", ((ECGData) list.getItemAtPosition(0)).getTestTime());
		assertEquals("2026-12-02 08:00:00", ((ECGData) list.getItemAtPosition(1)).getTestTime());

		list.performItemClick(null, 2, 2);
		DetailEcgHistoryReport report = openNext((android.app.Activity) list.getContext(), DetailEcgHistoryReport.class);
		assertEquals("2026-12-01 08:00:00", text(report, R.id.textView_collectionTime_normal));
		assertEquals("室性早搏", text(report, R.id.textView_diag_result));
		assertEquals("** 异常心电图 **", text(report, R.id.textView_diag_class));
		assertEquals("三级", text(report, R.id.detail_msg_level));
	}

	/**
	 * A record whose analysis failed is skipped; the records after it still get their level and
	 * the list shows.
	 */
	@Test
	public void failedAnalysisDoesNotStopThePass() throws Exception {
		addRecord("2026-12-01 08:00:00", "分析失败", "");
		addRecord("2026-12-02 08:00:00", "房性早搏", "** 异常心电图 **");

		ListView list = launchAndWaitForList(R.id.history_framelayout);

		assertEquals(0, score("2026-12-01 08:00:00"));
		assertEquals(2, score("2026-12-02 08:00:00"));
		assertEquals(2, list.getCount());
	}

	@Test
	public void showsNoDataWithoutRecords() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int container : new int[] { R.id.history_framelayout, R.id.long_ecg_view }) {
			View history = main.findViewById(container);
			assertEquals(View.VISIBLE, history.findViewById(R.id.history_nodata).getVisibility());
			assertEquals(View.GONE, history.findViewById(R.id.history_listview).getVisibility());
		}
	}

	/**
	 * The long ECG records are listed newest first, and a tap opens the report.
	 */
	@Test
	public void listsLongRecordsAndOpensTheReport() throws Exception {
		for (String[] row : new String[][] { { "2026-12-01 08:00:00", "72" }, { "2026-12-05 08:00:00", "80" } }) {
			DBHelper.getInstance(ClientApp.getInstance()).getWritableDatabase().execSQL(
					"INSERT INTO ecg_data_long (test_time, id_card_no, heart_rate) VALUES (?, ?, ?)",
					new Object[] { row[0], ID_CARD_NO, row[1] });
		}
		ListView list = launchAndWaitForList(R.id.long_ecg_view);
		assertEquals(2, list.getCount());
		assertEquals("2026-12-05 08:00:00", ((ECGDataLong) list.getItemAtPosition(0)).getTestTime());

		list.performItemClick(null, 1, 1);
		DetailECGLongReport report = openNext((android.app.Activity) list.getContext(), DetailECGLongReport.class);
		assertTrue(text(report, R.id.long_show_page).contains("2026-12-01 08:00:00"));
		assertTrue(text(report, R.id.long_show_page).contains("72 次/分"));
	}
}
