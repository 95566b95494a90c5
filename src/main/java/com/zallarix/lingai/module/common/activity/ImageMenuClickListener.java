/*
 * Handles the buttons of the long-press image menu. Save dismisses the menu and saves the current
 * image on a background task; cancel only dismisses the menu.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lingai.R;

class ImageMenuClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.first_button: 
            if (activity.menuDialog != null)
            {
                activity.menuDialog.dismiss();
            }
            (new SaveImageTask(this)).execute(new Void[0]);
            return;

        case R.id.fifth_button: 
            break;
        }
        if (activity.menuDialog != null)
        {
            activity.menuDialog.dismiss();
        }
    }

    ImageMenuClickListener(PhotoPreviewBaseActivity photopreviewbaseactivity)
    {
        activity = photopreviewbaseactivity;
    }

    final PhotoPreviewBaseActivity activity;
}
