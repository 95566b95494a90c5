/*
 * Pull-to-refresh and load-more listener for the label match list. It sets the activity's
 * initialized flag so LabelListCallback knows whether to replace or append the results.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.module.find.model.LabelMatchMode;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

class LabelRefreshListener implements XListView.XListViewListener {
    final LabelMatchActivity activity;


    LabelRefreshListener(LabelMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView listView) {
        this.activity.initialized = false;
        FindTaskLauncher.searchUsers(this.activity.currentLabel, -1.0D, 0, this.activity.matchListener);
    }


    @Override
    public void onLoadMore(XListView listView) {
        this.activity.initialized = true;
        // An empty list has no last item to page from, so load-more falls back to a full refresh,
        // which also resets initialized to false.
        ArrayList list = (ArrayList) this.activity.labelAdapter.getItems();
        int size = list.size();
        if (size == 0) {
            this.onRefresh(listView);
        } else {
            // continue after the time of the last loaded item
            String label = this.activity.currentLabel;
            FindTaskLauncher.searchUsers(label, ((LabelMatchMode) list.get(size - 1)).time, 2, this.activity.matchListener);
        }
    }

}
