/*
 * Holds one row of ecg_data_long and orders records by test time, latest first.
 */
package com.selbetor.ecgequipment.model;

import java.io.Serializable;

/**
 * One long ECG record; records sort newest first.
 */
public class ECGDataLong implements Serializable, Comparable<ECGDataLong> {

	private static final long serialVersionUID = 1L;

	private String idCardNo;
	private String testTime;
	private int heartRate;

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	@Override
	public int compareTo(ECGDataLong another) {
		// Comparing the other record's time to this one reverses string order. With this record at
		// "A" and the other at "B", the result is positive, so "B" sorts first. Both times must be
		// non-null and written in a form that sorts as text.
		return another.getTestTime().compareTo(testTime);
	}
}
