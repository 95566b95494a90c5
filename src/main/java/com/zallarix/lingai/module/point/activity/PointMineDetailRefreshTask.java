/*
 * Reloads the saved drafts from the activity's point DAO on a background thread. On the UI thread
 * it replaces draftItems with them after formatPointTimes, redraws the draft adapter and shows or
 * hides the empty layout.
 */
package com.zallarix.lingai.module.point.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zallarix.lingai.module.point.dao.Point;

import java.util.ArrayList;

class PointMineDetailRefreshTask extends AsyncTask<Void, Void, ArrayList<Point>> {

    final PointMineDetailActivity activity;

    PointMineDetailRefreshTask(PointMineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Point> doInBackground(Void... params) {
        return activity.pointDao.queryDrafts();
    }

    @Override
    protected void onPostExecute(ArrayList<Point> result) {
        // Clearing first keeps the list equal to what the DAO returned, instead of adding the
        // drafts after the previous ones.
        activity.draftItems.clear();
        activity.draftItems.addAll(activity.formatPointTimes(result));
        activity.draftAdapter.notifyDataSetChanged();
        if (activity.draftItems.size() == 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }
}
