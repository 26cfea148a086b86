package com.selbetor.ecgequipment.db;

import java.io.Serializable;

/**
 * One event of the blood glucose meter: a state or prompt text, or a reading in mmol/L.
 */
public class SugarResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CONNECT_STATE = 1;
	public static final int ERROR_STATE = 2;
	public static final int RESULT_STATE = 3;
	public static final int MEASURE_STATE = 4;

	private String resultStr;
	private float resultValue;
	private int type;

	public String getResultStr() {
		return resultStr;
	}

	public void setResultStr(String resultStr) {
		this.resultStr = resultStr;
	}

	public float getResultValue() {
		return resultValue;
	}

	public void setResultValue(float resultValue) {
		this.resultValue = resultValue;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
