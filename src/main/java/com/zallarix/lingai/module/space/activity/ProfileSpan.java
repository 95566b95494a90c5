/*
 * Link in the credit explanation text that always opens MyInfoActivity for the logged-in account.
 * It makes no status check, unlike the phone and identity links.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallarix.lingai.module.common.model.Account;

/**
 * Clickable text that opens the info page of the current account.
 */
class ProfileSpan extends ClickableSpan {
    final CreditImproveExplainActivity activity;

    ProfileSpan(CreditImproveExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Account.getAccount() is called at tap time, so it must return an account then, or the
        // getId call below fails.
        Intent intent = new Intent(activity, MyInfoActivity.class);
        // The uid passed is the logged-in account, so the page always shows one's own info.
        intent.putExtra("uid", Account.getAccount().getId());
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the default link colour but drops the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
