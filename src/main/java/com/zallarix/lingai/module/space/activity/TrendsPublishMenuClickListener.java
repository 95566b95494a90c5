/*
 * Handles the three entries of UserTrendsActivity's publish menu. Each one closes the menu dialog,
 * clears menuShown and resets the title bar's right icon, then opens the text, photo or video
 * publishing path.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.ffmpeg.FFmpegRecorderActivity;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.circle.activity.PublishTextTrendActivity;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;

class TrendsPublishMenuClickListener implements View.OnClickListener {
    final UserTrendsActivity activity;

    TrendsPublishMenuClickListener(UserTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.view_pub_word:
                // dismiss is called without a null check, so activity.dialog must hold the menu
                // that is currently shown.
                activity.dialog.dismiss();
                activity.menuShown = false;
                activity.titleBar.rightImage.setImageResource(R.drawable.new_user_top01_not);

                Intent wordIntent = new Intent(activity, PublishTextTrendActivity.class);
                activity.startActivity(wordIntent);
                break;

            case R.id.view_pub_photo:
                activity.dialog.dismiss();
                activity.menuShown = false;
                activity.titleBar.rightImage.setImageResource(R.drawable.new_user_top01_not);

                Intent intent = LocalImageBucketActivity.createIntent(activity, 9);
                // The picker's result returns to the activity's onActivityResult with request code
                // 1002, which must stay distinct from the 1001 passed to the recorder.
                activity.startActivityForResult(intent, 1002);
                break;

            case R.id.view_pub_video:
                activity.dialog.dismiss();
                activity.menuShown = false;
                activity.titleBar.rightImage.setImageResource(R.drawable.new_user_top01_not);

                FFmpegRecorderActivity.startForResult(activity, 1001);
                break;
        }
    }
}
