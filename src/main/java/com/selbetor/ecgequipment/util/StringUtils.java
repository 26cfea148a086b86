package com.selbetor.ecgequipment.util;

public class StringUtils {

	/**
	 * The app id registered with WeChat for payments.
	 */
	public static final String WX_appid = "wx_selbetor_ecgequipment";
}
