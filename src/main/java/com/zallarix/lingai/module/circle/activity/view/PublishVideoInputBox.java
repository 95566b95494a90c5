/*
 * Subclasses the shared publish input box and supplies its own panel click listener. The box hands
 * itself to that listener so it can act on this box.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The publish box of the video screen; its emoticon button goes through its own listener.
 */
public class PublishVideoInputBox extends PublishInputBox {

    public PublishVideoInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View.OnClickListener createPanelListener() {
        return new PublishVideoInputBoxClickListener(this);
    }
}
