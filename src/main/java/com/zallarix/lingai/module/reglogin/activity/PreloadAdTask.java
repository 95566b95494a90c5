/*
 * Loads LoadingActivity's start ad image off the main thread through Universal Image Loader, so
 * its caches already hold the image when the ad is shown.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fetches the start ad's image into the image cache, so the ad screen shows it at once.
 */
class PreloadAdTask extends AsyncTask<Void, Void, Void> {
    final LoadingActivity owner;

    PreloadAdTask(LoadingActivity owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String image = owner.startAd.image;
        // Skipped when the ad has no image or ImageLoader has not been initialised; nothing is
        // loaded then.
        if (!TextUtils.isEmpty(image) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().loadImageSync(image);
        }
        return null;
    }
}
