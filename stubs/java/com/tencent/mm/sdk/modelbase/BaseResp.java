/*
 * Stand-in for the WeChat SDK's response base (a billing service this repository can't have).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();
}
