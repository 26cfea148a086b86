/*
 * Lists the current patient's ECG records, or a no-data label when there are none, and opens a
 * detail screen for a tapped record. onActivityCreated binds the views, patient, adapter and DAO,
 * so it must run before onResume uses them. On resume, a stored preference flag picks the path:
 * when set, records are read from the DAO and shown sorted right away; when not, a background
 * thread fills in missing scores and writes them back, then posts a message so that the handler
 * reloads the list on its own thread and sets the flag.
 */
package com.selbetor.ecgequipment.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.R;
import com.selbetor.ecgequipment.activity.DetailEcgHistoryReport;
import com.selbetor.ecgequipment.adapter.EcgDatAdapter;
import com.selbetor.ecgequipment.db.ECGDao;
import com.selbetor.ecgequipment.util.FileUtils;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.shared.datamodel.ECGData;
import com.selbetor.shared.datamodel.Patient;
import com.selbetor.shared.datamodel.ResultPassHelper;
import com.selbetor.shared.datamodel.util.ECGDataUtil;

import java.util.Collections;
import java.util.List;

public class ECGHistoryFragment extends Fragment{

	private EcgDatAdapter adapter;
	private ListView listView;
	private TextView noData; // 无数据时
	private Patient patient;
	private ECGDao ecgDao;
	private List<ECGData> dataList;
	/**
	 * Extra name under which the tapped ECGData travels to the detail activity.
	 */
	private String ECG_DATA_SEND_KEY = "ecgdata";
	/**
	 * Message code sent by the upgrade thread; it must equal the case label in the handler.
	 */
	private final int UPDATE_ECGDATA_LEVEL = 20;
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.history_listview);
		noData = (TextView) getView().findViewById(R.id.history_nodata);

		// The patient is read once per activity creation; a null patient makes getECGData return
		// null, so the no-data label is shown.
		patient = ClientApp.getInstance().getPatient();
		adapter = new EcgDatAdapter(getActivity(), patient);
		ecgDao = new ECGDao(getActivity());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入历史报告
				ECGData ecgData = (ECGData) parent.getItemAtPosition(position);
				Intent ecgInent = new Intent(getActivity(), DetailEcgHistoryReport.class);
				ecgInent.putExtra(ECG_DATA_SEND_KEY, ecgData);
				startActivity(ecgInent);
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// True once the score upgrade has finished and the list has been reloaded from the
		// handler.
		boolean ecgDataLevel = PreferenceUtils.getInstance(getActivity()).getECGDataLevelFirst();
		if (ecgDataLevel) {
			dataList = getECGData();
			if(dataList == null || dataList.isEmpty()){
				listView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
				// Ordering comes from ECGData's own compareTo.
				Collections.sort(dataList);
				adapter.setDataList(dataList);
				listView.setAdapter(adapter);
			}
		} else {
			
			// 开始升级
			getUpdateECGData();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_list, container, false);
	}

	// 从数据库中获取当前病人的心电数据
	private List<ECGData> getECGData() {
		if (patient == null) {
			return null;
		} else {
			return ecgDao.getAllECGData(patient.getIdCardNo());
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * handleMessage and its view changes run there, not on the upgrade thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_ECGDATA_LEVEL:
				dataList = getECGData();
				if(dataList == null || dataList.isEmpty()){
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					Collections.sort(dataList);
					adapter.setDataList(dataList);
					listView.setAdapter(adapter);
				}
				// The flag is set only here, so it stays false when the thread finds no records,
				// because then no message is sent.
				PreferenceUtils.getInstance(getActivity()).setECGDataLevelFirst(true);
				break;
			}
		}
		
	};
	
	private void getUpdateECGData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (patient != null) {
					List<ECGData> ecgDatas = ecgDao.getAllECGData(patient.getIdCardNo());
					if (ecgDatas != null && !ecgDatas.isEmpty()) {
						// 根据自动诊断结果为尚未评级的心电数据补全等级并写回数据库
						for(ECGData ecgData : ecgDatas){
							// A score of 0 marks a record with no grade yet; records that already
							// have a score are neither changed nor written.
							if(ecgData.getScore() == 0){
								String result = ECGDataUtil.getResuByJson(ecgData.getAutoDiagnosisResult());
								String classfly = ECGDataUtil.getClassByJson(ecgData.getAutoDiagnosisResult());
								// An empty result or the analysis-failed text leaves the record at
								// 0 and unsaved.
								if(TextUtils.isEmpty(result) || "分析失败".equals(result)){
									continue;
								}
								// When no warning level maps to the result text, a level is built
								// from the class text: the normal-ECG class gives level 一, and any
								// other class gives 二.
								ResultPassHelper rph = FileUtils.obtainWarnLevelMap(getActivity(),result);
								if (rph == null) {
									rph = new ResultPassHelper();
									if (classfly.equals("** 正常心电图 **")) {
										rph.setName("一");
										rph.setValue("心电图无明显异常，如有症状建议就医（心电图仅供参考）");
									} else {
										rph.setName("二");
										rph.setValue("心电图提示异常，建议咨询专业医生。（心电图仅供参考）");
									}
								}
								// Maps the level name to a score: 三→3, 二→2, 一→1. Any other name
								// keeps score 0, but the record is still written back by its time.
								if ("三".equals(rph.getName())) {
									ecgData.setScore(3);
								}
								if ("二".equals(rph.getName())) {
									ecgData.setScore(2);
								}
								if ("一".equals(rph.getName())) {
									ecgData.setScore(1);
								}
								ecgDao.updataECGDataByTime(ecgData);
							}		
						}
						// Sent only when the patient has records, after every record has been
						// processed.
						handler.sendEmptyMessage(UPDATE_ECGDATA_LEVEL);
					}
				}
			}
		}).start();
	}
	
	
}
