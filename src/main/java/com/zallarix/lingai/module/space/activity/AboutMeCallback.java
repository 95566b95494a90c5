/*
 * Success handler for the info screen's saves, including CityPickListener's region save. On
 * success it restarts the state fetch for the logged-in account, delivering to the activity's
 * selfInfoCallback. Failure keeps the inherited ErrorToaster handling.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * A region row was saved: the completeness state is fetched again, as after any other edit.
 */
class AboutMeCallback extends ErrorToaster {
    final MyInfoActivity activity;

    AboutMeCallback(MyInfoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        SpaceRequests.startFetchInfoState(activity.selfInfoCallback, Account.getAccount().id);
    }
}
