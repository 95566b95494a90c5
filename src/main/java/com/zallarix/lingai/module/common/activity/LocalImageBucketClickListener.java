/*
 * Starts a camera capture through PhotoCaptureUtil.takePhoto when its view is clicked, passing the
 * bucket activity and the fixed second argument 2.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lingai.calendar.PhotoCaptureUtil;

class LocalImageBucketClickListener implements View.OnClickListener {

    final LocalImageBucketActivity activity;

    LocalImageBucketClickListener(LocalImageBucketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoCaptureUtil.takePhoto(activity, 2);
    }
}
