/*
 * Drives pull-to-refresh and load-more for the type-0 record list in AnswerRecordActivity.
 */
package com.zallarix.lingai.module.find.fate.activity;

import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.view.xlistview.XListView;

class AnswerRecordRefreshListener implements XListView.RefreshListener {
    final AnswerRecordActivity activity;

    AnswerRecordRefreshListener(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView verticalListView) {
        // Requests fate type 0 and hands the result to activity.questionListener.
        FateTasks.requestFateType(0, activity.questionListener);

    }

    @Override
    public void onLoadMore(XListView verticalListView) {
        // myAnswerAdapter is created by a refresh response and may not exist yet.
        if (activity.myAnswerAdapter != null) {
            activity.myAnswerAdapter.loadMore();
        }
        // Called even when no adapter exists, so the list's load-more state is always closed.
        activity.myAnswerListView.stopLoadMore();
    }
}
