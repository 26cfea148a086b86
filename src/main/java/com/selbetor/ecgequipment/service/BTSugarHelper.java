/*
 * Owns one BTSugarConnect and passes its Handler messages on to a settable ICallbackSugar. onInit
 * must run before getService is useful: it creates the handler, then the service, then connects
 * the two. The static instance is whichever object was constructed last, and it is null until
 * then.
 */
package com.selbetor.ecgequipment.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selbetor.ecgequipment.db.SugarResult;

public class BTSugarHelper {

	public static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	public static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;

	private Context appContext;
	private BTSugarConnect service;
	private static BTSugarHelper bthelper = null;
	private Handler mmHandler;
	private ICallbackSugar call;

	public BTSugarHelper() {
		bthelper = this;
	}

	public static BTSugarHelper getInstance() {
		return bthelper;
	}

	/**
	 * The handler is created on the thread that calls onInit, and callbacks run on that thread.
	 */
	public synchronized void onInit(Context context) {
		appContext = context;
		createHandler();
		setupService();
		service.setHandler(mmHandler);
	}

	public void setupService() {
		// The service is kept across repeated onInit calls, and each call only swaps in a new
		// handler.
		if (service == null)
			service = new BTSugarConnect();
	}

	public ICallbackSugar getCall() {
		return call;
	}

	public void setCall(ICallbackSugar call) {
		this.call = call;
	}

	public BTSugarConnect getService() {
		return this.service;
	}

	private void createHandler() {
		mmHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				SugarResult bean = (SugarResult) msg.obj;
				if (call != null) {
					// Messages that arrive while no callback is set are dropped.
					getCall().onMessage(bean);
				}

			}
		};
	}
}
