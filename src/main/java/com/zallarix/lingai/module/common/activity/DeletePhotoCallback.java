/*
 * Updates the photo viewer after the server confirms a deletion. It posts PHOTO_DELETED and sets
 * photoChanged, then removes the current entry from imageList and re-syncs the adapter, pager
 * position and like state. When nothing would remain to show, it finishes the activity instead.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

class DeletePhotoCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onDeleteAck(flagtask, (String)obj);
    }

    public void onDeleteAck(FlagTask flagtask, String s)
    {
    }

    public void onDeleteSuccess(Task task, HttpResponse2 httpresponse2)
    {
        // The event goes out before the list is touched, so listeners hear of the deletion even
        // when the screen then closes.
        EventBus.getDefault().post(new AppEvent(EventType.PHOTO_DELETED));
        pictureActivity.photoChanged = true;
        // A null or empty list leaves nothing to remove, so the screen just closes.
        if (pictureActivity.imageList != null && pictureActivity.imageList.size() != 0)
        {
            // This branch handles deleting the last page. With one photo the list is cleared and
            // the screen closes; with more, the last item is removed and the pager is pointed at
            // the same index.
            if (pictureActivity.imageList.size() == pictureActivity.currentPosition + 1)
            {
                if (pictureActivity.imageList.size() == 1)
                {
                    pictureActivity.imageList.clear();
                    pictureActivity.finish();
                } else
                {
                    pictureActivity.imageList.remove(pictureActivity.currentPosition);
                    pictureActivity.pagerAdapter.notifyDataSetChanged();
                    pictureActivity.viewPager.setCurrentItem(pictureActivity.currentPosition);
                    pictureActivity.updateLoveState(pictureActivity.currentPosition);
                }
                return;
            } else
            {
                // On an earlier page, the following photo slides into currentPosition, so keeping
                // the index shows it. For example, with 5 photos at position 1, 4 remain and index
                // 1 now holds the former third photo.
                pictureActivity.imageList.remove(pictureActivity.currentPosition);
                pictureActivity.pagerAdapter.notifyDataSetChanged();
                pictureActivity.viewPager.setCurrentItem(pictureActivity.currentPosition);
                pictureActivity.updateLoveState(pictureActivity.currentPosition);
                return;
            }
        } else
        {
            pictureActivity.finish();
            return;
        }
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onDeleteSuccess(task, (HttpResponse2)obj);
    }

    DeletePhotoCallback(ComplexPictureActivity complexpictureactivity, Activity activity)
    {
        super(activity);
        pictureActivity = complexpictureactivity;
    }

    final ComplexPictureActivity pictureActivity;
}
