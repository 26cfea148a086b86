/*
 * Backs a list view with a replaceable list of ECGData. Each row shows the adapter's one patient
 * name together with the record's own time, its result parsed from the diagnosis JSON, and its
 * level text. getLevelText is also used by DetailEcgHistoryReport.
 */
package com.selbetor.ecgequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetor.ecgequipment.R;
import com.selbetor.shared.datamodel.ECGData;
import com.selbetor.shared.datamodel.Patient;
import com.selbetor.shared.datamodel.util.ECGDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a patient's ECG records: name, test time, diagnosis result and level.
 */
public class EcgDatAdapter extends BaseAdapter {

	/**
	 * Indexed by score: 0 is unrated, and 1 to 3 are the levels.
	 */
	private static final String[] LEVELS = { "未评级", "一级", "二级", "三级" };

	private final Context context;
	/**
	 * May be null, in which case rows show an empty name.
	 */
	private final Patient patient;
	private List<ECGData> dataList = new ArrayList<ECGData>();

	public EcgDatAdapter(Context context, Patient patient) {
		this.context = context;
		this.patient = patient;
	}

	/**
	 * The level text of a score 0..3.
	 */
	public static String getLevelText(int score) {
		// Only scores 0 to 3 have an entry; a score of 2, for instance, returns the third element.
		return LEVELS[score];
	}

	public void setDataList(List<ECGData> dataList) {
		// The list itself is kept, not copied, and notifyDataSetChanged makes the view redraw from
		// it.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ECGData getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when the list view passes one back; only new rows are inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_ecg_data, parent, false);
		}
		ECGData data = getItem(position);
		((TextView) convertView.findViewById(R.id.ecg_user)).setText(patient == null ? "" : patient.getName());
		((TextView) convertView.findViewById(R.id.msg_item_time)).setText(data.getTestTime());
		((TextView) convertView.findViewById(R.id.textView_diag_result))
				.setText(ECGDataUtil.getResuByJson(data.getAutoDiagnosisResult()));
		((TextView) convertView.findViewById(R.id.detail_msg_level)).setText(getLevelText(data.getScore()));
		return convertView;
	}
}
