/*
 * Appends a batch of photos loaded from the server to the picture viewer. For a non-empty body,
 * each TPhoto gets a cache key built from its url, pageIndex and selectedPosition; the list is
 * then appended to imageList and the adapter notified. A null or empty body instead sets
 * initialized. Failures and flag acknowledgements do nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import java.util.ArrayList;
import java.util.Iterator;

class LoadPhotosCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onLoadAck(flagtask, (ArrayList)obj);
    }

    public void onLoadAck(FlagTask flagtask, ArrayList arraylist)
    {
    }

    public void onLoadSuccess(Task task, HttpResponse2 httpresponse2)
    {
        ArrayList arraylist = (ArrayList)httpresponse2.getBody();
        if (arraylist != null && arraylist.size() > 0)
        {
            TPhoto tphoto;
            // The loop header does the work: each pass takes the next photo in the body, then the
            // update clause stores its cache key, so every photo is keyed before addAll runs.
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); tphoto.cacheUrl = ImageUrlUtils.buildCacheKey(tphoto.url, true, pictureActivity.pageIndex, pictureActivity.selectedPosition))
            {
                tphoto = (TPhoto)iterator.next();
            }

            pictureActivity.imageList.addAll(arraylist);
            pictureActivity.pagerAdapter.notifyDataSetChanged();
            return;
        } else
        {
            pictureActivity.initialized = true;
            return;
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onLoadSuccess(task, (HttpResponse2)obj);
    }

    LoadPhotosCallback(ComplexPictureActivity complexpictureactivity, Activity activity)
    {
        super(activity);
        pictureActivity = complexpictureactivity;
    }

    final ComplexPictureActivity pictureActivity;
}
