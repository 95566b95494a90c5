/*
 * Handles the preview screen's title-bar and selection controls. Back finishes without the
 * selection, send finishes with it, and the select button flips the current image's selected flag.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;

class PreviewActionListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.iv_left_titlebar: 
            activity.finishWithSelection(false);
            return;

        case R.id.iv_select: 
            ImageItem imageitem = (ImageItem)activity.imageList.get(activity.currentPosition);
            // The icon changes together with the flag so the button matches the item's new state.
            // updateSelectedCount then recounts after the change.
            if (imageitem.selected)
            {
                imageitem.selected = false;
                activity.selectButton.setImageResource(R.drawable.btn_nor);
            } else
            {
                imageitem.selected = true;
                activity.selectButton.setImageResource(R.drawable.btn_sel);
            }
            activity.updateSelectedCount();
            return;

        case R.id.tv_send: 
            activity.finishWithSelection(true);
            break;
        }
    }

    PreviewActionListener(PreviewPictureActivity previewpictureactivity)
    {
        activity = previewpictureactivity;
    }

    final PreviewPictureActivity activity;
}
