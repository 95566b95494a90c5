/*
 * A GridView whose onMeasure lets its height grow to fit every row, so it can sit inside a
 * scrolling parent without its own scrolling.
 */
package com.zallarix.lingai.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 包住高度的GridView
 *
 */
public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        super(context);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, and AT_MOST lets the
        // grid take whatever height its rows need up to that.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

}
