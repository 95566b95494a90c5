/*
 * Bound to a GreetActivity, which it touches only on click. It reads activity.dialog at that
 * moment, so the dialog open then is closed. Unlike ClearCollectListener, it reloads the
 * activity's data rather than removing a selection.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;

class ClearUnreadListener implements View.OnClickListener
{
    private final GreetActivity activity;

    ClearUnreadListener(GreetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Sends the read notice for type 1 before reloading, then closes the dialog.
        ChatRequests.sendRead(1);
        activity.reloadData();
        DialogUtils.dismissDialog(activity.dialog);
    }
}
