/*
 * Implements View.OnClickListener and is bound to a fixed row position of GreetActivity's
 * sessionList. On click it closes the activity's dialog, asks the activity to delete the session
 * by the row user's id, and only then removes the record and refreshes the adapter.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.module.session.dao.SessionRecord;

/**
 * Deletes the greeting row at the given list position and shows the tips once none remain.
 */
class GreetItemLongClickListener implements View.OnClickListener
{
    private final GreetActivity activity;
    private final int position;

    GreetItemLongClickListener(GreetActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(View view)
    {
        // When no dialog is open, the dismiss is skipped and the deletion still proceeds.
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
        }
        // position counts the list header, so the data index is position - 1.
        SessionRecord sessionRecord = (SessionRecord) activity.sessionList.get(position - 1);
        // The deletion is keyed by the id from getUser(), while the list removal below uses the
        // record object itself.
        activity.deleteSession(sessionRecord.getUser().getId());
        activity.sessionList.remove(sessionRecord);
        // This must follow the removal so the adapter redraws without the deleted row.
        activity.adapter.notifyDataSetChanged();
        // Hides the list after the last item is gone.
        if(activity.sessionList.size()==0)
        {
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsText.setText("暂时还没有人和你打招呼");

        }
    }
}
