/*
 * On tap, requests page 0 for the message's mid and passes the reply to TrendsDetailCallback,
 * which opens the detail screen.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.TrendsMsg;

class TrendsClickListener implements View.OnClickListener {

    final TrendsAdapter.TrendsHolder holder;
    final TrendsMsg trends;

    TrendsClickListener(TrendsAdapter.TrendsHolder holder, TrendsMsg trends) {
        this.holder = holder;
        this.trends = trends;
    }

    @Override
    public void onClick(View view) {
        SpaceRequests.startFetchPage(trends.mid, 0, new TrendsDetailCallback(this));
    }
}
