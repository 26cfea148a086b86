/*
 * Carries the fields that ClientApp copies from an app_notification chat message, which
 * AppNotificationMessageDao stores as one app_message row.
 */
package com.selbetor.ecgequipment.model;

import java.io.Serializable;

/**
 * A notification from the chat server; a doctor's reply names the ECG record by its test time.
 */
public class AppNotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String message;
	/**
	 * Stored in the test_time column as the text it arrived with.
	 */
	private String testTime;
	private String doctorName;
	/**
	 * Filled from the message's hospital attribute.
	 */
	private String msgHospital;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getMsgHospital() {
		return msgHospital;
	}

	public void setMsgHospital(String msgHospital) {
		this.msgHospital = msgHospital;
	}
}
