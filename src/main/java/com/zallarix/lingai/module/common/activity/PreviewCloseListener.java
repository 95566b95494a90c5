/*
 * Shows or hides the preview screen's top bar on each click, through the activity's toggleTopBar.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

class PreviewCloseListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.toggleTopBar();
    }

    PreviewCloseListener(PreviewPictureActivity previewpictureactivity)
    {
        activity = previewpictureactivity;
    }

    final PreviewPictureActivity activity;
}
