/*
 * Implements ImageLoadCallback while only keeping a reference to its adapter; it adds no methods
 * here.
 */
package com.zallarix.lib.showlargeimage.showimage;

import com.zallarix.lib.gif.ImageLoadCallback;

class ItemTapListener implements ImageLoadCallback {

	final ScaleImageViewAlbumAdapter adapter;

	ItemTapListener(ScaleImageViewAlbumAdapter scaleimageviewalbumadapter) {
		super();
		adapter = scaleimageviewalbumadapter;
	}
}
