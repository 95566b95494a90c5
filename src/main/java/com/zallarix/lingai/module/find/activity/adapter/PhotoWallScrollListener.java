/*
 * Restores a photo wall item to its photo layout once it scrolls far enough out of view while the
 * photo layout is hidden.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.ViewTreeObserver;

class PhotoWallScrollListener
  implements ViewTreeObserver.OnScrollChangedListener
{
  final PhotoWallPagerAdapter.PhotoWallItemView holder;

  PhotoWallScrollListener(PhotoWallPagerAdapter.PhotoWallItemView holder)
  {
    this.holder = holder;
  }

  public void onScrollChanged()
  {
    if (!this.holder.photoLayout.isShown()) {
      int[] location = new int[2];
      this.holder.getLocationOnScreen(location);
      int i = location[0];
      // Triggers when the item's left edge is over 300 px off the left, or within 50 px of the
      // right edge; e.g. screenWidth 1080 and x 1040 leaves 40.
      if ((i < -300) || (this.holder.adapter.screenWidth - i < 50)) {
        this.holder.photoLayout.setVisibility(0);
        this.holder.likeLayout.setVisibility(8);
      }
    }
  }
}
