/*
 * Keeps the card's ViewHolder next to the ErrorToaster base, which receives the activity, and adds
 * no result handling of its own.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;

/**
 * A card's comment callback. Comments are written on the detail screen, so nothing on the card
 * sends one; a failure would be shown by the ErrorToaster.
 */
class CommentCallback extends ErrorToaster {

    final TrendsAdapter.ViewHolder holder;

    CommentCallback(TrendsAdapter.ViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }
}
