/*
 * Calls the Alipay SDK with the order's ext payment string and posts the result to the pay
 * adapter's handler.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.space.model.AlipayModel;

class AlipayPayRunnable implements Runnable {

    final AlipayCallback callback;
    final AlipayModel model;

    AlipayPayRunnable(AlipayCallback callback, AlipayModel model) {
        this.callback = callback;
        this.model = model;
    }


    @Override
    public void run() {
        // The adapter's context is cast to BaseActivity, so the adapter must have been created
        // with one.
        PayTask alipay = new PayTask((BaseActivity) callback.panel.outer.context);
        String s = alipay.pay(model.ext);
        Message message = new Message();
        message.what = 1;
        // The message has what set to 1, obj holding the SDK result string followed by the order
        // id, and arg1 holding the panel's payInfo.month.
        message.obj = new String[]{s, model.orderid};
        message.arg1 = callback.panel.payInfo.month;
        callback.panel.outer.handler.sendMessage(message);
    }
}
