/*
 * Puts the activity's top title bar on a hardware layer only while an animation runs, and drops
 * the layer when it ends.
 */
package com.zallarix.lib.localalbum;

import android.view.View;
import android.view.animation.Animation;

class FirstLayerAnimationListener implements Animation.AnimationListener {
    final BrowserAlbumLargeImagesActivity activity;

    FirstLayerAnimationListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A hardware layer lets the animated bar be drawn from a cached texture for each frame,
        // and removing it afterwards frees that memory.
        activity.topTitleBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topTitleBar.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
