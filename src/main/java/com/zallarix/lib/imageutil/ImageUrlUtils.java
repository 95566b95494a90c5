/*
 * Turns image paths into the URIs that the Universal Image Loader takes, and builds the
 * memory-cache keys it keeps images under.
 */
package com.zallarix.lib.imageutil;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * The URIs and memory-cache keys under which the image loader loads and keeps an image.
 */
public class ImageUrlUtils {

	/** in a cache key made of a size and a path: "800x600" + SIZE_SEPARATOR + path */
	public static final String SIZE_SEPARATOR = "|";

	/**
	 * The loader's URI for an image: a local path becomes a file:// URI, a web address stays.
	 * The server's images come in one size, so size (0 = as it is) names the same file.
	 */
	public static String toFileUrl(String url, int size) {
		if (url != null && url.startsWith("/")) {
			return "file://" + url;
		}
		return url;
	}

	/** the loader's memory-cache key for the image shown at width x height */
	public static String buildCacheKey(String url, boolean asFileUrl, int width, int height) {
		// The key must come from the same URI form the image was loaded with, or the lookup
		// misses.
		return MemoryCacheUtils.generateKey(asFileUrl ? toFileUrl(url, 0) : url, new ImageSize(width, height));
	}
}
