/*
 * Selects a tapped answer row, or opens the custom reply dialog when the last row is tapped.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 回复条目点击监听器
 */
class LoveQaReplyItemClickListener implements AdapterView.OnItemClickListener {

    final LoveQaReplyActivity activity;

    LoveQaReplyItemClickListener(LoveQaReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 4 rows, positions 0–2 become selectedIndex; position 3, the trailing row, opens the
        // dialog and resets the selection to -1.
        if (position < activity.replyAdapter.getCount() - 1) {
            activity.replyAdapter.selectedIndex = position;
            activity.replyAdapter.notifyDataSetChanged();
        } else {
            activity.showReplyDialog();
            activity.replyAdapter.selectedIndex = -1;
        }
    }
}
