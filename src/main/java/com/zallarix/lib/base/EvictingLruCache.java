/*
 * Byte-weighted LRU store behind ReusableBitmapCache: each bitmap weighs its byte size, so the
 * LruCache limit is a byte budget. Every bitmap that leaves the cache by eviction, removal,
 * replacement or evictAll goes, unless recycled, into the owner's reusableBitmaps pool as a soft
 * reference.
 */
package com.zallarix.lib.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.zallarix.lib.log.LogHelper;

import java.lang.ref.SoftReference;

class EvictingLruCache extends LruCache {
    final int maxSize;
    final ReusableBitmapCache owner;

    EvictingLruCache(ReusableBitmapCache bitmapCache, int initialCapacity, int maxSize) {
        super(initialCapacity);
        this.owner = bitmapCache;
        this.maxSize = maxSize;
    }

    /**
     * Non-bitmap values weigh 0 and do not count toward the budget; a bitmap that reports 0 bytes
     * is counted as 1.
     */
    protected int sizeOf(String key, Object image) {
        int size = 0;
        if(image instanceof Bitmap) {
            size = ReusableBitmapCache.getBitmapByteSize((Bitmap)image);
            if(size == 0) {
                size = 1;
            }
        }
        return size;
    }

    /**
     * Bridge from the raw LruCache callback to the String-keyed handler.
     */
    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.handleEntryRemoved(evicted,(String)key,oldValue,newValue);
    }

    /**
     * Runs outside the LruCache lock. The pool is touched only on API 11+, the same test under
     * which the owner creates reusableBitmaps, so the set is non-null here.
     */
    protected void handleEntryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
        if(LogHelper.isEnabled()) {
            LogHelper.debug("MyLruMemoryCache", "entryRemoved " + size() + "  " + this.maxSize);
        }

        // Keep removed bitmaps around so their memory can be reused for decoding
        if(Build.VERSION.SDK_INT >= 11 && oldValue instanceof Bitmap) {
            Bitmap bitmap = (Bitmap)oldValue;
            if(!bitmap.isRecycled()) {
                this.owner.reusableBitmaps.add(new SoftReference(bitmap));
            }
        }

    }

    /**
     * The raw LruCache calls this Object overload; it forwards to the String version above.
     */
    @Override
    protected int sizeOf(Object key, Object value) {
        return this.sizeOf((String)key,value);
    }
}
