/*
 * Keeps a reference to the ShowImageActivity so it can serve as the album adapter's page listener.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * ShowImageActivity相册适配器监听器
 */
class AlbumAdapterListener implements ScaleImageViewAlbumAdapter.PageListener {

    final ShowImageActivity activity;

    AlbumAdapterListener(ShowImageActivity activity) {
        this.activity = activity;
    }

}
