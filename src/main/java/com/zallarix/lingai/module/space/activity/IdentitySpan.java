/*
 * Handles taps on the identity link in the credit explanation by reading identityDone on the
 * activity. A value of -1 starts a fetch, and identityCallback acts on its result. A value of 1
 * shows a tip, and any other value opens AuthenticateIdCardFirstActivity. When drawn, both the
 * underline and the shadow are removed.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * Clickable text for identity verification in the credit explanation.
 */
class IdentitySpan extends ClickableSpan {
    final CreditImproveExplainActivity activity;

    IdentitySpan(CreditImproveExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // A status of -1 means it is not loaded yet. Info is fetched first, and the callback then
        // decides what to show.
        if (activity.identityDone == -1) {
            // The request uses the logged-in account's id, so Account.getAccount() must return an
            // account at tap time. The choice is then made in IdentityCallback.handleAuthResult,
            // which repeats the branch below.
            SpaceRequests.startFetchTimeline(activity, Account.getAccount().getId(), 128, activity.identityCallback);
        } else {
            // Status 1 means already verified, so only a tip is shown. Any other status opens
            // verification.
            if (activity.identityDone == 1) {
                activity.showTip("您已进行过身份认证");
            } else {
                Intent idcardIntent = new Intent(activity, AuthenticateIdCardFirstActivity.class);
                activity.startActivity(idcardIntent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Underline and shadow are cleared so the link blends with the surrounding text.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
