/*
 * Receives the result of the device registration that CoinBuyClickListener starts when no stored
 * identifier exists. A non-empty string body is passed to the holder's payOrder to request
 * payment. An empty body or a failure re-enables the buy button, and a failure also shows a tip on
 * the activity.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;

class CreateOrderCallback extends ErrorToaster {
    final CoinPriceAdapter.CoinHolder holder;

    CreateOrderCallback(CoinPriceAdapter.CoinHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        onFlagResult(task, (String) result);
    }

    public void onFlagResult(FlagTask task, String result) {
    }

    public void onSuccess(Task task, HttpResponse2 result) {
        String orderId = (String) result.getBody();
        if (TextUtils.isEmpty(orderId)) {
            holder.buyButton.setEnabled(true);
        } else {
            holder.payOrder(orderId);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception error) {
        ((TitleActivity) this.activity).showTip("创建订单失败");
        holder.buyButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Task task, Object result) {
        onSuccess(task, (HttpResponse2) result);
    }
}
