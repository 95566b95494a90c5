/*
 * Applies the avatar selected in HeadsRecordActivity's list when the title bar's right text is
 * tapped. It sends the head's id through SpaceRequests, with uploadCallback receiving the result.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.HeadModel;

class HeadSetPhotoClickListener implements View.OnClickListener {
    final HeadsRecordActivity activity;

    HeadSetPhotoClickListener(HeadsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_titlebar:
                final HeadModel headModel = activity.adapter.getSelectedHead();
                // With no selection, nothing happens. A head whose cur is 1 only shows the
                // "already the current avatar" tip and sends nothing.
                if (headModel != null) {
                    if (headModel.cur == 1) {
                        activity.showTip("已经是当前头像");
                        return;
                    }

                    activity.selectedPosition = 0;
                    // The button is disabled to block repeat taps; AvatarUploadCallback re-enables
                    // it on both success and failure.
                    activity.titleBar.rightText.setEnabled(false);
                    LogHelper.verbose("test", headModel.id + " ");
                    LogHelper.verbose("test", headModel.time);
                    LogHelper.verbose("test", headModel.url);

                    // Integer.parseInt throws NumberFormatException if the id is not a decimal
                    // integer.
                    SpaceRequests.startFetchPage(Integer.parseInt(headModel.id), activity.selectedPosition, activity.uploadCallback);
                }
                break;
        }

    }
}
