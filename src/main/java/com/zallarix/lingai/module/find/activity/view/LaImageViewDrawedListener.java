/*
 * Callback that ScreenLayout hands to LaImageView. It marks the image as drawn and, if the answer
 * layout has already drawn, triggers the share-picture save.
 */
package com.zallarix.lingai.module.find.activity.view;

import com.zallarix.lib.log.LogHelper;

class LaImageViewDrawedListener implements DrawedListener {
    final ScreenLayout screenLayout;

    LaImageViewDrawedListener(ScreenLayout screenLayout) {
        this.screenLayout = screenLayout;
    }

    @Override
    public void onDrawed2() {
        LogHelper.info("ScreenLayout", "mLaImageViewDrawedListener,onDrawed()");
        screenLayout.laImageViewDrawed = true;
        // Mirrors the check in AnsLinLayoutDrawedListener, so the save runs after whichever view
        // draws last.
        if (screenLayout.ansLinLayoutDrawed) {
            LogHelper.info("ScreenLayout", "mLaImageViewDrawedListener,mSaveSharePicListener.onsaveSharePic()");
            screenLayout.saveSharePic();
        }
    }
}
