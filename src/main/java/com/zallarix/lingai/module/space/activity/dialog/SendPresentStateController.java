/*
 * Reacts to the end of a send-present request. On success it records an analytics event saying
 * whether a message was typed, switches the visible layout to the result view, re-enables both
 * send buttons, and posts a PRESENT_SENT event on the default EventBus. On failure it either hands
 * one specific server code to the handler or shows a short failure toast. All views and the
 * handler are passed in by the caller and are only changed here, never replaced.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.stats.Analytics;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

final class SendPresentStateController extends ErrorToaster<String> {
    final EditText editText;
    final View resultLayout;
    final View leaveWordLayout;
    final View sendLayout;
    final Button sendButton;
    final Button leaveWordButton;
    final Handler handler;

    SendPresentStateController(Activity activity, EditText editText, View resultLayout, View leaveWordLayout, View sendLayout,
                               Button sendButton, Button leaveWordButton, Handler handler) {
        super(activity);

        this.editText = editText;
        this.resultLayout = resultLayout;
        this.leaveWordLayout = leaveWordLayout;
        this.sendLayout = sendLayout;
        this.sendButton = sendButton;
        this.leaveWordButton = leaveWordButton;
        this.handler = handler;
    }

    @Override
    public void onTaskCompleted(FlagTask task, String result) {
    }

    @Override
    public void onDataLoaded(Task task, HttpResponse2 response) {
        HashMap map = new HashMap();
        // The field is read when the reply arrives, so the event reflects the text at that moment:
        // "no_word" for an empty field, otherwise "word".
        map.put("type", TextUtils.isEmpty(editText.getText().toString())? "no_word": "word");
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_send_present", map);

        // The result view is shown and both input layouts are hidden, so only the result is
        // visible after a successful send.
        resultLayout.setVisibility(View.VISIBLE);
        leaveWordLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        leaveWordButton.setEnabled(true);
        EventBus.getDefault().post(new AppEvent(EventType.PRESENT_SENT));
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        // Failure handling is skipped once the activity is finishing, so neither the handler
        // message nor the toast fires for a closing screen.
        if (!activity.isFinishing()) {
            if(ex instanceof ApiException) {
                ApiException ae = (ApiException)ex;
                switch (ae.getCode()) {
                    // Server code -43 is turned into message 1 on the handler, which the supplier
                    // of the handler processes.
                    case -43:
                        handler.sendEmptyMessage(1);
                        break;
                    // Any other ApiException code, like any non-API exception below, shows the
                    // same failure toast.
                    default:
                        Toast.makeText(activity, "赠送失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(activity, "赠送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
