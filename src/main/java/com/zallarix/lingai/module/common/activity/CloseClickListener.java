/*
 * Closes the photo preview screen it was built with when the view it is attached to is clicked.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

class CloseClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    CloseClickListener(PhotoPreviewBaseActivity photopreviewbaseactivity)
    {
        activity = photopreviewbaseactivity;
    }

    final PhotoPreviewBaseActivity activity;
}
