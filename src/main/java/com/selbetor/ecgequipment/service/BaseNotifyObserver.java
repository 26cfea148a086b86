/*
 * Single shared Observable for app notifications and orders: each setter stores the value, marks
 * the object changed and notifies the registered observers with it. App notifications are saved
 * first, and doctor free-check replies are also written into the ECG record that has the same test
 * time.
 */
package com.selbetor.ecgequipment.service;

import com.selbetor.ecgequipment.ClientApp;
import com.selbetor.ecgequipment.db.AppNotificationMessageDao;
import com.selbetor.ecgequipment.db.ECGDao;
import com.selbetor.ecgequipment.model.AppNotificationMessage;
import com.selbetor.shared.datamodel.ECGData;
import com.selbetor.shared.datamodel.Order;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNotifyObserver extends Observable {
	private static BaseNotifyObserver instance;
	private AppNotificationMessage appNotifyMessage;
	private Order order;

	/**
	 * Created lazily on first call.
	 */
	public static BaseNotifyObserver getInstance() {
		if (instance == null) {
			instance = new BaseNotifyObserver();
		}
		return instance;
	}

	public void setAppNotifyMsg(AppNotificationMessage msg,boolean isOfflineMsg){
		appNotifyMessage = msg;

		// 保存到应用消息
		 AppNotificationMessageDao.getAppInstance(ClientApp.getInstance()).saveMessage(appNotifyMessage);
		 // 医生免费审核的回复，写回对应的心电数据
		 if("Ecg__Free_Check_Request".equals(appNotifyMessage.getSubject())){
		 // 更新到心电状态上
			 ECGData ecgData = ECGDao.getECGIntance(ClientApp.getInstance()).getDataByTime(appNotifyMessage.getTestTime());
			 if(ecgData != null){
					System.out.println("更新心电数据："+ecgData.getAutoDiagnosisResult());
					JSONObject jsonObject = new JSONObject();
					try {
						// String.valueOf turns a null name or hospital into the text "null".
						jsonObject.put("name", String.valueOf(appNotifyMessage.getDoctorName()));
						jsonObject.put("hospital", String.valueOf(appNotifyMessage.getMsgHospital()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The doctor field stores a JSON object with name and hospital rather than a
					// plain id.
					ecgData.setDoctorId(jsonObject.toString());
					ecgData.setManulDiagnosisResult(appNotifyMessage.getMessage());
					ECGDao.getECGIntance(ClientApp.getInstance()).updataECGDataByTime(ecgData);
		
				}else{
					System.out.println("没有查询到数据，不能更新");
				}
		 }
	
		// Observable ignores notifyObservers unless setChanged was called first.
		setChanged();
		notifyObservers(appNotifyMessage);
	}

	public AppNotificationMessage getAppNotifyMsg() {
		return appNotifyMessage;
	}

	public void setOrderNotify(Order o) {
		order = o;
		setChanged();
		notifyObservers(order);
	}

	public Order getOrderNotify() {
		return order;
	}
}
