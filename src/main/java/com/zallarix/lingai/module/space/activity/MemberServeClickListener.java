/*
 * Opens MemberServeActivity from UserSpaceActivity, first dismissing any open dialog.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

class MemberServeClickListener implements View.OnClickListener
{
    MemberServeClickListener(UserSpaceActivity userSpaceActivity)
    {
        activity = userSpaceActivity;
    }

    final UserSpaceActivity activity;

    @Override
    public void onClick(View view)
    {
        // The null check lets the tap work when no dialog was ever created.
        if (activity.dialog != null)
        activity.dialog.dismiss();
        activity.startActivity(new Intent(activity, MemberServeActivity.class));
    }
}
