package com.selbetor.shared.datamodel;

import java.io.Serializable;

/**
 * One ECG record. The test time ("yyyy-MM-dd HH:mm:ss") identifies it, and records sort newest
 * first.
 */
public class ECGData implements Serializable, Comparable<ECGData> {

	private static final long serialVersionUID = 1L;

	private String idCardNo;
	private String testTime;
	private String autoDiagnosisResult;
	private String manulDiagnosisResult;
	private String doctorId;
	private int score;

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

	public String getAutoDiagnosisResult() {
		return autoDiagnosisResult;
	}

	public void setAutoDiagnosisResult(String autoDiagnosisResult) {
		this.autoDiagnosisResult = autoDiagnosisResult;
	}

	public String getManulDiagnosisResult() {
		return manulDiagnosisResult;
	}

	public void setManulDiagnosisResult(String manulDiagnosisResult) {
		this.manulDiagnosisResult = manulDiagnosisResult;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public int compareTo(ECGData another) {
		return another.getTestTime().compareTo(testTime);
	}
}
