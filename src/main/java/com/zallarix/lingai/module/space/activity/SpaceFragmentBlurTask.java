/*
 * Blurs a bitmap on a background thread, then on the UI thread shows the original in the
 * fragment's zoomImage and the blurred copy in zoomBlurImage. doInBackground delegates to
 * applyBlur, and onPostExecute delegates to showBlurred.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zallarix.lingai.calendar.ImageUtils;

class SpaceFragmentBlurTask extends AsyncTask<Void, Void, Bitmap> {
	final UserInfoRequestCallback listener;
	final Bitmap bitmap;

	SpaceFragmentBlurTask(UserInfoRequestCallback paramSpaceFragmentImageLoadListener, Bitmap paramBitmap){
		listener = paramSpaceFragmentImageLoadListener;
		bitmap    = paramBitmap;
	}

	protected Bitmap applyBlur(Void... paramVarArgs) { return ImageUtils.blurBitmap(bitmap, 33); }

	/**
	 * This runs from onPostExecute on the UI thread, which is why it may set the image views
	 * directly.
	 */
	protected void showBlurred(Bitmap paramBitmap) { listener.fragment.zoomImage.setImageBitmap(bitmap);
		listener.fragment.zoomBlurImage.setImageBitmap(paramBitmap);
	}

	@Override
	protected Bitmap doInBackground(Void... paramArrayOfVoid)
	{
		return applyBlur(paramArrayOfVoid);
	}

	@Override
	protected void onPostExecute(Bitmap paramObject)
	{
		showBlurred(paramObject);
	}

}
