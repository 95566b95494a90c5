/*
 * Handles the server reply for a pay panel's Alipay request. When the reply body holds an
 * AlipayModel, payment starts on a new thread through AlipayPayRunnable. The panel's pay button is
 * enabled again after both success and failure, and failures also go through the inherited
 * ErrorToaster handling.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AlipayModel;

class AlipayCallback extends ErrorToaster {

    final PayAdapter.PayPanel panel;

    AlipayCallback(PayAdapter.PayPanel panel, Activity activity) {
        super(activity);
        this.panel = panel;
    }

    public void onAlipayModel(FlagTask task, AlipayModel result) {
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onAlipayModel(task, (AlipayModel) result);
    }

    public void onPayResult(Task task, HttpResponse2 result) {
        AlipayModel alipayModel = (AlipayModel) result.getBody();
        if (alipayModel != null) {
            AlipayPayRunnable alipayPayRunnable = new AlipayPayRunnable(this, alipayModel);
            // PayTask.pay runs off the calling thread; its outcome comes back through the handler
            // message that AlipayPayRunnable posts.
            Thread payThread = new Thread(alipayPayRunnable);
            payThread.start();
        }
        // The button is enabled again even when the body is null, so the user can retry.
        this.panel.payButton.setEnabled(true);
    }

    @Override
    public void onTaskFailed(Task task, Exception error) {
        super.onTaskFailed(task, error);
        this.panel.payButton.setEnabled(true);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onPayResult(task, (HttpResponse2) result);
    }
}
