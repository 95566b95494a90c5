/*
 * Click handler that sends a status update with an empty guid, size 20 and no callback. It then
 * reloads the first page of the user's details into listCallback and closes the dialog if one is
 * open.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;

import com.zallarix.lingai.module.point.task.PointTasks;

class PointMineDetailDeleteAllListener implements View.OnClickListener {

    final PointMineDetailActivity activity;

    PointMineDetailDeleteAllListener(PointMineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PointTasks.updateStatus("", 20, null);
        PointTasks.loadMineDetails(activity.type, 0, 20, System.currentTimeMillis() / 1000 + "", activity.listCallback);
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
