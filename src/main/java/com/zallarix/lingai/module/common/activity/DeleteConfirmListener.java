/*
 * Confirm action of the delete dialog: it reaches the picture activity through the click listener
 * that built the dialog and deletes the current photo.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

class DeleteConfirmListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        listener.activity.deleteCurrentPhoto();
    }

    DeleteConfirmListener(ComplexPictureClickListener complexpictureclicklistener)
    {
        listener = complexpictureclicklistener;
    }

    final ComplexPictureClickListener listener;
}
