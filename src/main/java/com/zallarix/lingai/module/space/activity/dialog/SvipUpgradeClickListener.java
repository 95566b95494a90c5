/*
 * Runs when the upgrade button of the tips dialog is tapped. It dismisses the dialog held by the
 * close listener, if any, and starts MemberServeActivity from that listener's context.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MemberServeActivity;

class SvipUpgradeClickListener implements View.OnClickListener{
    final CircleEachotherCloseListener listener;
    SvipUpgradeClickListener(CircleEachotherCloseListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener.dialog != null) {
            listener.dialog.dismiss();
        }
        Intent intent = new Intent(listener.context, MemberServeActivity.class);
        listener.context.startActivity(intent);

    }
}
