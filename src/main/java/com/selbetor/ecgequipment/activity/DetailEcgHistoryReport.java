/*
 * Reads the ECGData passed in the intent and writes its test time, parsed diagnosis result and
 * class, level, manual diagnosis and doctor into the layout's text views.
 */
package com.selbetor.ecgequipment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selbetor.ecgequipment.BaseActivity;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.adapter.EcgDatAdapter;
import com.selbetor.shared.datamodel.ECGData;
import com.selbetor.shared.datamodel.util.ECGDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report of one ECG record (extra "ecgdata"), with the doctor's reply when there is one.
 */
public class DetailEcgHistoryReport extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_ecg_history_report);
		ECGData data = (ECGData) getIntent().getSerializableExtra("ecgdata");
		setText(R.id.textView_collectionTime_normal, data.getTestTime());
		setText(R.id.textView_diag_result, ECGDataUtil.getResuByJson(data.getAutoDiagnosisResult()));
		setText(R.id.textView_diag_class, ECGDataUtil.getClassByJson(data.getAutoDiagnosisResult()));
		// getLevelText indexes its table by score, so the score must be 0 to 3.
		setText(R.id.detail_msg_level, EcgDatAdapter.getLevelText(data.getScore()));
		// Without a manual result, the view keeps its layout text.
		if (!TextUtils.isEmpty(data.getManulDiagnosisResult())) {
			setText(R.id.textView_selbetor_advice, data.getManulDiagnosisResult());
		}
		if (!TextUtils.isEmpty(data.getDoctorId())) {
			try {
				// The doctor field holds a JSON object. Missing name or hospital keys print as
				// empty strings, and text that isn't JSON is logged and leaves the view unchanged.
				JSONObject doctor = new JSONObject(data.getDoctorId());
				setText(R.id.report_l21_tv, doctor.optString("name") + "  " + doctor.optString("hospital"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
