/*
 * After a successful delete, removes the trend from the adapter's items, refreshes the list and
 * posts TRENDS_DELETED; failures go to the ErrorToaster base.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import de.greenrobot.event.EventBus;

/**
 * Result of 删除 on one's own trend: its row leaves the list, and TRENDS_DELETED tells the feed and
 * the space's counts.
 */
class TrendsDeleteCallback extends ErrorToaster {

    final TrendsAdapter adapter;
    final TrendsModel trend;

    TrendsDeleteCallback(TrendsAdapter adapter, TrendsModel trend, Activity activity) {
        super(activity);
        this.adapter = adapter;
        this.trend = trend;
    }

    @Override
    public void onLoadSuccess(Task task, Object result) {
        // The trend is removed by object, so its row goes even if its position has changed since
        // the request started.
        adapter.items.remove(trend);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new AppEvent(EventType.TRENDS_DELETED));
    }
}
