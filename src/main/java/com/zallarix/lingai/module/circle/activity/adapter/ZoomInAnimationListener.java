/*
 * Marks the card's trend as lauded when the zan animation ends; nothing happens at its start or on
 * a repeat.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.zallarix.lingai.R;

/**
 * Ends the zan animation of a trends card: the trend counts as lauded, its count goes up by one
 * and the zan icon turns to the "already" state.
 */
class ZoomInAnimationListener implements Animation.AnimationListener {

    final TrendsAnimationCallback callback;

    ZoomInAnimationListener(TrendsAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TrendsAdapter.ViewHolder holder = callback.holder;
        // Only the local model and views change: a laudnum of 4 becomes 5 and the count shows "5",
        // and the 求赞 tip is hidden once the trend is lauded.
        holder.trend.haslaud = 1;
        holder.trend.laudnum++;
        holder.zanCountText.setText(holder.trend.laudnum + "");
        holder.zanImage.setImageResource(R.drawable.btn_trends_zan_already);
        holder.decTip.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
