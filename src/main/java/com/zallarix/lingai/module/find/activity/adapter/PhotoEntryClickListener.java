/*
 * Click listener that asks the photo wall item view to play its entry animation with 0 and this
 * photo.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Starts the entry animation only for photos that carry a user.
 */
class PhotoEntryClickListener
  implements View.OnClickListener
{
  final TPhoto photo;
  final PhotoWallPagerAdapter.PhotoWallItemView holder;

  PhotoEntryClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo)
  {
    this.holder = holder;
    this.photo = photo;
  }

  public void onClick(View view) {
    // A photo with no user is ignored, and nothing plays.
    if (this.photo.user != null)
      this.holder.playEntryAnimation(0, this.photo);
  }
}
