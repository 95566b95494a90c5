package com.zallarix.lib.localalbum;

import android.view.View;
import android.view.animation.Animation;

/**
 * Same as the title bar case, but for the bottom bar: a hardware layer during the animation, none
 * once it ends.
 */
class SecondLayerAnimationListener implements Animation.AnimationListener {
    final BrowserAlbumLargeImagesActivity activity;

    SecondLayerAnimationListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.bottomTitleBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bottomTitleBar.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
