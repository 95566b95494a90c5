/*
 * Draws a volume meter by showing a growing bottom slice of a sound-wave bitmap. setVoiceLaud
 * stores the level and schedules a redraw. onDraw maps the level to one of eight steps and copies
 * the matching bottom part of the image into a rectangle whose top rises with the level.
 * onSizeChanged records the view and image sizes that onDraw uses. setSoundWaveImage therefore has
 * to be called before the view is first sized; otherwise the image size stays 0 and the source
 * slice is empty.
 */
package com.zallarix.lingai.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.device.DisplayUtil;

/**
 * 录音时显示的音量状态view
 * 
 * 
 */
public class ViewMicrophone extends View {

	protected Paint paint;
	private Bitmap soundWave;
	private int voiceLoud;
	private int viewWidth;
	private int viewHeight;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Horizontal inset of the drawn image and vertical margin, both in scaled pixels.
	 */
	private int padding = DisplayUtil.scaleToPx(8);
	private int margin = DisplayUtil.scaleToPx(13);
	private int initLevel;
	private int micRectY;
	private int micRectHeight;
	private RectF destRect;
	private Rect srcRect;
	private int maskRectY;
	private int maskRectHeight;

	public ViewMicrophone(Context context) {
		super(context);
		initPaint(context);
	}

	public ViewMicrophone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public ViewMicrophone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		initLevel = -1;
	}

	public Bitmap getSoundWaveImage() {
		return soundWave;
	}

	public int getVoiceLaud() {
		return voiceLoud;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A negative level throws here, matching the check in the setter.
		if (voiceLoud < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}

		// Below 100 the source starts at 7/8, so only the bottom eighth shows, and each higher
		// band shows one eighth more. E.g. level 1000 uses 5/8: an image height of 80 gives a
		// source top of 50. With a view height of 200 and margin 13, the destination top is
		// 174*5/8 = 108 and the bottom is 200 - 32 = 168.
		if (voiceLoud < 100) {
			maskRectY = imageHeight * 7 / 8;
			micRectY = (viewHeight - margin * 2) * 7 / 8;

			// The destination bottom is the same in every band, so only the top moves as the level
			// changes.
			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 100 && voiceLoud < 800) {
			maskRectY = imageHeight * 6 / 8;
			micRectY = (viewHeight - margin * 2) * 6 / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 800 && voiceLoud < 1800) {
			maskRectY = imageHeight * 5 / 8;
			micRectY = (viewHeight - margin * 2) * 5 / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 1800 && voiceLoud < 2800) {
			maskRectY = imageHeight * 4 / 8;
			micRectY = (viewHeight - margin * 2) * 4 / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 2800 && voiceLoud < 4000) {
			maskRectY = imageHeight * 3 / 8;
			micRectY = (viewHeight - margin * 2) * 3 / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 4000 && voiceLoud < 5000) {
			maskRectY = imageHeight * 2 / 8;
			micRectY = (viewHeight - margin * 2) * 2 / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 5000 && voiceLoud < 5600) {
			maskRectY = imageHeight / 8;
			micRectY = (viewHeight - margin * 2) / 8;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, maskRectY, imageWidth, imageHeight);

		} else if (voiceLoud >= 5600) {
			// At 5600 and above, the whole image is shown, starting just below the top margin.
			micRectY = margin;

			destRect = new RectF(padding, micRectY, viewWidth - padding, viewHeight - margin * 5 / 2);

			srcRect = new Rect(0, 0, imageWidth, imageHeight);

		}

		if (null != soundWave) {
			// srcRect is scaled into destRect, so the slice stretches to fill it.
			canvas.drawBitmap(soundWave, srcRect, destRect, paint);
			LogHelper.info("draw", "draw");
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		viewWidth = getWidth();
		viewHeight = getHeight();

		// This is the only place the image size is read, so a bitmap set later is not measured
		// until the next size change.
		if (null != soundWave) {
			imageWidth = soundWave.getWidth();
			imageHeight = soundWave.getHeight();
		}

		LogHelper.info("draw", micRectY + "=microphoneImageRectFY1  ");
		LogHelper.info("draw", micRectHeight + "=microphoneImageRectFHeight1  ");
		LogHelper.info("draw", maskRectY + "=maskRectY1  ");
		LogHelper.info("draw", maskRectHeight + "=maskRectHeight1  ");
	}

	public void setSoundWaveImage(int soundWaveImage) {

		// Decodes the bitmap immediately; its size is picked up at the next onSizeChanged.
		this.soundWave = BitmapFactory.decodeResource(getResources(), soundWaveImage);
	}

	/**
	 * 设置音量大小
	 * 
	 * @param voiceLoud
	 */
	public void setVoiceLaud(int voiceLoud) {
		if (voiceLoud < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		this.voiceLoud = voiceLoud;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}
}
