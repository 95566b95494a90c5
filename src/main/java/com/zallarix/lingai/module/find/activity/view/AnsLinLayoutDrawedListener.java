/*
 * Callback that ScreenLayout hands to AnsLinLayout. It marks the answer layout as drawn and, if
 * the image view has already drawn, triggers the share-picture save.
 */
package com.zallarix.lingai.module.find.activity.view;

import com.zallarix.lib.log.LogHelper;

class AnsLinLayoutDrawedListener implements DrawedListener {
    final ScreenLayout screenLayout;

    AnsLinLayoutDrawedListener(ScreenLayout screenLayout) {
        this.screenLayout = screenLayout;
    }

    @Override
    public void onDrawed2() {
        LogHelper.info("ScreenLayout", "mAnsLinLayoutDrawedListener,onDrawed()");
        screenLayout.ansLinLayoutDrawed = true;
        // Whichever of the two draw callbacks runs second sees both flags set and performs the
        // save.
        if (screenLayout.laImageViewDrawed) {
            LogHelper.info("ScreenLayout", "mAnsLinLayoutDrawedListener,mSaveSharePicListener.onsaveSharePic()");
            screenLayout.saveSharePic();
        }
    }
}
