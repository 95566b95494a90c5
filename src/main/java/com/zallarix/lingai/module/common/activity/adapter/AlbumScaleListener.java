/*
 * Keeps a reference to a ScaleImageViewAlbumAdapter as an ImageLoadCallback and declares no
 * methods beyond its constructor.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import com.zallarix.lib.gif.ImageLoadCallback;

class AlbumScaleListener implements ImageLoadCallback {
    final ScaleImageViewAlbumAdapter adapter;

    AlbumScaleListener(ScaleImageViewAlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
