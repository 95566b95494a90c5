/*
 * Handles the reply to the payment-info request sent by CoinPriceAdapter.CoinHolder.payOrder. On
 * success it hands the returned AlipayModel to an AlipayPayTask on a new thread. On success or
 * failure it re-enables the item's buy button, which CoinBuyClickListener disabled.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.AlipayModel;

class AlipayPayCallback extends ErrorToaster {
    final CoinPriceAdapter.CoinHolder holder;

    AlipayPayCallback(CoinPriceAdapter.CoinHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    public void onFlagResult(FlagTask task, AlipayModel result) {
    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        // The cast selects the AlipayModel overload, which does nothing; a result of any other
        // type throws ClassCastException.
        onFlagResult(task, (AlipayModel) result);
    }

    public void onSuccess(Task task, HttpResponse2 result) {
        AlipayModel model = (AlipayModel) result.getBody();
        if (model != null) {
            AlipayPayTask alipayPayTask = new AlipayPayTask(this, model);
            new Thread(alipayPayTask).start();
        }
        // The button is re-enabled even when the body is null, so a request with no payment data
        // still leaves the button usable.
        holder.buyButton.setEnabled(true);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        holder.buyButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Task task, Object result) {
        onSuccess(task, (HttpResponse2) result);
    }
}
