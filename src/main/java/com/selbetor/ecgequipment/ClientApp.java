/*
 * Holds the application singleton and starts the chat SDK only in the app's main process. It turns
 * incoming chat messages into Order or AppNotificationMessage objects and hands them to
 * BaseNotifyObserver, where screens such as MainActivity pick them up. getPatient joins the serial
 * number saved by PreferenceUtils with the registered user stored in the local database.
 */
package com.selbetor.ecgequipment;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.selbetor.ecgequipment.db.RegisterUserDao;
import com.selbetor.ecgequipment.model.AppNotificationMessage;
import com.selbetor.ecgequipment.service.BaseNotifyObserver;
import com.selbetor.ecgequipment.service.DefaultHXSDKModel;
import com.selbetor.ecgequipment.service.DemoHXSDKModel;
import com.selbetor.ecgequipment.util.PreferenceUtils;
import com.selbetor.shared.datamodel.Order;
import com.selbetor.shared.datamodel.RegisteredUser;

public class ClientApp extends Application implements EMChat.MessageListener {

	/**
	 * Set in onCreate, before any activity of the app runs.
	 */
	private static ClientApp instance;

	public static ClientApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DefaultHXSDKModel model = new DemoHXSDKModel(this);
		// 环信只在主进程中初始化
		String processName = getCurrentProcessName();
		// The SDK is set up only when this process's name equals the model's process name. Any
		// other process of the app, or a null name on either side, skips init and never registers
		// the listener.
		if (processName != null && processName.equals(model.getAppProcessName())) {
			EMChat.getInstance().init(this);
			EMChat.getInstance().setDebugMode(model.isDebugMode());
			EMChat.getInstance().setUseRoster(model.getUseHXRoster());
			EMChat.getInstance().addMessageListener(this);
		}
	}

	/**
	 * Finds the running process whose pid equals this one, and returns null when none matches.
	 */
	private String getCurrentProcessName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == android.os.Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}

	/**
	 * The registered user of the saved serial number, or null while the device is unbound.
	 */
	public RegisteredUser getPatient() {
		// Null both when no serial number is saved and when no stored user has it; MainActivity
		// treats either case as unbound.
		return RegisterUserDao.getInstance(this).getUserBySerialNo(PreferenceUtils.getInstance(this).getSerialNo());
	}

	/**
	 * App notifications and order messages from the chat server go to BaseNotifyObserver.
	 */
	@Override
	public void onMessage(EMChat.Message message, boolean offline) {
		// Messages of any other type are dropped. The literal is compared first, so a null type
		// simply matches nothing.
		if ("order".equals(message.getType())) {
			Order order = new Order();
			order.setOrderNo(message.getStringAttribute("orderNo"));
			// The amount arrives as a text attribute and is parsed with Integer.parseInt, so it
			// must hold a whole number.
			order.setAmount(Integer.parseInt(message.getStringAttribute("amount")));
			order.setTime(message.getStringAttribute("time"));
			order.setDetail(message.getStringAttribute("detail"));
			BaseNotifyObserver.getInstance().setOrderNotify(order);
		} else if ("app_notification".equals(message.getType())) {
			AppNotificationMessage msg = new AppNotificationMessage();
			msg.setSubject(message.getStringAttribute("subject"));
			msg.setMessage(message.getStringAttribute("message"));
			msg.setTestTime(message.getStringAttribute("testTime"));
			msg.setDoctorName(message.getStringAttribute("doctorName"));
			msg.setMsgHospital(message.getStringAttribute("hospital"));
			// Unlike orders, notifications pass the offline flag along.
			BaseNotifyObserver.getInstance().setAppNotifyMsg(msg, offline);
		}
	}
}
