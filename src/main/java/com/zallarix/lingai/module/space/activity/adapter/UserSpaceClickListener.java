/*
 * Opens the user space screen of the user who posted the tapped trends message, launched from the
 * adapter's activity. The message's user must be set, because its id is read on every tap.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.model.TrendsMsg;

class UserSpaceClickListener implements View.OnClickListener {

    final TrendsAdapter.TrendsHolder holder;
    final TrendsMsg trends;

    UserSpaceClickListener(TrendsAdapter.TrendsHolder holder, TrendsMsg trends) {
        this.holder = holder;
        this.trends = trends;
    }

    @Override
    public void onClick(View view) {
        UserSpaceActivity.startUserSpace(holder.outer.activity, this.trends.user.getId());
    }
}
