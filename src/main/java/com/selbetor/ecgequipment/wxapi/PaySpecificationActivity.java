package com.selbetor.ecgequipment.wxapi;

import com.selbetor.ecgequipment.util.UIHelper;
import com.selbetor.shared.datamodel.Order;

import java.util.List;

/**
 * The current user's consumption records from the server.
 */
public class PaySpecificationActivity extends RechargeRecordActivity {

	@Override
	protected List<Order> getRecords(String idCardNo) {
		return UIHelper.getConsumeRecords(idCardNo);
	}
}
