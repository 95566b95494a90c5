/*
 * Listener for the buttons of the clear-history sheet in WhisperSettingActivity. Every click first
 * dismisses activity.dialog, and only the btn_06 view goes on to delete stored messages and post
 * an event.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;

import de.greenrobot.event.EventBus;

/**
 * The clear-history sheet: "清空聊天记录" deletes every stored message with the user and tells an
 * open chat to empty its list; the other button only closes the sheet.
 */
class RecordDialogListener implements View.OnClickListener {

    final WhisperSettingActivity activity;

    RecordDialogListener(WhisperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dismiss comes before the id check, so any button closes the sheet.
        DialogUtils.dismissDialog(activity.dialog);
        if (v.getId() == R.id.btn_06) {
            // The delete runs on the click's thread before the event is posted, so a subscriber
            // that reads storage after CLEAR_MESSAGES finds no messages left.
            LingAiApplication.getInstance2().getDao().getChatDao().deleteByTargetId(activity.user.getId());
            // The payload is the user id boxed as an Integer, so a subscriber can tell which chat
            // to empty.
            EventBus.getDefault().post(new AppEvent(EventType.CLEAR_MESSAGES, Integer.valueOf(activity.user.getId())));
        }
    }
}
