/*
 * Resets the arrow icon to the list_guandian_wrtie03 drawable when the popup this listener is
 * attached to closes.
 */
package com.zallarix.lingai.module.point.activity;

import android.widget.PopupWindow;

import com.zallarix.lingai.R;

class WritePointDismissListener implements PopupWindow.OnDismissListener {

    final WritePointActivity activity;

    WritePointDismissListener(WritePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.categoryDirIcon.setImageResource(R.drawable.list_guandian_wrtie03);
    }
}
