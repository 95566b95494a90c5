/*
 * Click listener that opens UserSpaceActivity for the photo's user, reached through the item
 * view's adapter and its activity.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Opens the space of the other user on the mutual-like card.
 */
class PhotoUserClickListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;
    final TPhoto photo;

    PhotoUserClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // A photo without a user opens nothing.
        if (photo.user == null) {
            return;
        }
        UserSpaceActivity.startUserSpace(holder.adapter.activity, photo.user.getId());
    }
}
