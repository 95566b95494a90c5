/*
 * Handles the three buttons of the photo dialog, reading the dialog, activity and request codes
 * through the updater's scan thread. Each branch dismisses the dialog first. The send or camera
 * button posts a PHOTOS_SELECTED AppEvent on the default EventBus with the selected paths when any
 * are selected, and otherwise starts a camera capture under requestCode. The album button starts
 * LocalImageBucketActivity for a result under albumRequestCode, passing 9, the same cap the inline
 * list enforces.
 */
package com.zallarix.lingai.module.session.activity.popup;

import android.os.Bundle;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;

class PhotoActionListener implements View.OnClickListener {
    final PhotoListUpdater updater;

    PhotoActionListener(PhotoListUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_photo:
                updater.scanThread.dialog.dismiss();
                if (updater.selectedPaths.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("selectedPaths", updater.selectedPaths);

                    AppEvent event = new AppEvent(EventType.PHOTOS_SELECTED, updater.selectedPaths);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                } else {
                    PhotoCaptureUtil.takePhoto(updater.scanThread.activity, updater.scanThread.requestCode);
                }
                break;
            case R.id.select_from_album:
                updater.scanThread.dialog.dismiss();
                updater.scanThread.activity.startActivityForResult(LocalImageBucketActivity.createIntent(updater.scanThread.activity, 9), updater.scanThread.albumRequestCode);
                break;
            case R.id.dimiss:
                updater.scanThread.dialog.dismiss();
                break;
        }
    }
}
