/*
 * Callback for the hidden-love data request. On success it records whether a phone is bound,
 * enables the express button, and sets the remaining chance count from the SVIP or normal quota
 * before refreshing the display. On failure it shows a tip and disables the button.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.model.HideLoveModel;

class HiddenLoveDataCallback extends ErrorToaster {
    final HiddenLoveActivity activity;


    HiddenLoveDataCallback(HiddenLoveActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onHideLoveModel(task, (HideLoveModel) result);
    }


    public void onHideLoveModel(FlagTask task, HideLoveModel model) {
    }


    public void handleHideLoveResult(Task task, HttpResponse2 response) {
        HideLoveModel model = (HideLoveModel) response.getBody();
        boolean bound = false;
        // Only mobile == 1 counts as bound; any other value leaves phoneBound false.
        if (model.mobile == 1) {
            bound = true;
        }

        this.activity.phoneBound = bound;
        this.activity.expressingLove.setEnabled(true);
        // svipnum applies while the account is SVIP, and num otherwise; updateChanceCount then
        // shows whichever value was stored.
        if (Account.checkAccountSvip()) {
            this.activity.chanceCount = model.svipnum;
        } else {
            this.activity.chanceCount = model.num;
        }

        this.activity.updateChanceCount();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        this.activity.showTip("获取数据异常");
        this.activity.expressingLove.setEnabled(false);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleHideLoveResult(task, (HttpResponse2) result);
    }
}
