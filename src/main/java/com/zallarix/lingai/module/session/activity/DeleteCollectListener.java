/*
 * Each instance is tied to the row position it was given when it was made. The list must not shift
 * between creation and click, or a different record is deleted.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.dao.SessionSummary;

/**
 * Deletes the collect row at a list position and shows the tips when the list becomes empty.
 */
class DeleteCollectListener implements View.OnClickListener
{
    private final LastCollectActivity activity;
    private final int position;

    DeleteCollectListener(LastCollectActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(View view)
    {
        // When no dialog was opened, the handler still runs and only the dismiss is skipped.
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
        }
        // Subtracts 1 because position 0 is the list header.
        SessionSummary sessionRecord = (SessionSummary) activity.collectList.get(position - 1);
        // The storage delete runs on the main thread before the row is removed from the list.
        LingAiApplication.getInstance2().getDao().getLastCollectUserDao().deleteByHost(sessionRecord.getUserId());
        // The record is removed by object, after the lookup, so the entry leaving memory is the
        // same one just deleted from storage.
        activity.collectList.remove(sessionRecord);
        activity.adapter.notifyDataSetChanged();
        // An empty list swaps the list view for the tips view; for example, deleting the only row
        // (position 1) leaves size 0.
        if(activity.collectList.size()==0)
        {
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsText.setText("暂时还没有人收藏你");

        }
    }
}
