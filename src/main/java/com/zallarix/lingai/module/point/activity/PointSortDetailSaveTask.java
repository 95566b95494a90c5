/*
 * Writes a category's current points to the local database on a background thread. The rows in
 * cachedItems are deleted, every point in items is inserted or replaced, and each point's user is
 * stored unless that user's id is 10000.
 */
package com.zallarix.lingai.module.point.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.point.dao.Point;

import java.util.Iterator;

class PointSortDetailSaveTask extends AsyncTask<Void, Void, Void> {

    final PointSortDetailActivity activity;

    PointSortDetailSaveTask(PointSortDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Deleting cachedItems before the insert means points found only in the earlier list are
        // gone afterwards, while points in both lists are written again.
        LingAiApplication.getInstance2().getDao().getPointDao().deleteInTx(this.activity.cachedItems);
        LingAiApplication.getInstance2().getDao().getPointDao().insertOrReplaceInTx(this.activity.items);
        UserDao userDao = LingAiApplication.getInstance2().getDao().getUserDao();
        Iterator it = this.activity.items.iterator();
        while (it.hasNext()) {
            User user = ((Point) it.next()).getUser();
            if (user.getId() != 10000) {
                userDao.insertOrReplaceInTx(new User[]{user});
            }
        }
        return null;
    }
}
