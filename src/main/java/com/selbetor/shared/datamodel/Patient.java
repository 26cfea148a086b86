package com.selbetor.shared.datamodel;

import java.io.Serializable;

public class Patient implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCardNo;
	private String name;

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
