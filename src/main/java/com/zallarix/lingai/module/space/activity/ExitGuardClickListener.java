/*
 * Decides whether leaving UserInfoActivity needs confirmation. If it does, it shows a tips dialog
 * whose exit button finishes the activity through ExitFinishClickListener; otherwise it finishes
 * at once.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

import com.zallarix.lingai.birthday.DialogUtils;

/**
 * 实现用户退出的操作.
 */
class ExitGuardClickListener implements View.OnClickListener {
    ExitGuardClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    final UserInfoActivity activity;

    @Override
    public void onClick(View view) {
        // Only the user's own profile with a loaded infoState under 60 percent gets the dialog.
        // For example, 59 shows it, while 60 or a null infoState finishes immediately.
        if ((activity.isSelf) && (activity.infoState != null) && (activity.infoState.getPercent() < 60)) {
            activity.dialog = DialogUtils.showTipsDialog(activity, null,
                    "你的资料完整度低于60%，语音介绍收听功能未激活。确认退出？", "退出并保存", new ExitFinishClickListener(this),
                    "继续填写", null);
            // Returning keeps the activity open until a dialog button is used.
            return;
        }
        activity.finish();
    }


}
