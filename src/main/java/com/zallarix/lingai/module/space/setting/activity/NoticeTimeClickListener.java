/*
 * Handles the buttons of the receive-mode dialog in SetNoticeTimeActivity. Each of the three mode
 * buttons dismisses the dialog and sends the chosen mode to the server through SpaceRequests, with
 * activity.unbindCallback as the callback. It then sets receiveMode and redraws the text at once,
 * without waiting for the reply.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;

class NoticeTimeClickListener implements View.OnClickListener {


    SetNoticeTimeActivity activity;
    NoticeTimeClickListener(SetNoticeTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Buttons map to modes as first 3, second 1, third 0; for example, second_button sends
            // mode 1 and shows mode 1.
            case R.id.first_button:
                activity.dialog.dismiss();
                SpaceRequests.startFetchSpaceStat(3, -1, -1, activity.unbindCallback);
                activity.receiveMode = 3;
                activity.refreshReceiveModeText(activity.receiveMode);
                break;
            case R.id.second_button:
                activity.dialog.dismiss();
                SpaceRequests.startFetchSpaceStat(1, -1, -1, activity.unbindCallback);
                activity.receiveMode = 1;
                activity.refreshReceiveModeText(activity.receiveMode);
                break;
            case R.id.third_button:
                activity.dialog.dismiss();
                SpaceRequests.startFetchSpaceStat(0, -1, -1, activity.unbindCallback);
                activity.receiveMode = 0;
                activity.refreshReceiveModeText(activity.receiveMode);
                break;
            // Any other id only closes the dialog, leaving the mode unchanged.
            default:
                activity.dialog.dismiss();
                break;
        }
    }
}
