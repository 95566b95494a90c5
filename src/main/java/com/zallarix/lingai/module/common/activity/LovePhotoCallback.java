/*
 * Applies a successful like to the photo it was created for: lovephoto becomes 1, lovenum goes up
 * by one, and the like state of the viewer's current page is redrawn. The counters change only
 * after the server answers, and a failure leaves them as they were.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class LovePhotoCallback extends ErrorToaster
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onLoveAck(flagtask, (Void)obj);
    }

    public void onLoveAck(FlagTask flagtask, Void void1)
    {
    }

    public void onLoveSuccess(Task task, HttpResponse2 httpresponse2)
    {
        photo.lovephoto = 1;
        photo.lovenum++;
        pictureActivity.updateLoveState(pictureActivity.currentPosition);
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onLoveSuccess(task, (HttpResponse2)obj);
    }

    /**
     * The photo is captured when the request is made, so a later page change still updates that
     * photo, while the redraw uses whichever page is current then.
     */
    LovePhotoCallback(ComplexPictureActivity complexpictureactivity, Activity activity, TPhoto tphoto)
    {
        super(activity);
        pictureActivity = complexpictureactivity;
        photo = tphoto;
    }

    final ComplexPictureActivity pictureActivity;
    final TPhoto photo;
}
