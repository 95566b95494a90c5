/*
 * Posted with a delay, it hides the spinner and the transition image view and shows the pager in
 * their place.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

/**
 * 隐藏进度条和占位视图，显示图片视图的Runnable
 */
class HideLoadingRunnable implements Runnable {

    final LoadingProgressListener owner;

    HideLoadingRunnable(LoadingProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // It reaches the activity's views through the owning listener's activity field.
        owner.activity.layout.setProgressBarVisibility(View.GONE);
        owner.activity.smoothImageView.setVisibility(View.GONE);
        owner.activity.viewPager.setVisibility(View.VISIBLE);
    }

}
