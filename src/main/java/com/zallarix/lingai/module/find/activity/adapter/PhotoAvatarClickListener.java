/*
 * Click listener for a photo wall item's avatar: opens UserSpaceActivity for the photo's user
 * through the adapter's activity.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Opens the space of the user who liked the photo.
 */
class PhotoAvatarClickListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;
    final TPhoto photo;

    PhotoAvatarClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // A photo without a user has nobody to show, so the tap does nothing.
        if (photo.user == null) {
            return;
        }
        UserSpaceActivity.startUserSpace(holder.adapter.activity, photo.user.getId());
    }
}
