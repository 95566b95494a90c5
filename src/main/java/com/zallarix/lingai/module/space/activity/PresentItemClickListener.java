/*
 * Shows a tips dialog for the tapped present in UserSpaceActivity and keeps that dialog on
 * activity.dialog.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.model.Present;

import java.util.ArrayList;

/**
 * 点击礼物时弹出礼物对话框.
 */
class PresentItemClickListener implements AdapterView.OnItemClickListener
{

    final UserSpaceActivity activity;
    /**
     * A raw list of Present objects, fixed at construction; reassigning a presents field elsewhere
     * does not change what this listener reads.
     */
    final ArrayList presents;


    PresentItemClickListener(UserSpaceActivity userSpaceActivity, ArrayList presentList)
    {
        this.activity = userSpaceActivity;
        this.presents = presentList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Ignores a null list and any position outside it, for example position 3 in a three-item
        // list.
        if ((this.presents != null) && (position >= 0) && (position < this.presents.size()))
        {
            Present present = (Present)this.presents.get(position);
            // Stored on activity.dialog, which other listeners such as MemberServeClickListener
            // dismiss.
            this.activity.dialog = SpaceDialogs.createPresentTipsDialog(view, present, this.activity);
        }
    }


}
