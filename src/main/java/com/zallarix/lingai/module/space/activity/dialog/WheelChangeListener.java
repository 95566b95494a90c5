/*
 * Marks a wheel as scrolling while a scroll runs. When the scroll stops, it stores the picked
 * position on a text view as an int pair of column and item index.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class WheelChangeListener implements OnWheelScrollListener {
    final WheelView wheelView;
    final TextView textView;
    final int column;

    WheelChangeListener(WheelView wheelView, TextView textView, int column){
        this.wheelView = wheelView;
        this.textView = textView;
        this.column = column;
    }

    @Override
    public void onScrollStart(WheelView wheel) {
        // The flag set here lets WheelScrollListener skip per-step changes during the scroll.
        wheel.isScrolling = true;
    }

    @Override
    public void onScrollStop(WheelView wheel) {
        // The stop handler clears the flag and reads the item from the stored wheelView rather
        // than from the wheel argument.
        wheelView.isScrolling = false;
        LogHelper.info("onScrollingFinished", "" + wheel.getCurrentItem());
        int result[] = new int[2];
        // The tag is {column, item}; for example, column 2 stopping on item 7 gives {2, 7}.
        result[0] = column;
        result[1] = wheelView.getCurrentItem();
        textView.setTag(result);
    }
}
