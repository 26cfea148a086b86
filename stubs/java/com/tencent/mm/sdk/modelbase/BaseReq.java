/*
 * Stand-in for the WeChat SDK's request base (a billing service this repository can't have).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();

	/**
	 * True when the request carries what WeChat needs.
	 */
	public abstract boolean checkArgs();
}
