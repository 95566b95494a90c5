/*
 * Draws one still bitmap, the first image of a GIF raw resource decoded at most maxWidth wide,
 * stretched over its bounds. Paint, bitmap and density live in a GifState that also serves as the
 * ConstantState. newDrawable builds drawables sharing that state and its Paint. mutate gives this
 * drawable its own copy, so its alpha, filter and dither changes stop affecting the others.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

/**
 * A Drawable that draws a single bitmap, such as the first frame of a GIF resource.
 */
public class EmoticonDrawable extends Drawable {

	private final Rect bounds = new Rect();

	private Context context;
	private GifState state;
	private Bitmap bitmap;

	private int intrinsicWidth;
	private int intrinsicHeight;
	private boolean mutated;

	private int density;

	private boolean needsShader;

	private boolean boundsChanged;

	private int maxWidth = -1;

	/**
	 * Runs the Resources constructor first for an empty state, then replaces it with the decoded
	 * frame.
	 */
	public EmoticonDrawable(Context context, int resource, int maxWidth) {
		this(context.getResources());
		this.context = context;
		this.maxWidth = maxWidth;
		loadResource(resource);
	}

	/**
	 * Create an empty drawable
	 */
	public EmoticonDrawable(Resources resources) {
		state = new GifState((Bitmap) null);
		state.targetDensity = density;
	}

	private EmoticonDrawable(GifState state, Resources res) {
		setState(state, res);
	}

	private void updateIntrinsicSize() {
		intrinsicWidth = bitmap.getScaledWidth(density);
		intrinsicHeight = bitmap.getScaledHeight(density);
	}

	/**
	 * Density comes from res when given, else from the state, else the default; replaceBitmap
	 * passes null res, so a new GifState's targetDensity of DENSITY_DEFAULT is used to scale the
	 * intrinsic size.
	 */
	private void setState(GifState state, Resources res) {
		this.state = state;

		// Update the density or the default density if needed.
		if (res != null) {
			density = res.getDisplayMetrics().densityDpi;
		} else if (state != null) {
			density = state.targetDensity;
		} else {
			density = DisplayMetrics.DENSITY_DEFAULT;
		}

		applyBitmap(state.bitmap);
	}

	/**
	 * A null bitmap reports -1 for both intrinsic sizes, which tells Drawable users there is no
	 * intrinsic size.
	 */
	private void applyBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			updateIntrinsicSize();
		} else {
			intrinsicWidth = intrinsicHeight = -1;
		}
	}

	public void loadResource(int resource) {
		GifDecoder gifDecoder = new GifDecoder(maxWidth);
		// Passing true stops decoding after the first image, so only one frame is built.
		gifDecoder.decode(context.getResources().openRawResource(resource), true);
		replaceBitmap(gifDecoder.getFirstFrame());
	}

	/**
	 * Set a new Bitmap.
	 *
	 * @param bitmap
	 * 			The new Bitmap.
	 */
	protected void replaceBitmap(Bitmap bitmap) {
		this.setState(new GifState(bitmap), null);
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until a bitmap is loaded.
		if (bitmap == null) {
			return;
		}

		final GifState state = this.state;

		if (needsShader) {
			Shader.TileMode tmx = state.tileModeX;
			Shader.TileMode tmy = state.tileModeY;
			if (tmx == null && tmy == null) {
				state.paint.setShader(null);
			} else {
				if (tmx == null) {
					tmx = Shader.TileMode.CLAMP;
				}
				if (tmy == null) {
					tmy = Shader.TileMode.CLAMP;
				}
				BitmapShader bitmapShader = new BitmapShader(bitmap, tmx, tmy);
				state.paint.setShader(bitmapShader);
			}
			needsShader = false;
			copyBounds(bounds);
		}

		final Paint paint = state.paint;
		// Without a shader the bitmap is stretched into bounds, which Gravity.apply recomputes
		// only after onBoundsChange; with FILL gravity they equal the drawable's bounds.
		if (paint.getShader() == null) {
			if (boundsChanged) {
				Gravity.apply(state.gravity, intrinsicWidth, intrinsicHeight, getBounds(), bounds);
				boundsChanged = false;
			}
			canvas.drawBitmap(bitmap, null, bounds, paint);
		} else {
			if (boundsChanged) {
				bounds.set(getBounds());
				boundsChanged = false;
			}
			canvas.drawRect(bounds, paint);
		}
	}

	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations() | state.changingConfigurations;
	}

	@Override
	public final ConstantState getConstantState() {
		// Records the current changing configurations in the shared state before handing it out,
		// so drawables created from it report them too.
		state.changingConfigurations = super.getChangingConfigurations();
		return state;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		// Opaque only when the bitmap fills the bounds, has no alpha channel and is drawn at full
		// paint alpha.
		return (state.gravity == Gravity.FILL && bitmap != null && !bitmap.hasAlpha() && (state.paint.getAlpha() >= 255)) ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	@Override
	public Drawable mutate() {
		// Copies the state only once; later calls return this unchanged. The copy shares the
		// bitmap but gets its own Paint.
		if (!mutated && super.mutate() == this) {
			state = new GifState(state);
			mutated = true;
		}
		return this;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Defers recomputing the draw rect to the next draw.
		boundsChanged = true;
	}

	@Override
	public void setAlpha(int alpha) {
		state.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		state.paint.setColorFilter(colorFilter);
	}

	@Override
	public void setDither(boolean dither) {
		state.paint.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		state.paint.setFilterBitmap(filter);
	}

	static final class GifState extends ConstantState {
		int changingConfigurations;
		Bitmap bitmap;
		int gravity = Gravity.FILL;
		Paint paint;
		Shader.TileMode tileModeX;
		Shader.TileMode tileModeY;
		int targetDensity = DisplayMetrics.DENSITY_DEFAULT;

		GifState(Bitmap bitmap) {
			// Dithering and bitmap filtering start on for scaled drawing.
			paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
			this.bitmap = bitmap;
		}

		GifState(GifState state) {
			this(state.bitmap);
			changingConfigurations = state.changingConfigurations;
			gravity = state.gravity;
			tileModeX = state.tileModeX;
			tileModeY = state.tileModeY;
			targetDensity = state.targetDensity;
			paint = new Paint(state.paint);
		}

		@Override
		public int getChangingConfigurations() {
			return changingConfigurations;
		}

		@Override
		public Drawable newDrawable() {
			return new EmoticonDrawable(this, null);
		}

		@Override
		public Drawable newDrawable(Resources res) {
			return new EmoticonDrawable(this, res);
		}
	}
}
