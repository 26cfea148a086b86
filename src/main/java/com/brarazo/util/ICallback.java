/*
 * Receives three kinds of notification: a bean, a message, or an error.
 */
package com.brarazo.util;

import com.brarazo.bean.IBean;
import com.brarazo.bean.Msg;

public interface ICallback {
    void onReceive(IBean iBean);

    void onMessage(Msg msg);

    void onError(com.brarazo.bean.Error e);
}
