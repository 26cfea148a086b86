package com.selbetor.shared.datamodel;

import java.io.Serializable;

/**
 * A recharge or consumption record of an account.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private int amount;
	private String time;
	private String detail;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * The line the record lists show; the amount is in fen.
	 */
	@Override
	public String toString() {
		return time + "  " + detail + "  " + (amount / 100.0) + "元  " + orderNo;
	}
}
