/*
 * Handles the outcome of the send started by TipsSendListener. On success it reads the remaining
 * count from the response body, shows a toast, returns the count to the caller as the "leftNum"
 * extra with RESULT_OK, and finishes the activity. On failure it shows an error in the dialog's
 * tip text and re-enables the send button that the click had disabled.
 */
package com.zallarix.lingai.module.find.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class SendResultCallback extends ErrorToaster {

    final TipsSendListener owner;

    SendResultCallback(TipsSendListener owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    /**
     * Typed target of the Object overload below, and it does nothing.
     */
    public void onFlagResult(FlagTask task, Integer result) {
    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        onFlagResult(task, (Integer) result);
    }

    public void onSendSuccess(Task task, HttpResponse2 response) {
        // The body must be an Integer: casting an Object to int unboxes it, so another type throws
        // ClassCastException and null throws NullPointerException.
        int leftNum = (int) response.getBody();

        Toast.makeText(owner.activity, "暗恋成功", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra("leftNum", leftNum);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        owner.activity.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        owner.tipView.setText("呜呜~~发送不成功");
        owner.tipView.setVisibility(View.VISIBLE);
        // Re-enabling the button lets the user retry after a failure.
        owner.sendButton.setEnabled(true);
    }

    @Override
    public void onSendSuccess(Task task, Object response) {
        // The Object overload casts and forwards to the typed success handler.
        onSendSuccess(task, (HttpResponse2) response);
    }
}
