package com.selbetor.shared.datamodel.enumtype;

/**
 * Names of the company settings that switch each payment method on or off.
 */
public enum CompanySettingConstant {
	chinapayEnable, wepayEnable, alipayEnable
}
