package com.selbetor.shared.datamodel;

/**
 * The owner of a bound device: the current patient, with the device's serial number and the
 * account balance.
 */
public class RegisteredUser extends Patient {

	private static final long serialVersionUID = 1L;

	private String serialNo;
	private int balance;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
