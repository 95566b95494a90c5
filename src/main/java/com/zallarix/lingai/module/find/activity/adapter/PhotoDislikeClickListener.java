/*
 * Click listener for a photo wall item's dislike icon; it reports the choice to the adapter's
 * handler.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.TPhoto;

/**
 * Marks the photo with likeState 1 and tells the handler it is disliked (ACTION_DISLIKE with the
 * photo's index), unless the state is already 2.
 */
class PhotoDislikeClickListener
  implements View.OnClickListener
{
  final TPhoto photo;
  final PhotoWallPagerAdapter.PhotoWallItemView holder;

  PhotoDislikeClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder, TPhoto photo)
  {
    this.holder = holder;
    this.photo = photo;
  }

  public void onClick(View view)
  {
    // State 2 ignores the tap entirely: no icon change and no message.
    if (this.photo.likeState != 2) {
      this.photo.likeState = 1;
      this.holder.unlikeIcon.setImageResource(R.drawable.icon_dislike_sel);
      // arg1 is the photo's position in adapter.photos, or -1 if the photo is no longer in the
      // list.
      this.holder.adapter.handler.sendMessage(this.holder.adapter.handler.obtainMessage(TPhoto.ACTION_DISLIKE,
          this.holder.adapter.photos.indexOf(this.photo), 0));
    }
  }
}
