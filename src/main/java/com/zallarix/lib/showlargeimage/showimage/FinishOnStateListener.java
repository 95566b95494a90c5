/*
 * Finishes the activity when a SmoothImageView transform completes with state 2.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * 变换动画结束后，状态为2时关闭页面
 */
class FinishOnStateListener implements SmoothImageView.SmoothImageStateListener {

    final ShowImageActivity activity;

    FinishOnStateListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformComplete(int state) {
        // Only state 2 passes this check; state 1 and any other value leave the page open.
        if (state != 1 && state == 2) {
            // Any throwable from finish is swallowed so it does not escape the transform callback.
            try {
                activity.finish();
            } catch (Throwable t) {
            }
        }
    }

}
