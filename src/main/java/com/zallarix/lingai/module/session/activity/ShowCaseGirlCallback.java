/*
 * One listener serves both buttons and tells them apart by view id.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;

/**
 * The preview's two buttons: "发送" hands the shown photo's path back to the chat, "取消" only
 * closes the preview.
 */
class ShowCaseGirlCallback implements View.OnClickListener {

    final WhisperPreviewPictureActivity activity;

    ShowCaseGirlCallback(WhisperPreviewPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the send button sets a result here; any other view finishes without setting one.
        if (v.getId() == R.id.tv_send) {
            Intent data = new Intent();
            // The url comes from the page the pager last reported as selected, kept in
            // currentPosition.
            data.putExtra("url", activity.imageList.get(activity.currentPosition).url);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
