/*
 * Writes the fragment's current point list to the local database on a background thread, replacing
 * the previously cached points and saving each point's author.
 */
package com.zallarix.lingai.module.point.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.point.dao.Point;

import java.util.ArrayList;

/**
 * 功能：存储观点任务
 */
class SavePointsTask extends AsyncTask<Void, Void, Void>
{
    final PointFragment fragment;
    SavePointsTask(PointFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // The old cached rows are deleted before the current list is written. Points present in
        // both lists are therefore stored again, and only cached points that are no longer listed
        // are dropped.
        LingAiApplication.getInstance2().getDao().getPointDao().deleteInTx(fragment.cachedPoints);
        LingAiApplication.getInstance2().getDao().getPointDao().insertOrReplaceInTx(fragment.listData);
        UserDao userDao = LingAiApplication.getInstance2().getDao().getUserDao();
        for(Point point : (ArrayList<Point>) fragment.listData)
        {
            // Authors with id 10000 are not saved.
            if(point.getUser().getId() != 10000)
            {
                userDao.insertOrReplaceInTx(point.getUser());
            }
        }
        return null;
    }
}
