/*
 * Refresh and load-more listener for the meet list. Both gestures call startLocation and differ
 * only in the historyMode flag, which MeetDataCallback later reads to replace or append results.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

class MeetRefreshListener implements XListView.XListViewListener {
    final MeetActivity activity;


    MeetRefreshListener(MeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        this.activity.historyMode = false;
        this.activity.startLocation();
    }


    @Override
    public void onLoadMore(XListView listView) {
        this.activity.historyMode = true;
        ((ArrayList) this.activity.meetAdapter.getItems()).size();
        this.activity.startLocation();
    }

}
