package com.zallarix.lib.gif;

import android.graphics.Movie;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadHelper {

	private static List loadingViews;
	
	public static String SEPARATOR = "#";
	
	static {
		loadingViews = new ArrayList();
	}
	
	/**
	 * Shows the GIF in the view: read from the local path (diskPath, or imageUrl when that is a
	 * path) or downloaded from imageUrl, off the UI thread; the loading view is hidden once it
	 * shows. A view that is still loading is not asked again.
	 */
	public static void load(final GifView gifView, final View loadingView, final String imageUrl, final String diskPath, ImageLoadCallback callback) {
		synchronized (loadingViews) {
			if (loadingViews.contains(gifView)) return;
			loadingViews.add(gifView);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Movie movie = readMovie(diskPath != null && new File(diskPath).isFile() ? diskPath : imageUrl);
				gifView.post(new Runnable() {
					@Override
					public void run() {
						synchronized (loadingViews) {
							loadingViews.remove(gifView);
						}
						if (movie != null) gifView.setMovie(movie);
						if (loadingView != null) loadingView.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}

	static Movie readMovie(String source) {
		if (source == null) return null;
		try (InputStream in = source.startsWith("/") ? new FileInputStream(source) : new URL(source).openStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
			return Movie.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		} catch (IOException e) {
			return null;
		}
	}
	
}
