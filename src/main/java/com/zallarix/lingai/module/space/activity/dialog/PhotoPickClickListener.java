/*
 * Handles clicks from a photo source dialog, dispatched by view id; preview, album and cancel each
 * dismiss the dialog first when it is set. Preview either posts the selected paths on EventBus or
 * falls back to the camera, and album opens LocalImageBucketActivity for a result. The caller
 * supplies both request codes and the list of selected paths at construction.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Photo source dialog. usedCount is the number of photos already taken and is used to size the
 * album limit.
 */
final class PhotoPickClickListener implements View.OnClickListener {
    final Dialog dialog;
    /**
     * The same list object is read at click time, so items the owner adds later are seen. It must
     * not be null, because size() is called on it.
     */
    final ArrayList selectedPaths;
    final Activity activity;
    final int photoRequestCode;
    final int usedCount;
    final int albumRequestCode;

    PhotoPickClickListener(Dialog dialog,ArrayList selectedPaths, Activity activity, int photoRequestCode, int usedCount, int albumRequestCode){
       this.dialog = dialog;
       this.selectedPaths = selectedPaths;
       this.activity = activity;
       this.photoRequestCode = photoRequestCode;
       this.usedCount = usedCount;
       this.albumRequestCode = albumRequestCode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_photo://预览
                if (dialog != null) {
                    dialog.dismiss();
                }

                // With nothing selected, the preview button falls back to opening the camera.
                if (selectedPaths.size() > 0) {
                    Bundle b = new Bundle();
                    b.putStringArrayList("selectedPaths", selectedPaths);
                    // The selected paths are posted on the event bus, so the preview is opened by
                    // a subscriber rather than by this class.
                    EventBus.getDefault().post(new AppEvent(EventType.SELECTED_PHOTOS_PREVIEW, b));
                } else {
                    PhotoCaptureUtil.takePhoto(activity, photoRequestCode);
                }

                break;
            // The album result comes back to the activity under albumRequestCode; a usedCount of 6
            // passes a limit of 0.
            case R.id.select_from_album://本地上传
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The album may add up to 6 − usedCount photos. For example, with usedCount 4 the
                // limit is 2.
                activity.startActivityForResult(LocalImageBucketActivity.createIntent(activity, 6 - usedCount), albumRequestCode);
                break;
            // Cancel only dismisses the dialog; nothing is posted or started.
            case R.id.dimiss://取消
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
