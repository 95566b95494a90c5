/*
 * Drives paging for SchoolMyAnsweredActivity's list. A refresh clears isLoadMore and calls
 * loadPhotoWall with -1.0 as the start value. Load-more sets the flag and passes the last loaded
 * item's time instead. Both send their results to answeredCallback, which reads the flag.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.find.model.SchoolQuesModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

class SchoolMyAnsweredRefreshListener implements XListView.XListViewListener {
    final SchoolMyAnsweredActivity activity;

    SchoolMyAnsweredRefreshListener(SchoolMyAnsweredActivity schoolMyAnsweredActivity) {
        this.activity = schoolMyAnsweredActivity;
    }

    @Override
    public void onRefresh(XListView xListView) {
        activity.isLoadMore = false;
        FindTaskLauncher.loadPhotoWall(1, 0, 1, -1.0, 10, activity.answeredCallback);
    }

    @Override
    public void onLoadMore(XListView xListView) {
        activity.isLoadMore = true;
        ArrayList<SchoolQuesModel> quesList = (ArrayList<SchoolQuesModel>) activity.adapter.getItems();
        int size = quesList.size();
        // An empty list has no last time to page from, so load-more falls back to onRefresh, which
        // also resets isLoadMore to false.
        if (size == 0) {
            onRefresh(xListView);
        } else {
            // 以最后一条的时间为起点加载更多
            FindTaskLauncher.loadPhotoWall(1, 0, 1, quesList.get(size - 1).time, 10, activity.answeredCallback);
        }
    }
}
