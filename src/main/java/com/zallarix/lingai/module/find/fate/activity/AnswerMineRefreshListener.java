/*
 * Drives the type-1 record list: pulling down requests the data again, and loading more calls the
 * adapter's loadMore.
 */
package com.zallarix.lingai.module.find.fate.activity;

import com.zallarix.lingai.module.find.fate.task.FateTasks;
import com.zallarix.lingai.view.xlistview.XListView;

class AnswerMineRefreshListener implements XListView.RefreshListener {
    final AnswerRecordActivity activity;

    AnswerMineRefreshListener(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(XListView verticalListView) {
        // Requests fate type 1 and hands the result to activity.recordListener.
        FateTasks.requestFateType(1, activity.recordListener);
    }

    @Override
    public void onLoadMore(XListView verticalListView) {
        // mineAdapter is only created by a refresh response, so it may still be absent.
        if (activity.mineAdapter != null) {
            activity.mineAdapter.loadMore();
        }
        // Runs even without an adapter, so the load-more state is always closed.
        activity.mineListView.stopLoadMore();
    }
}
