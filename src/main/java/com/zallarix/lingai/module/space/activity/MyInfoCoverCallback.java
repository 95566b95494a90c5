/*
 * Handles the server reply for a cover or head image: the response body is read as a URL string,
 * kept as the tag of the zoom view's image, and loaded into the activity's head image when it is
 * not empty.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;

class MyInfoCoverCallback extends ErrorToaster<HttpResponse2> {
    final MyInfoActivity infoActivity;

    MyInfoCoverCallback(MyInfoActivity myInfoActivity, Activity activity){
        super(activity);

        this.infoActivity = myInfoActivity;
    }

    @Override
    public void onDataLoaded(Task task, HttpResponse2 response) {
        // The tag is set before the emptiness check, so an empty or null URL still replaces any
        // earlier tag on the image.
        String url = (String)response.getBody();
        ((ImageView)infoActivity.zoomView.findViewById(R.id.iv_zoom)).setTag(url);
        if (!TextUtils.isEmpty(url)) {
            infoActivity.loadHeadImage(url);
        }
    }
}
