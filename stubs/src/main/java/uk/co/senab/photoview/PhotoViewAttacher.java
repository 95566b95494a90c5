package uk.co.senab.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview, no registry serves it): only
 * the tap listener type that the app's adapters implement.
 */
public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place in the view, each from 0 to 1 */
		void onPhotoTap(View view, float x, float y);
	}
}
