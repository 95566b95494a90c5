/*
 * Click listener that starts PresentListActivity for the photo's user, passing the user's id and
 * name as the "userId" and "userName" extras.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;
import android.content.Intent;
import com.zallarix.lingai.module.space.activity.PresentListActivity;

import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Opens the present list to send the photo's owner a gift.
 */
class PhotoPresentClickListener implements View.OnClickListener {
    final PhotoWallPagerAdapter.PhotoWallItemView holder;
    final TPhoto photo;

    PhotoPresentClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // No user means no recipient, so nothing opens.
        if (photo.user == null) {
            return;
        }
        // Started from the adapter's activity, so the present list opens on top of the photo
        // wall's screen.
        Intent intent = new Intent(holder.adapter.activity, PresentListActivity.class);
        intent.putExtra("userId", photo.user.getId());
        intent.putExtra("userName", photo.user.getName());
        holder.adapter.activity.startActivity(intent);
    }
}
