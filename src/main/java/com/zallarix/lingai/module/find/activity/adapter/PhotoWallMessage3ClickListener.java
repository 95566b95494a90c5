/*
 * Clicking this photo wall item sends message 3 to its pager adapter's handler, leaving the
 * response to that handler.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

class PhotoWallMessage3ClickListener
  implements View.OnClickListener
{
  final PhotoWallPagerAdapter.PhotoWallItemView holder;

  PhotoWallMessage3ClickListener(PhotoWallPagerAdapter.PhotoWallItemView holder)
  {
    this.holder = holder;
  }

  public void onClick(View view)
  {
    this.holder.adapter.handler.sendEmptyMessage(3);
  }
}
