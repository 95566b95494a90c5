/*
 * Universal Image Loader MemoryCache backed by an EvictingLruCache with a byte budget. It keeps a
 * pool of soft-referenced bitmaps released by that LRU, which BitmapFactory decodes can borrow
 * through inBitmap. Keys may map to Bitmaps or other objects, but get and remove return only
 * Bitmaps. get, putObject and remove lock this instance; the pool is a synchronized set that is
 * locked again while iterated.
 */
package com.zallarix.lib.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.zallarix.lib.localalbum.AlbumImage;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReusableBitmapCache implements MemoryCache {
    /**
     * Package-private so EvictingLruCache can add released bitmaps.
     */
    Set reusableBitmaps;
    private final LruCache memoryCache;

    public ReusableBitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        } else {
            // The reuse pool exists only when Build.VERSION.SDK_INT >= 11 is true; otherwise reusableBitmaps
            // stays null and every reader must check for that.
            if (Build.VERSION.SDK_INT >= 11) {
                this.reusableBitmaps = Collections.synchronizedSet(new HashSet());
            }

            // The same value serves as capacity and limit; since sizeOf returns bytes, maxSize is
            // a byte budget.
            this.memoryCache = new EvictingLruCache(this,maxSize,maxSize);
        }
    }

    /**
     * ARGB_8888 gives 4, RGB_565 and ARGB_4444 give 2, and any other config, including null, gives
     * 1.
     */
    private static int getBytesPerPixel(Bitmap.Config config) {
        int bytesPerPixel = 2;
        if(config == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        } else if(config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else {
            bytesPerPixel = 1;
        }

        return bytesPerPixel;
    }

    @TargetApi(19)
    public static int getBitmapByteSize(Bitmap bitmap) {
        // Example: a 100x50 ARGB_8888 bitmap gives 100*4 row bytes times 50 rows, so 20000 bytes
        // on the oldest path.
        return Build.VERSION.SDK_INT >= 19?bitmap.getAllocationByteCount():(Build.VERSION.SDK_INT >= 12?bitmap.getByteCount():bitmap.getRowBytes() * bitmap.getHeight());
    }

    @TargetApi(19)
    private static boolean canReuse(Bitmap candidate, BitmapFactory.Options options) {
        boolean reusable = true;
        if(options.outHeight == 0 && options.outWidth == 0) {
            reusable = false;
        } else if(!(Build.VERSION.SDK_INT >= 19)) {
            int candidateWidth = candidate.getWidth();
            int candidateHeight = candidate.getHeight();
            if(candidateWidth != options.outWidth || candidateHeight != options.outHeight || options.inSampleSize != 1) {
                reusable = false;
            }
        } else {
            int width = options.outWidth / options.inSampleSize;
            int height = options.outHeight / options.inSampleSize;
            int bytesPerPixel = getBytesPerPixel(candidate.getConfig());
            if(bytesPerPixel * width * height > candidate.getAllocationByteCount()) {
                reusable = false;
            }
        }

        return reusable;
    }

    @TargetApi(11)
    public static void applyReusableBitmap(BitmapFactory.Options options) {
        options.inMutable = true;
        ReusableBitmapCache imageCache = BaseApplication.getInstance().getImageCache();
        if (imageCache != null) {
            Bitmap reusableBitmap = imageCache.getReusableBitmap(options);
            if (reusableBitmap != null) {
                options.inBitmap = reusableBitmap;
            }
        }
    }

    /**
     * Returns the first pooled bitmap that fits and removes it so it is not lent twice. Cleared or
     * immutable entries are pruned along the way. The set is locked during iteration, as a
     * synchronized set requires.
     */
    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if(this.reusableBitmaps != null && !this.reusableBitmaps.isEmpty()) {
            synchronized(this.reusableBitmaps) {
                Iterator iterator = this.reusableBitmaps.iterator();

                while(iterator.hasNext()) {
                    SoftReference softReference = (SoftReference)iterator.next();
                    Bitmap bitmap1 = (Bitmap)softReference.get();
                    if(bitmap1 != null && bitmap1.isMutable()) {
                        if(canReuse(bitmap1, options)) {
                            bitmap = bitmap1;
                            iterator.remove();
                            break;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap get(String key) {
        Bitmap retValue = null;
        synchronized(this) {
            Object value = memoryCache.get(key);
            if (value instanceof Bitmap) {
                retValue = (Bitmap)value;
                if (!retValue.isRecycled()) {
                    return retValue;
                } else {
                    this.memoryCache.remove(key);
                    retValue = null;
                    return null;
                }
            }
        }
        return retValue;
    }

    @Override
    public Collection keys() {
        // A copy, so later puts and removals do not show in the returned keys.
        return this.memoryCache.snapshot().keySet();
    }

    /**
     * Removes keys ending in loc_pic_cache that contain the path of any given AlbumImage; a null
     * list removes every such key and an empty list removes none. A key matching two paths is
     * removed twice, and the second call returns null. Any error stops the loop silently, leaving
     * later keys in place.
     */
    public void removeLocalPicCaches(List files) {
        // Iterates a snapshot so that removing through remove() does not disturb the iteration.
        Map cacheMap = this.memoryCache.snapshot();

        try {
            Iterator entries = cacheMap.entrySet().iterator();
            while (entries.hasNext()) {
                String key = (String)((Map.Entry)entries.next()).getKey();
                if (files != null) {
                    for (int i = 0, size = files.size(); i < size; i++) {
                        String path = ((AlbumImage)files.get(i)).getPath();
                        if (key.endsWith("loc_pic_cache") && key.contains(path)) {
                            remove(key);
                        }
                    }
                } else {
                    if (key.endsWith("loc_pic_cache")) {
                        remove(key);
                    }
                }
            }
        } catch (Throwable ignored) {

        }
    }
    

    @Override
    public boolean put(String key, Bitmap bitmap) {
        return this.putObject(key,bitmap);
    }

    public boolean putObject(String key, Object obj) {
        // A null object returns false. An existing entry under the key is kept and the new object
        // is not stored, yet true is still returned. The lock makes the check and put one step for
        // the other locked methods.
        boolean flag = false;
        if (obj != null) {
            synchronized(this) {
                Object value =memoryCache.get(key);
                if (value == null) {
                    memoryCache.put(key,obj);
                }

                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void clear() {
        // evictAll fires entryRemoved for each entry, so every unrecycled bitmap moves into the
        // reuse pool.
        this.memoryCache.evictAll();
    }

    @Override
    public Bitmap remove(String key) {
        if(key == null) {
            throw new NullPointerException("key == null");
        }
        Bitmap retValue = null;
        synchronized(this) {
            Object value = memoryCache.remove(key);
            if(value instanceof Bitmap) {
                retValue = (Bitmap)value;
            }
        }
        return retValue;
    }
}
