/*
 * Routes taps in the input box's function menu to their screens: video recording, the question
 * screen, a photo dialog, location and the present list. The chat partner held in activity.user
 * supplies the ids and names these screens need.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ffmpeg.FFmpegRecorderActivity;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.session.activity.AMapLocationActivity;
import com.zallarix.lingai.module.session.activity.LoveQAActivity;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.chat.view.InputBoxLayout;
import com.zallarix.lingai.module.space.activity.PresentListActivity;

class InputMenuItemListener extends InputBoxLayout.FunctionItemClickListener {

    final WhisperActivity activity;

    InputMenuItemListener(WhisperActivity whisperActivity, InputBoxLayout inputBoxLayout) {

        // The qualified inputBoxLayout.super() is required because FunctionItemClickListener is an
        // inner (non-static) class of InputBoxLayout, so each listener is bound to that layout
        // instance.
        inputBoxLayout.super();
        this.activity = whisperActivity;
    }

    @Override
    public void onCameraSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = FFmpegRecorderActivity.createIntent(activity);
        // The recorder's result comes back through WhisperActivity's onActivityResult with request
        // code 24.
        activity.startActivityForResult(intent, 24);
        // If activity.context is hosted inside a parent activity, the transition is set on the
        // parent; otherwise it is set on the context itself. Both casts require context to be an
        // Activity.
        if (((Activity) activity.context).getParent() != null) {
            ((Activity) activity.context).getParent().overridePendingTransition(
                    R.anim.dialog_enter, android.R.anim.fade_out);
        } else {
            ((Activity) activity.context).overridePendingTransition(
                    R.anim.dialog_enter, android.R.anim.fade_out);
        }
    }

    @Override
    public void onRedPacketSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.startActivity(LoveQAActivity.createIntent(activity, activity.user, 1001, null));
    }

    @Override
    public void onPhotoSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        DialogHelper.showPhotoDialog(activity, activity.handler, 1001, 1002);
    }

    @Override
    public void onLocationSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.startActivity(new Intent(activity, AMapLocationActivity.class));
    }

    @Override
    public void onFileSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(activity, PresentListActivity.class);
        // PresentListActivity receives the partner's id under "userId" and display name under
        // "userName".
        intent.putExtra("userId", activity.user.id);
        intent.putExtra("userName", activity.user.getName());
        activity.startActivity(intent);
    }

}
