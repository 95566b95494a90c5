/*
 * On a long press, takes the ImageModel tagged on the pressed view's parent, stores it as the
 * activity's selected image and opens the long-press menu.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;
import android.view.ViewGroup;

class ImageLongClickListener
    implements android.view.View.OnLongClickListener
{

    final ShowImageActivity activity;

    public boolean onLongClick(View view)
    {
        ViewGroup group = (ViewGroup)view.getParent();
        activity.selectedImage = (ImageModel)group.getTag();
        activity.showLongClickMenu();
        // Returning false leaves the event unconsumed.
        return false;
    }

    ImageLongClickListener(ShowImageActivity activity)
    {
        super();
        this.activity = activity;
    }
}
