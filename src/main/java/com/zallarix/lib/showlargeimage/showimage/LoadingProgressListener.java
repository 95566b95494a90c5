/*
 * Drives the activity layout's spinner from the large image view's preview callbacks; callback a
 * also schedules the switch from the transition view to the pager.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.view.View;

import com.largeimage.library.view.LargeImageView;

/**
 * ShowImageActivity加载进度监听器
 */
class LoadingProgressListener implements LargeImageView.OnPreviewBigmapDrawedListener {

    final ShowImageActivity activity;

    LoadingProgressListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The spinner shows at once, and 600 ms later HideLoadingRunnable hides it along with the
        // transition view.
        activity.layout.setProgressBarVisibility(View.VISIBLE);
        // 延迟600毫秒后隐藏进度条和占位视图
        activity.layout.postDelayed(new HideLoadingRunnable(this), 600L);
    }

    @Override
    public void b() {
        // Only hides the spinner; the transition view and pager keep their visibility.
        activity.layout.setProgressBarVisibility(View.GONE);
    }

}
