/*
 * Builds a looping AnimationDrawable from a GIF raw resource, decoded either by a GifLoadTask in
 * the background or on the calling thread. The decoder's first image reaches onFrameDecoded early
 * and is drawn alone until addFrames loads every frame and clears it. loadAnimated shares loaders
 * per resource and size through a static map of weak references. advanceFrames steps each live
 * loader whose current frame has lasted its duration.
 */
package com.zallarix.lingai.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DrawableLoader extends AnimationDrawable implements GifDecoder.FrameListener {

	/**
	 * Maps key to a WeakReference of a loader. Entries whose loader was collected are dropped by
	 * advanceFrames.
	 */
	private static final HashMap cache = new HashMap();
	/**
	 * When true, decoding stops after the first image and GifLoadTask skips addFrames and start,
	 * so only that first frame is drawn.
	 */
	boolean cancelled = false;
	private Context context;
	private BitmapDrawable currentFrame = null;
	private boolean postToMainThread = true;
	private int frameIndex = 0;
	private int frameCount = 0;
	private int padding = 0;
	private int size = -1;
	/**
	 * Wall-clock ms of the last advance; starting at 0 makes the first advanceIfDue call advance
	 * at once.
	 */
	long lastFrameTime = 0;

	public DrawableLoader(final Context context, final int resourceId, final int size, final boolean pad) {
		this(context, resourceId, size, pad, false, true);
	}

	public DrawableLoader(Context context, int resourceId, int size, boolean pad, boolean cancelled, boolean parallelExecuteEnabled) {
		this.context = context;
		this.size = size;
		if (pad) {
			padding = this.size / 10;
		}
		this.cancelled = cancelled;
		setBounds(0, 0, this.size, this.size);

		if (parallelExecuteEnabled) {
			new GifLoadTask(this).execute(resourceId);
		} else {
			decodeResource(resourceId);
		}
	}

	public static DrawableLoader loadAnimated(Context context, int resourceId, int size, boolean pad) {
		DrawableLoader gifLoader = null;
		WeakReference gifLoaderReference;

		// Joins both numbers as text, e.g. resource 7 and size 48 give the key "748".
		String key = resourceId + "" + size;
		gifLoaderReference = getCachedReference(key);

		// A reference whose loader was collected falls through and is replaced by a new loader.
		if (gifLoaderReference != null) {
			gifLoader = (DrawableLoader) gifLoaderReference.get();
			if (gifLoader != null) {
				return gifLoader;
			}
		}

		gifLoader = new DrawableLoader(context, resourceId, size, pad);
		gifLoaderReference = new WeakReference(gifLoader);
		putCachedReference(key, gifLoaderReference);

		return gifLoader;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static WeakReference getCachedReference(String key) {
		synchronized (cache) {
			return (WeakReference) cache.get(key);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void putCachedReference(String key, WeakReference reference) {
		synchronized (cache) {
			cache.put(key, reference);
		}
	}

	/**
	 * Works on a snapshot so advanceIfDue runs without holding the cache lock; keys of collected
	 * loaders are gathered and removed after the loop.
	 */
	public static void advanceFrames() {
		// make copy
		ArrayList entries = copyCacheEntries();

		ArrayList deleteKeys = new ArrayList();

		for (Iterator itr = entries.iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			DrawableLoader drawableLoader = (DrawableLoader) ((WeakReference) entry.getValue()).get();
			if (drawableLoader == null) {
				deleteKeys.add(entry.getKey());
			} else {
				drawableLoader.advanceIfDue();
			}
		}

		for (Iterator itr = deleteKeys.iterator(); itr.hasNext();) {
			String key = (String) itr.next();
			Log.i("nextGifsFrame", "gifCache.remove(key);");
			cache.remove(key);
		}
	}

	@SuppressWarnings("unchecked")
	private static ArrayList copyCacheEntries() {
		synchronized (cache) {
			ArrayList entries = new ArrayList();
			Set set = cache.entrySet();
			for (Iterator itr = set.iterator(); itr.hasNext();) {
				Map.Entry entry = (Map.Entry) itr.next();
				entries.add(entry);
			}
			return entries;
		}
	}

	public int getFrameDuration() {
		synchronized (this) {
			if (frameIndex >= frameCount) {
				frameIndex = 0;
			}
			return getDuration(frameIndex);
		}
	}

	/**
	 * The decoder's width limit is size, and cancelled serves as its stop-after-first-image flag;
	 * addFrames later reads the frames this decoder keeps.
	 */
	public GifDecoder decodeResource(int resourceId) {
		GifDecoder gifDecoder = new GifDecoder(this.size);
		gifDecoder.setListener(this, postToMainThread);
		gifDecoder.decode((context.getResources().openRawResource(resourceId)), cancelled);
		return gifDecoder;
	}

	@Override
	public void onFrameDecoded(Bitmap frame) {
		currentFrame = toFrameDrawable(frame);

		// Width follows the frame's aspect ratio at height size, e.g. size 40 and an 80x40 frame
		// give 80 by 40 before setBounds adds padding.
		if (size > 0) {
			setBounds(0, 0, size * frame.getWidth() / frame.getHeight(), size);
		} else {
			setBounds(0, 0, frame.getWidth(), frame.getHeight());
		}
	}

	/**
	 * Frame 0 comes from getFirstFrame; a fresh decoder's nextFrame index starts at 0, so the loop
	 * receives frames 1 to frameCount-1 in order.
	 */
	public void addFrames(GifDecoder gifDecoder) {
		frameCount = gifDecoder.getFrameCount();
		int durationMs = gifDecoder.getDelay(0);
		BitmapDrawable frame = toFrameDrawable(gifDecoder.getFirstFrame());
		addFrame(frame, durationMs);

		for (int i = 1; i < frameCount; i++) {
			durationMs = gifDecoder.getDelay(i);
			frame = toFrameDrawable(gifDecoder.nextFrame());
			addFrame(frame, durationMs);
		}

		setOneShot(false);
		currentFrame = null;
	}

	public BitmapDrawable toFrameDrawable(Bitmap frameBitmap) {
		return new FrameDrawable(frameBitmap, size, padding);
	}

	public void advanceFrame() {
		synchronized (this) {
			frameIndex++;
			if (frameIndex >= frameCount) {
				frameIndex = 0;
			}
		}

		selectDrawable(frameIndex);
	}

	/**
	 * Scales width to height size by aspect ratio and splits the padding into offsets. Padding 5
	 * gives offsetY 2 and offsetX 3, so the first bounds are (3, -2, w+6, h+2). The setBounds
	 * override moves any later bounds in by offsetX on each side and out by offsetY above and
	 * below.
	 */
	static class FrameDrawable extends BitmapDrawable {
		private int offsetX = 0;
		private int offsetY = 0;

		public FrameDrawable(Bitmap frameBitmap, int size, int padding) {
			super(frameBitmap);
			int w = size * frameBitmap.getWidth() / frameBitmap.getHeight();
			int h = size;
			offsetY = padding / 2;
			offsetX = padding - offsetY;
			super.setBounds(offsetX, -offsetY, w + offsetX + offsetX, h + offsetY);
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left + offsetX, top - offsetY, right - offsetX, bottom + offsetY);
		}
	}

	public void advanceIfDue() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastFrameTime >= getFrameDuration()) {
			lastFrameTime = currentTime;
			advanceFrame();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (currentFrame == null) {
			super.draw(canvas);
		} else {
			currentFrame.draw(canvas);
		}
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Height is kept and the width grows by twice the padding, e.g. right 40 with padding 4
		// becomes 48.
		super.setBounds(left, top, right + padding + padding, bottom);
	}
}
