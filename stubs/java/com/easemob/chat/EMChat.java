/*
 * Stand-in for the chat SDK (its chat server can't be had here): the calls the app makes to start
 * it, and a listener for new and offline messages. deliver() hands a message to the listeners as
 * the chat server would, once the SDK is started.
 */
package com.easemob.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChat {

	public interface MessageListener {
		void onMessage(Message message, boolean offline);
	}

	/**
	 * A message with its type ("app_notification" or "order") and its string attributes.
	 */
	public static class Message {
		private final String type;
		private final Map<String, String> attributes = new HashMap<String, String>();

		public Message(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public Message setAttribute(String name, String value) {
			attributes.put(name, value);
			return this;
		}

		public String getStringAttribute(String name) {
			return attributes.get(name);
		}
	}

	private static final EMChat instance = new EMChat();

	private Context appContext;
	private boolean debugMode;
	private boolean useRoster;
	private final List<MessageListener> listeners = new ArrayList<MessageListener>();

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * Starts the SDK anew for an app.
	 */
	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		listeners.clear();
	}

	public boolean isInited() {
		return appContext != null;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setUseRoster(boolean useRoster) {
		this.useRoster = useRoster;
	}

	public boolean getUseRoster() {
		return useRoster;
	}

	public synchronized void addMessageListener(MessageListener listener) {
		listeners.add(listener);
	}

	/**
	 * False when the SDK was not started, so nothing could receive the message.
	 */
	public synchronized boolean deliver(Message message, boolean offline) {
		if (!isInited()) {
			return false;
		}
		for (MessageListener listener : listeners) {
			listener.onMessage(message, offline);
		}
		return true;
	}
}
