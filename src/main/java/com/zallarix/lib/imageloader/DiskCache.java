/*
 * Stores bitmaps as JPEG files in one directory, with an access-ordered map from key to file path
 * as the LRU index. putBitmap writes the file, indexes it, then evicts the least recently used
 * entries when the count or total bytes pass their limits. getBitmap and containsKey also adopt
 * matching files already on disk that are not yet indexed.
 */
package com.zallarix.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.TextUtils;

import com.zallarix.lib.imageutil.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 图片磁盘缓存，以String为Key，尺寸动态可调，淘汰策略为LRU
 */
public class DiskCache {

    private final File directory;
    /**
     * 最大图片数
     */
    private final int maxEntries = 1000;
    /**
     * 缓存图片总大小
     */
    private long maxSize = 100 * 1024 * 1024;
    /**
     * 缓存图片格式
     */
    private CompressFormat format = CompressFormat.JPEG;
    /**
     * 缓存图片质量
     */
    private int quality = 75;
    /**
     * 缓存流大小
     */
    private final int bufferSize = 40 * 1024;
    private static final FilenameFilter cacheFilter = new CacheFileFilter();

    /**
     * Entry count and byte total; bytes come from file lengths at the time an entry is indexed.
     */
    private int entryCount = 0;
    private int cacheSize = 0;

    /**
     * accessOrder true makes get() move a key to the end, so iteration starts at the least
     * recently used entry.
     */
    public final Map entries = Collections.synchronizedMap(new LinkedHashMap(
            32, 0.75f, true));

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;

    }

    /**
     * Returns null when the path is not a writable directory, so callers must check. mkdir creates
     * only the last path level.
     */
    public static DiskCache open(Context context, File directory, long maxSize) {
        if (!directory.exists()) {
            directory.mkdir();
        }
        if (directory.isDirectory() && directory.canWrite()) {
            return new DiskCache(directory, maxSize);
        }
        return null;
    }

    /**
     * Keeps only the key's last segment, separator included: key
     * "/sdcard/a.jpg100800loc_pic_cache" in "/cache" gives "/cache/a.jpg100800loc_pic_cache". A
     * key with no separator gives null.
     */
    public static String buildPath(File parentDir, String url) {
        String path = null;
        String str = File.separator;
        int pos = url.lastIndexOf(str);
        if (pos != -1) {
            path = parentDir.getAbsolutePath() + url.substring(pos, url.length());
        }
        return path;
    }

    private void trimCache() {
        // 从entries删除节点
        int tooLarge = 4;
        // At most four evictions per call, so a single put can leave the cache over its limits
        // until later puts.
        for (int i = 0; i < tooLarge && (entryCount > maxEntries || cacheSize > maxSize); i++) {

            Iterator iterator = entries.entrySet().iterator();
            // The first entry in access order is the least recently used.
            Map.Entry oldest = (Map.Entry) iterator.next();
            String key = (String) oldest.getKey();
            String path = (String) oldest.getValue();
            File file = new File(path);
            long len = file.length();

            entries.remove(key);
            file.delete();

            // update
            entryCount = entries.size();
            // Subtracts the length read before the delete, since the file is gone afterwards.
            cacheSize -= len;

        }
    }

    private void addEntry(String uri, String path) {
        entries.put(uri, path);
        entryCount = entries.size();
        // Adds the file's current length on disk, which may differ from what was written if the
        // file changed.
        cacheSize += new File(path).length();
    }

    private boolean writeBitmap(Bitmap bmp, String path) throws IOException {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(path),
                    bufferSize);
            // compress reports whether encoding succeeded; the finally block flushes and closes
            // even if it throws.
            return bmp.compress(format, quality, os);
        } finally {
            if (os != null) {
                os.flush();
                os.close();
            }
        }
    }

    public Bitmap getBitmap(String key) {
        // The synchronizedMap uses itself as its mutex, so this block makes lookup, adoption and
        // decode atomic with respect to other map calls.
        synchronized (entries) {
            try {
                String path = (String) entries.get(key);
                Bitmap bmp = null;
                if (path != null) {
                    bmp = BitmapUtils.decodeFile(path);
                } else {
                    path = buildPath(directory, key);
                    File f = new File(path);
                    if (f != null && f.exists()) {
                        addEntry(key, path);
                        bmp = BitmapUtils.decodeFile(path);
                    }
                }
                return bmp;
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding yields null after requesting a collection.
                e.printStackTrace();
                Runtime.getRuntime().gc();
            }
            return null;
        }
    }

    public void putBitmap(String key, Bitmap bmp) {
        synchronized (entries) {
            // An indexed key is not rewritten. A failed write is only printed and leaves no index
            // entry.
            if (entries.get(key) == null) {
                try {
                    String path = buildPath(directory, key);
                    boolean saved = writeBitmap(bmp, path);
                    if (saved) {
                        addEntry(key, path);
                        // Trims right after indexing, so the new entry counts toward the limits;
                        // being most recent, it is evicted last.
                        trimCache();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Checks if cache for specified URL already created.
     *
     * @param key image URL to check
     * @return <b>true<b/> - if cache exists for defined URL <br/>
     * <b>false</b> - if cache not exists for defined URL
     */
    public boolean containsKey(String key) {
        // Besides answering, this indexes a matching file found on disk as a side effect.
        boolean exist = false;
        if (!entries.containsKey(key)) {
            String file_path = buildPath(directory, key);
            if (TextUtils.isEmpty(file_path)) {
                return false;
            }
            File f = new File(file_path);
            if (f != null && f.exists()) {
                addEntry(key, file_path);
                exist = true;
            } else {
                return false;
            }
        } else {
            exist = true;
        }

        return exist;
    }

}
