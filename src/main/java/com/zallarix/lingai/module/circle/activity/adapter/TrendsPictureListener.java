/*
 * Opens SimplePictureActivity over the post's photoList, starting at the holder's index.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.circle.model.TrendsInfo;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;

class TrendsPictureListener implements View.OnClickListener
{
    final TrendsAdapter.ViewHolder holder;
    final TrendsInfo info;
    
    TrendsPictureListener(final TrendsAdapter.ViewHolder holder, final TrendsInfo info) {
        this.holder = holder;
        this.info = info;
    }
    
    public void onClick(final View view) {
        // holder.index is read at click time, so the index current when the user taps is used, not
        // the one at construction.
        SimplePictureActivity.start(this.holder.outer.context, SimplePictureActivity.newIntent(this.holder.outer.context, this.holder.index, this.info.photoList));
    }
}
