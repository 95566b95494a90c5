/*
 * Opens the membership screen from the VIP tips dialog. A click dismisses the dialog, then starts
 * the activity built by MemberServeActivity.newIntent with the stored context.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MemberServeActivity;

final class VipServeClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;

    VipServeClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        context.startActivity(MemberServeActivity.newIntent(context));
    }
}
