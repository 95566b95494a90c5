/*
 * Task callback from WYTaskFragment for joining a listening task, holding the task model it was
 * made for. On success it opens WYListenActivity with the model's desc as the title and its type.
 * On failure it shows only code-1001 API messages, and only when the fragment's activity is a
 * TitleActivity.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYTaskModel;

/**
 * A task without a title is a listening task: once one can be drawn, opens the guess-the-voice
 * screen on its type.
 */
class TaskJoinCallback extends ErrorToaster {
    /**
     * taskFragment starts the next screen and supplies its activity; the separate host fragment
     * goes only to the ErrorToaster constructor.
     */
    final WYTaskFragment taskFragment;
    final WYTaskModel model;

    TaskJoinCallback(WYTaskFragment taskFragment, Fragment hostFragment, WYTaskModel model) {
        super(hostFragment);
        this.taskFragment = taskFragment;
        this.model = model;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        Intent intent = new Intent(taskFragment.getActivity(), WYListenActivity.class);
        intent.putExtra("title", model.desc);
        intent.putExtra("type", model.type);
        taskFragment.startActivity(intent);
    }

    /**
     * super is not called, so ErrorToaster's own failure message is skipped for every failure.
     */
    @Override
    public void onTaskFailed(Task task, Exception e) {
        // Only API errors with code 1001 show their message, as for opening a task.
        if (e instanceof ApiException && ((ApiException) e).getCode() == 1001
                && taskFragment.getActivity() instanceof TitleActivity) {
            ((TitleActivity) taskFragment.getActivity()).showTip(e.getMessage());
        }
    }
}
