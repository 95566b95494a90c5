/*
 * Handles taps on rows of the whisper chat list, taking the message from the row view's tag. The
 * itemId argument is used as an action code. Code 0 opens the content by message type, 1 opens a
 * copy/delete menu, 2 opens the contact's user space, and 3 hands the row to onResendClick.
 * Dialogs live in the activity's single dialog field, and an open one is dismissed before a new
 * one replaces it.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.session.activity.AMapShowActivity;
import com.zallarix.lingai.module.session.activity.LoveQAActivity;
import com.zallarix.lingai.module.session.activity.LoveQaAnswerActivity;
import com.zallarix.lingai.module.session.activity.LoveQaReplyActivity;
import com.zallarix.lingai.module.session.activity.VideoPlayActivity2;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.QaAnswerMessage;
import com.zallarix.lingai.module.session.chat.message.QaQuestionMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {


    ItemClickListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long itemId) {
        LogHelper.info("clickPosition", position);
        // The row view's tag must hold that row's AbstractChatMessage, and each case below casts
        // it to the subclass its type implies.
        AbstractChatMessage message = (AbstractChatMessage) view.getTag();
        if (itemId == 0) {

            // Types not listed here do nothing.
            switch (message.getType()) {
                case 1000: {
                    ImageView playImageView = (ImageView) view
                            .findViewById(R.id.iv_play);
                    VoiceMessage message1 = (VoiceMessage) message;
                    // The row's play image is passed along with the message.
                    activity.playVoice(message1, playImageView);

                    return;
                }
                case 1001:
                    // Passes the tapped position and the whole item list, not just the tapped
                    // message.
                    activity.sendImageList(position, activity.adapter.getItems());
                    return;
                case 102:
                    // The old dialog is closed first, so only one stays on screen.
                    DialogUtils.dismissDialog(activity.dialog);
                    activity.dialog = com.zallarix.lingai.birthday.DialogUtils
                            .showTipsDialog(activity, "提示",
                                    "抱歉，此版本不支持该功能", "我知道了",
                                    new DialogDismissListener(this), null, null);
                    activity.dialog.show();
                    return;
                case 1002:

                    VideoMessage videoMessage = ((VideoMessage) message);
                    String url = videoMessage.getFilePath();
                    LogHelper.verbose("test", "fileUrl: " + url);
                    // Urls starting with "http", which includes https, play directly. Local paths
                    // play only if the file still exists, otherwise a toast is shown.
                    if ((url.startsWith("http")) || (new File(url).exists())) {
                        VideoPlayActivity2.start(activity, url);
                    } else {
                        Toast.makeText(activity, "该视频已过期或已被清理", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 105:
                    Intent quesIntent = null;
                    // A question with a non-zero author flag opens LoveQAActivity with code 1002.
                    // Otherwise the reply screen opens, both with the question id.
                    if (message.getAuthorFlag() != 0) {
                        quesIntent = LoveQAActivity.createIntent(
                                activity.context, activity.user,
                                1002,
                                ((QaQuestionMessage) message).getQuestionId());

                    } else {
                        quesIntent = LoveQaReplyActivity.createIntent(
                                activity.context, activity.user, ((QaQuestionMessage) message).getQuestionId());
                    }

                    activity.startActivity(quesIntent);
                    return;
                case 106:
                    Intent answerIntent = null;
                    // Both branches open LoveQaAnswerActivity with the contact id and answer id,
                    // and differ only in code 1003 or 1004.
                    if (message.getAuthorFlag() != 0) {
                        answerIntent = LoveQaAnswerActivity.createIntent(
                                activity.context, activity.user.getId(),
                                1003,
                                ((QaAnswerMessage) message).getAnswerId());
                    } else {
                        answerIntent = LoveQaAnswerActivity
                                .createIntent(activity.context,
                                        activity.user.getId(),
                                        1004,
                                        ((QaAnswerMessage) message)
                                                .getAnswerId());
                    }

                    activity.startActivity(answerIntent);
                    return;
                case 1003:
                    LocationMessage locationMessage = (LocationMessage) message;
                    // Longitude is passed before latitude.
                    Intent locationIntent = AMapShowActivity.createIntent(
                            activity.context, locationMessage.getLongitude(),
                            locationMessage.getLatitude());
                    // This last case has no return and simply leaves the switch, which ends the
                    // method.
                    activity.startActivity(locationIntent);

            }

        } else if (itemId == 1) {
            // The menu listener keeps the message and its row position for the later delete.
            MessageMenuListener menuListener = new MessageMenuListener(this, message, position);

            // Deletion is offered only for types 1, 108, 2 and 109. Copy is decided inside
            // showChatMenu.
            boolean canDelete = ((message.getType() == 1)
                    || (message.getType() == 108)
                    || (message.getType() == 2)
                    || (message.getType() == 109));

            DialogUtils.dismissDialog(activity.dialog);
            // The menu is kept in the dialog field, so MessageMenuListener can dismiss it.
            activity.dialog = DialogHelper
                    .showChatMenu(activity, view, true, canDelete,
                            false, menuListener);
        } else if (itemId == 2) {
            // Opens the chat contact's space, whichever row was tapped.
            UserSpaceActivity.startUserSpace(activity, activity.user.getId());
        } else if (itemId == 3) {
            activity.onResendClick(message, position);
        }
    }

}
