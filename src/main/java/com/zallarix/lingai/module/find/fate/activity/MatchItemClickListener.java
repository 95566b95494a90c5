/*
 * Starts the answering flow in FateMatchActivity when the list item at position 8 is clicked;
 * every other position is ignored.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.view.View;
import android.widget.AdapterView;

class MatchItemClickListener implements AdapterView.OnItemClickListener {
    final FateMatchActivity activity;

    MatchItemClickListener(FateMatchActivity activity) {
        this.activity = activity;
    }

    /*
     * 缘分匹配列表项点击事件监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count from 0, so this is the ninth row.
        if(position == 8) {
            activity.beginAnswer();
        }
    }
}
