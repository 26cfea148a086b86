/*
 * Callback that receives each SugarResult the helper's handler forwards.
 */
package com.selbetor.ecgequipment.service;

import com.selbetor.ecgequipment.db.SugarResult;

public interface ICallbackSugar {

	public void onMessage(SugarResult bean);
}
