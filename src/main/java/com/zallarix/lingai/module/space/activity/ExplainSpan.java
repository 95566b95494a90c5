/*
 * Handles taps on the phone-binding link in the credit explanation text by reading profileDone on
 * the activity. An unknown status starts a fetch and leaves the decision to the activity's
 * profileCallback. A bound status shows a tip, and any other status opens BindPhoneActivity. When
 * drawn, the span keeps its link styling but loses the underline.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * Clickable text for phone binding in the credit explanation.
 */
class ExplainSpan extends ClickableSpan {
    /**
     * The explanation screen whose profileDone, profileCallback, showTip and startActivity the
     * click reads; it is fixed when the span is built.
     */
    final CreditImproveExplainActivity activity;

    ExplainSpan(CreditImproveExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // A status of -1 means it is not loaded yet. Info is fetched first, and ProfileCallback
        // then decides what to do.
        if (activity.profileDone == -1) {
            SpaceRequests.startFetchTimeline(activity, Account.getAccount().getId(), 128, activity.profileCallback);
        } else {
            // Status 1 means a phone is already bound, so only a tip is shown. Any other status
            // opens binding.
            if (activity.profileDone == 1) {
                activity.showTip("您已绑定过手机");
            } else {
                Intent phoneIntent = new Intent(activity, BindPhoneActivity.class);
                activity.startActivity(phoneIntent);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The shadow is left alone here, unlike the identity span.
        ds.setUnderlineText(false);
    }
}
