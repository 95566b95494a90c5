/*
 * Click handler for an item action in the user's detail screen, chosen by the activity's type.
 * Type 1 deletes a local draft both through the point DAO and from the draft list. Type 0 sends a
 * status update for the entry's comment guid, and any other type does so for its item guid; list
 * changes then happen in refreshCallback. The dialog is closed in every branch.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.model.PointMineDetailItem;
import com.zallarix.lingai.module.point.task.PointTasks;

class PointMineDetailItemClickListener implements View.OnClickListener {

    final PointMineDetailActivity activity;
    final int position;

    PointMineDetailItemClickListener(PointMineDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (activity.type == 1) {
            // The position is stored in loadCount before use so the delete callback can later
            // remove the same entry at loadCount - 1. Position 3, for example, maps to list index
            // 2.
            activity.loadCount = position;
            LingAiApplication.getInstance2().getDao().getPointDao().deleteByKey(((Point) activity.draftItems.get(activity.loadCount - 1)).getGuid());
            activity.draftItems.remove(activity.loadCount - 1);
            activity.draftAdapter.notifyDataSetChanged();
            if (activity.draftItems.size() == 0) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.emptyLayout.setVisibility(View.GONE);
            }
        } else if (activity.type == 0) {
            activity.loadCount = position;
            PointTasks.updateStatus(((PointMineDetailItem) activity.detailItems.get(activity.loadCount - 1)).comment.guid, activity.pageSize, activity.refreshCallback);
        } else {
            activity.loadCount = position;
            PointTasks.updateStatus(((PointMineDetailItem) activity.detailItems.get(activity.loadCount - 1)).item.guid, activity.pageSize, activity.refreshCallback);
        }
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
