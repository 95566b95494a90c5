/*
 * Fetches an image address for UserSpaceActivity's zoom view. The string body is saved as the tag
 * of iv_zoom inside zoomView and, when it is non-empty, loaded into zoomImage. Failures fall to
 * the inherited base class handler.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;

class ZoomImageLoadCallback extends ErrorToaster
{
    final UserSpaceActivity activity;

    ZoomImageLoadCallback(UserSpaceActivity userSpaceActivity, Activity host)
    {
        super(host);
        activity = userSpaceActivity;
    }

    public void onResultSuccess(Task task, HttpResponse2 response)
    {
        String str = (String)response.getBody();
        ((ImageView)this.activity.zoomView.findViewById(R.id.iv_zoom)).setTag(str);
        LogHelper.info("lxq", "ImageLoaderUtil.display(msg,(ImageView)zoomView , true,50) msg" + str);
        // TextUtils.isEmpty covers both null and "", so the tag may be set to null or empty while
        // no image load happens.
        if (!TextUtils.isEmpty(str))
            activity.loadImage(activity.zoomImage, str);
    }

    @Override
    public void onResultSuccess(Task task, Object result)
    {
        // The cast routes to the HttpResponse2 overload rather than back into this method.
        onResultSuccess(task, (HttpResponse2) result);
    }


}
