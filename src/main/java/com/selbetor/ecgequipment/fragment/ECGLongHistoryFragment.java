/*
 * Lists the current patient's long ECG recordings, sorted, with a no-data label when the list is
 * null or empty, and opens a detail screen for a tapped entry. Unlike the short-record list, it
 * loads only once, in onActivityCreated, and has no upgrade step, so it does not refresh on
 * resume.
 */
package com.selbetor.ecgequipment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.activity.DetailECGLongReport;
import com.selbetor.ecgequipment.adapter.EcgDataLongAdapter;
import com.selbetor.ecgequipment.db.ECGDataLongDao;
import com.selbetor.ecgequipment.model.ECGDataLong;
import com.selbetor.shared.datamodel.Patient;

import java.util.Collections;
import java.util.List;

public class ECGLongHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private EcgDataLongAdapter adapter;
	private ListView listView;
	private TextView noData; // 无数据时
	private Patient patient;
	private ECGDataLongDao ecgDao;
	private List<ECGDataLong> dataList;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.history_listview);
		noData = (TextView) getView().findViewById(R.id.history_nodata);

		patient = ClientApp.getInstance().getPatient();
		adapter = new EcgDataLongAdapter(getActivity());
		ecgDao = new ECGDataLongDao(getActivity());
		
		// Synchronous DAO query on the calling thread; a null patient yields null and therefore
		// the no-data label.
		dataList = getECGDataL();
		if(dataList == null || dataList.isEmpty()){
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			// Uses ECGDataLong's own compareTo for ordering.
			Collections.sort(dataList);
			adapter.setDataList(dataList);
			listView.setAdapter(adapter);
		}
		// The listener is set in both branches, though only a populated list can be tapped.
		listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_list, container, false);
	}

	private List<ECGDataLong> getECGDataL(){
		if (patient == null) {
			return null;
		} else {
			return ecgDao.getECGDataLsByPatientId(patient.getIdCardNo());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ECGDataLong d = (ECGDataLong)parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), DetailECGLongReport.class);
		// The detail activity receives the selected recording under the extra name "ecg_long".
		intent.putExtra("ecg_long", d);
		startActivity(intent);
	}
}
