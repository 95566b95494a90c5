/*
 * Routes taps on the photo viewer's buttons. Like goes straight to the activity, delete first asks
 * for confirmation in a dialog, and chat opens a whisper screen for the activity's user.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;

class ComplexPictureClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.btn_good: 
            activity.loveCurrentPhoto();
            return;

        case R.id.btn_delete: 
            // Only the confirm button gets a listener, which reaches back through this listener to
            // delete the current photo. The shown dialog is kept in progressDialog.
            activity.progressDialog = DialogUtils.showTipsDialog(activity, null, "\u662f\u5426\u5220\u9664\u8be5\u7167\u7247\uff1f\t", "\u662f", new DeleteConfirmListener(this), "\u5426", null);
            return;

        case R.id.btn_chat: 
            // Only the chat button breaks out to the intent code below; unknown ids return early.
            break;
        }
        Intent intent = WhisperActivity.createIntent(activity, activity.user);
        activity.startActivity(intent);
    }

    ComplexPictureClickListener(ComplexPictureActivity complexpictureactivity)
    {
        activity = complexpictureactivity;
    }

    final ComplexPictureActivity activity;
}
