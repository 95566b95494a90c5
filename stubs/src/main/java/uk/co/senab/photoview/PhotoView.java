package uk.co.senab.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (uk.co.senab.photoview, no registry serves it): an ImageView that reports
 * single taps to its OnPhotoTapListener, zooms on a double tap and can be set back to a scale.
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher.OnPhotoTapListener tapListener;
	private final GestureDetector detector;

	public PhotoView(Context context) {
		super(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null && getWidth() > 0 && getHeight() > 0) {
					// These are fractions of the view's size; PhotoView measures against the shown
					// picture's bounds.
					tapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setScale(getScaleX() > 1.0F ? 1.0F : 2.0F, true);
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		tapListener = listener;
	}

	public void setScale(float scale, boolean animate) {
		// Scales the whole view, where PhotoView zooms the picture inside it.
		if (animate) {
			animate().scaleX(scale).scaleY(scale).start();
		} else {
			setScaleX(scale);
			setScaleY(scale);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
