/*
 * Click listener that passes a tap to the activity's handleBackPress, which runs the same path as
 * the back button.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

class BackClickListener
    implements android.view.View.OnClickListener
{

    final ShowImageActivity activity;

    public void onClick(View v)
    {
        activity.handleBackPress();
    }

    BackClickListener(ShowImageActivity activity)
    {
        super();
        this.activity = activity;
    }
}
