/*
 * Holds the LastCollectActivity it acts on and reads that activity's dialog field only at click
 * time. Whichever dialog is current when the button is pressed is the one that gets closed.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;

class ClearCollectListener implements View.OnClickListener
{
    private final LastCollectActivity activity;

    ClearCollectListener(LastCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Sends the read notice for type 2, then removes the selection and closes the dialog.
        ChatRequests.sendRead(2);
        activity.removeSelected();
        DialogUtils.dismissDialog(activity.dialog);
    }
}
