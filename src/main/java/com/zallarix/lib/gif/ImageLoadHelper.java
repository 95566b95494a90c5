package com.zallarix.lib.gif;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadHelper {

	private static List loadingViews;
	
	public static String SEPARATOR = "#";
	
	static {
		loadingViews = new ArrayList();
	}
	
	/**
	 * Currently does nothing; the static loadingViews list is never used here.
	 */
	public static void load(GifView gifView, View loadingView, String imageUrl, String diskPath, ImageLoadCallback callback) {
	}
	
}
