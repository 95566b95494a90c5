package com.zallarix.lingai.module.space.activity.dialog;

import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelView;

/**
 * Saves wheel changes on a text view's tag as {column, index}, but only while the wheel's
 * scrolling flag is off, so changes during a scroll are left to the stop handler.
 */
final class WheelScrollListener implements OnWheelChangedListener {
    final TextView textView;
    final int column;

    WheelScrollListener(TextView textView, int column) {
        this.textView = textView;
        this.column = column;
    }

    @Override
    public void onChanged(WheelView wheel, int i, int i2) {
        if (!wheel.isScrolling) {
            // The third argument is stored as the index; for example, column 0 with i2 of 3 stores
            // {0, 3}.
            int result[] = new int[2];
            result[0] = column;
            result[1] = i2;
            textView.setTag(result);
            LogHelper.info("Change", "" + i2);
        }
    }
}
