package com.largeimage.library.view;

import android.content.Context;
import android.graphics.Canvas;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Stand-in for the image library's own build of SubsamplingScaleImageView, which no registry
 * serves: the real view (subsampling-scale-image-view) with the two members that build adds, a
 * listener told when the preview and then the full image are first drawn, and a local-image flag.
 */
public class LargeImageView extends SubsamplingScaleImageView {

	public interface OnPreviewBigmapDrawedListener {
		/** the preview (or the base layer) is drawn */
		void a();

		/** the full image is drawn */
		void b();
	}

	private OnPreviewBigmapDrawedListener drawnListener;
	private boolean previewDrawn;
	private boolean imageDrawn;
	private boolean localImage;

	public LargeImageView(Context context) {
		super(context);
	}

	public void setOnPreviewBigmapDrawed(OnPreviewBigmapDrawedListener listener) {
		drawnListener = listener;
	}

	public void setIsLocalImage(boolean local) {
		localImage = local;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawnListener == null) return;
		if (!previewDrawn && isReady()) {
			previewDrawn = true;
			drawnListener.a();
		}
		if (!imageDrawn && isImageLoaded()) {
			imageDrawn = true;
			drawnListener.b();
		}
	}
}
