/*
 * Reads the saved drafts from the activity's point DAO on a background thread. On the UI thread it
 * appends them to draftItems after formatPointTimes, redraws the draft adapter and shows or hides
 * the empty layout. Existing entries are kept and the drafts are added after them, unlike the
 * refresh task, which clears the list first.
 */
package com.zallarix.lingai.module.point.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zallarix.lingai.module.point.dao.Point;

import java.util.ArrayList;

class PointMineDetailLoadTask extends AsyncTask<Void, Void, ArrayList<Point>> {

    final PointMineDetailActivity activity;

    PointMineDetailLoadTask(PointMineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Point> doInBackground(Void... params) {
        return activity.pointDao.queryDrafts();
    }

    @Override
    protected void onPostExecute(ArrayList<Point> result) {
        activity.draftItems.addAll(activity.formatPointTimes(result));
        activity.draftAdapter.notifyDataSetChanged();
        if (activity.draftItems.size() == 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }
}
