/*
 * Handles the two buttons on a present card. One flips the card toward its message side; the other
 * closes the dialog and opens the user space for the present's uid.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.activity.anmin.CardFlipHelper;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.model.Present;

final class ShowPresentClickListener implements View.OnClickListener {
    final CardFlipHelper cardFlipHelper;
    final Dialog dialog;
    final Context context;
    final Present present;

    ShowPresentClickListener(CardFlipHelper cardFlipHelper, Dialog dialog, Context context, Present present){
        this.cardFlipHelper = cardFlipHelper;
        this.dialog = dialog;
        this.context = context;
        this.present = present;
    }

    @Override
    public void onClick(View view) {
        // Ids other than these two fall through with no action.
        switch (view.getId()) {
            case R.id.leave_word:
                // Uses the same flip arguments as the send card's message button.
                cardFlipHelper.startFlip(1, 0, 90);
                break;
            case R.id.to_see:
                // The dialog is dismissed without a null check, so it must be set for this button
                // to work.
                dialog.dismiss();
                UserSpaceActivity.startUserSpace(context, present.uid);
                break;
        }
    }
}
