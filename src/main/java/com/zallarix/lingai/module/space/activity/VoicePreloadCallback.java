/*
 * Keeps a UserSpaceActivity reference but overrides no SimpleImageLoadingListener method, so every
 * loading event gets the base class's empty handling.
 */
package com.zallarix.lingai.module.space.activity;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener of the voice file's preload into the loader's disk cache; the voice plays from there.
 */
class VoicePreloadCallback extends SimpleImageLoadingListener {
    final UserSpaceActivity activity;

    VoicePreloadCallback(UserSpaceActivity activity) {
        this.activity = activity;
    }
}
