/*
 * A pressable linear layout that reports when it finishes drawing: after its children are drawn, a
 * registered DrawedListener is called once and then dropped.
 */
package com.zallarix.lingai.module.find.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class AnsLinLayout extends PressableLinearLayout {
    DrawedListener mDrawedListener;
    public AnsLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDrawedListener != null) {
            // The field is cleared before the call, so each registration fires at most once and
            // later draws do nothing.
            DrawedListener l = mDrawedListener;
            mDrawedListener = null;
            l.onDrawed2();
        }
    }

    void setDrawedListener(DrawedListener l) {
        this.mDrawedListener = l;
    }
}
