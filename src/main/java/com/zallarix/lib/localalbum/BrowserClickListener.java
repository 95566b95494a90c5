/*
 * Forwards every click on the view it is attached to into the browser activity's onAfterCreate.
 */
package com.zallarix.lib.localalbum;

import android.view.View;

class BrowserClickListener implements View.OnClickListener {
    final BrowserAlbumLargeImagesActivity activity;

    BrowserClickListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAfterCreate();
    }
}
