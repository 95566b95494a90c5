/*
 * Runs the blocking PayTask.pay call off the UI thread and reports its outcome to the adapter's
 * Handler. The message has what 1 and, as obj, a two-element String array: the pay result first,
 * then the model's orderid.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.space.model.AlipayModel;

class AlipayPayTask implements Runnable {
    final AlipayModel model;
    final AlipayPayCallback payCallback;

    AlipayPayTask(AlipayPayCallback payCallback, AlipayModel model) {
        this.payCallback = payCallback;
        this.model = model;
    }

    @Override
    public void run() {
        // The adapter's context must be a BaseActivity; any other Context throws
        // ClassCastException here, on the worker thread.
        String ret = new PayTask((BaseActivity) payCallback.holder.adapter.context).pay(model.ext);
        Message msg = new Message();
        msg.what = 1;
        String[] results = new String[2];
        results[0] = ret;
        results[1] = model.orderid;
        msg.obj = results;
        payCallback.holder.adapter.handler.sendMessage(msg);
    }
}
