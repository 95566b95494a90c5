/*
 * Click listener that calls the item view's playEntryAnimation with -2 and no photo, so it holds
 * only the item view.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

/**
 * A tap on the liker's card turns it back to the photo.
 */
class PhotoWallRefreshListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;

    PhotoWallRefreshListener(PhotoWallPagerAdapter.PhotoWallItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.playEntryAnimation(-2, null);
    }
}
