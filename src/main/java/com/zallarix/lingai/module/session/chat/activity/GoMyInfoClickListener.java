/*
 * Click handler that dismisses the activity's dialog and replaces the chat screen with
 * MyInfoActivity for the signed-in account.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MyInfoActivity;

class GoMyInfoClickListener implements View.OnClickListener {

    final UserInfoCallback host;

    GoMyInfoClickListener(UserInfoCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.dialog.dismiss();
        Intent intent = new Intent(host.activity,
                MyInfoActivity.class);
        // "uid" carries the signed-in account's id, not the chat partner's id.
        intent.putExtra("uid", host.activity.account.getId());
        host.activity.startActivity(intent);
        // finish() removes the chat screen, so going back skips past it.
        host.activity.finish();
    }
}
