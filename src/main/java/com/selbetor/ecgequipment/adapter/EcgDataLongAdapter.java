/*
 * Backs a list view with a replaceable list of ECGDataLong. A row is inflated only when none is
 * passed back for reuse, and it is filled from the record at that position.
 */
package com.selbetor.ecgequipment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.model.ECGDataLong;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of long ECG records: ID card number, test time and heart rate.
 */
public class EcgDataLongAdapter extends BaseAdapter {

	private final Context context;
	private List<ECGDataLong> dataList = new ArrayList<ECGDataLong>();

	public EcgDataLongAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<ECGDataLong> dataList) {
		this.dataList = dataList;
		// Keeps the given list itself and asks the list view to redraw.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ECGDataLong getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching lets the row take the list's layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_ecg_data_l, parent, false);
		}
		ECGDataLong data = getItem(position);
		((TextView) convertView.findViewById(R.id.ecgdata_l_name)).setText(data.getIdCardNo());
		((TextView) convertView.findViewById(R.id.ecgdata_l_time)).setText(data.getTestTime());
		((TextView) convertView.findViewById(R.id.ecgdata_l_heartbeat)).setText(data.getHeartRate() + " 次/分");
		return convertView;
	}
}
