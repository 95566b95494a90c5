/*
 * Shows a local image file in a View: displayImageInternal checks the URL and, by checkMode, the
 * file, then builds a memory-cache key from path, size and modified time. On a memory hit the
 * bitmap is set at once; otherwise a placeholder is shown and a DisplayTask goes to the subclass's
 * loadImage. pendingKeys maps each view's hash to the key of its latest request, so a worker can
 * skip stale tasks through waitWhilePaused and shouldSkip. pause and resume gate workers on a
 * shared monitor, and getLock gives tasks for the same URL one shared lock.
 */
package com.zallarix.lib.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.imageutil.BitmapUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * 图片加载抽象类
 */
public abstract class AbstractImageLoader {

    /**
     * 待完成的图片加载记录
     */
    private final Map pendingKeys = Collections.synchronizedMap(new HashMap());
    /**
     * 文件锁
     */
    private final Map locks = new WeakHashMap();

    /**
     * 是否使用内存缓存
     */
    protected boolean useMemoryCache = true;
    /**
     * 磁盘缓存
     */
    public static DiskCache diskCache;

    /**
     * Set by pause() and cleared by resume(); workers read it in waitWhilePaused before loading.
     */
    private final AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Monitor that paused workers wait on; resume() calls notifyAll on it.
     */
    private final Object pauseLock = new Object();

    /**
     * Singleton slot; ImageLoader.getInstance fills it.
     */
    protected static AbstractImageLoader instance;

    /**
     * 从App内存缓存中读取图片
     *
     * @param key
     * @return
     */
    public static Bitmap getCachedBitmap(String key) {
        // Delegates to the application-wide memory cache, so a lookup hits only with a key in the
        // format built by buildCacheKey or displayImageInternal.
        return BaseApplication.getInstance().getCachedBitmap(key);
    }

    /**
     * 从磁盘缓存中读取图片
     *
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @param lastModifiedTime
     * @return
     */
    public static Bitmap decodeFromCache(String url, int reqWidth, int reqHeight, long lastModifiedTime) {
        // The disk key here has no "loc_pic_cache" suffix: "/sdcard/a.jpg" with 100, 80, 0 gives
        // "/sdcard/a.jpg100800". diskCache is static and is set when ImageLoader is constructed,
        // so that must happen first.
        if (diskCache.containsKey(url + reqWidth + reqHeight + lastModifiedTime)) {
            return diskCache.getBitmap(url + reqWidth + reqHeight + lastModifiedTime);
        } else {
            // On a disk miss the source file is decoded directly at quality 100, and the result is
            // not stored anywhere.
            return BitmapUtils.decodeSampled(url, reqWidth, reqHeight, 100);
        }
    }

    /**
     * 从内存缓存中查找图片
     *
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @param lastModifiedTime 上次修改时间
     * @return
     */
    public static Bitmap lookupBitmap(String url, int reqWidth, int reqHeight, long lastModifiedTime) {
        // Same key format as buildCacheKey and displayImageInternal, so this finds bitmaps that
        // completed loads put in the memory cache.
        StringBuilder builder = new StringBuilder(url);
        builder.append(reqWidth)
                .append(reqHeight)
                .append(lastModifiedTime)
                .append("loc_pic_cache");
        return getCachedBitmap(builder.toString());
    }

    /**
     * 构造图片缓存key
     *
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @param lastModifiedTime
     * @return
     */
    public static String buildCacheKey(String url, int reqWidth, int reqHeight, long lastModifiedTime) {
        // Example: "/sdcard/a.jpg", 100, 80, 0 gives "/sdcard/a.jpg100800loc_pic_cache".
        StringBuilder builder = new StringBuilder(url);
        builder.append(reqWidth)
                .append(reqHeight)
                .append(lastModifiedTime)
                .append("loc_pic_cache");
        return builder.toString();
    }

    /**
     * Reusable buffer for displayImageInternal's keys, emptied before each use instead of being
     * reallocated. It is shared by every call on this instance.
     */
    private StringBuilder keyBuilder;

    /**
     * 根据URL和尺寸显示图片
     *
     * @param view            ImageView view
     * @param url             图片地址,也用来构造内存缓存的Key
     * @param defaultResId    默认图片,为0时使用defaultBmp
     * @param defaultBmp      这个bmp是一次性的,默认图片优先
     * @param scaleType       ImageView的scaletype
     * @param reqWidth        图片请求的宽
     * @param reqHeight       图片请求的高
     * @param lastModifiedTime 上次修改时间
     * @param imgLoadListener 监听器
     * @param layoutId        布局id,为0时加载结果放入内存缓存
     * @param quality         图片质量
     * @param checkMode       文件检查方式,-1检查文件并补全修改时间,0仅检查文件
     */
    public void displayImageInternal(View view, String url, int defaultResId, Bitmap defaultBmp,
                                     ScaleType scaleType, int reqWidth, int reqHeight,
                                     long lastModifiedTime,
                                     ImageLoadingListener imgLoadListener, int layoutId,
                                     int quality, long checkMode) {
        // A null view gets no listener callback at all.
        if (view == null) {
            return;
        }
        //设置view的tag为null
        view.setTag(null);
        // The tag was just cleared, so a load still pending for this view no longer matches in
        // MessageHandler and is reported as cancelled. An empty URL sets defaultResId even when it
        // is 0 and reports an UNKNOWN failure.
        if ((url == null) || url.equals("")) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(defaultResId);
            }
            if (imgLoadListener != null) {
                imgLoadListener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.UNKNOWN, new Throwable()));
            }
            return;
        } else if (checkMode == -1) {
            File file = new File(url);
            if (file != null && (!file.exists() || file.length() == 0)) {
                if (defaultResId != 0) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(defaultResId);
                    }
                } else if (defaultBmp != null) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(defaultBmp);
                    }
                }
                if (imgLoadListener != null) {
                    imgLoadListener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.IO_ERROR, new Throwable()));
                }
                return;
            }
            if (!TextUtils.isEmpty(url) && (lastModifiedTime == 0)) {
                // Filling in the modified time puts it into the key, so a rewritten file produces
                // a new key and misses the old cached bitmap.
                lastModifiedTime = file.lastModified();
            }
        } else if (checkMode == 0) {
            File file = new File(url);
            if (file.length() == 0 || !file.exists()) {
                if (defaultResId != 0) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(defaultResId);
                    }
                } else if (defaultBmp != null) {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(defaultBmp);
                    }
                }
                if (imgLoadListener != null) {
                    imgLoadListener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.IO_ERROR, new Throwable()));
                }
                return;
            }
        }
        // The tag records which URL this view now expects; MessageHandler applies a loaded bitmap
        // only while the tag still equals the task's url.
        view.setTag(url);
        if (keyBuilder == null) {
            keyBuilder = new StringBuilder();
        } else {
            keyBuilder.delete(0, keyBuilder.length());
        }
        keyBuilder.append(url)
                .append(reqWidth)
                .append(reqHeight)
                .append(lastModifiedTime)
                .append("loc_pic_cache");

        String key = keyBuilder.toString();
        //如果在内存缓存类中已经有图片的连接,取出bitmap
        Bitmap bmp = BaseApplication.getInstance().getCachedBitmap(key);
        // Memory hit: the listener is told before the bitmap is set, all on the calling thread. No
        // task is queued and pendingKeys is not touched.
        if (bmp != null) {
            if (imgLoadListener != null) {
                imgLoadListener.onLoadingComplete(url, view, bmp);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(scaleType);
                ((ImageView) view).setImageBitmap(bmp);
            } else if (view instanceof ImageAware) {
                ((ImageAware) view).setImageBitmap(bmp);
            }
        } else {
            // layoutId travels as the task's extra; ImageLoader memory-caches the result only when
            // it is 0.
            DisplayTask task = new DisplayTask(view, url, defaultResId, scaleType,
                    reqWidth, reqHeight, lastModifiedTime, imgLoadListener,
                    layoutId, quality);
            task.cacheKey = key;
            //添加到Map<Integer,String>中,把View的hashcode存到map中,列出待加载队列
            putKey(task, key);
            if (defaultResId != 0) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(defaultResId);
                }
            } else if (defaultBmp != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(defaultBmp);
                }
            }
            // Abstract hook; the subclass decides how and where the task runs.
            loadImage(task);
        }
    }

    /**
     * Keyed by the view's hashCode through getViewKey, so a later request for the same view
     * overwrites the entry.
     */
    void putKey(DisplayTask task, String key) {
        pendingKeys.put(task.getViewKey(), key);
    }

    public void displayImage(View imageView, String defaultUri,
                             int defaultResId, ScaleType scaleType, int reqWidth, int reqHeight,
                             long lastModifiedTime, ImageLoadingListener imgLoadListener,
                             int layoutId) {
        // Same as displayImageWithSize at quality 100.
        displayImageWithSize(imageView, defaultUri, defaultResId, scaleType,
                reqWidth, reqHeight, lastModifiedTime,
                imgLoadListener, layoutId, 100);
    }

    /** the name the local-image adapters use for displayImageInternal */
    public void loadImage(View view, String url, int defaultResId, Bitmap defaultBmp, ScaleType scaleType, int reqWidth,
                          int reqHeight, long lastModifiedTime, ImageLoadingListener imgLoadListener, int layoutId,
                          int quality, long checkMode) {
        displayImageInternal(view, url, defaultResId, defaultBmp, scaleType, reqWidth, reqHeight, lastModifiedTime,
                imgLoadListener, layoutId, quality, checkMode);
    }

    /** the name the local-image adapters use for displayImage */
    public void loadImage(View imageView, String url, int defaultResId, ScaleType scaleType, int reqWidth, int reqHeight,
                          long lastModifiedTime, ImageLoadingListener imgLoadListener, int layoutId) {
        displayImage(imageView, url, defaultResId, scaleType, reqWidth, reqHeight, lastModifiedTime, imgLoadListener, layoutId);
    }

    public void displayImageWithSize(View imageView, String defaultUri,
                                     int defaultResId, ScaleType scaleType, int reqWidth, int reqHeight,
                                     long lastModifiedTime, ImageLoadingListener imgLoadListener,
                                     int layoutId, int quality) {
        // No default bitmap and checkMode -1, so the file is checked and a zero modified time is
        // filled in.
        displayImageInternal(imageView, defaultUri, defaultResId, null, scaleType,
                reqWidth, reqHeight, lastModifiedTime,
                imgLoadListener, layoutId, quality, -1);
    }

    /**
     * One lock per URI; tasks for the same url share it, so LoadRunnable runs them one at a time.
     * Keys are weak, but each task's url field holds the same string, so the lock lasts while such
     * a task exists.
     */
    ReentrantLock getLock(String uri) {
        ReentrantLock lock = (ReentrantLock) locks.get(uri);
        if (lock == null) {
            lock = new ReentrantLock();
            locks.put(uri, lock);
        }
        return lock;
    }

    public void pause() {
        paused.set(true);
    }

    /**
     * The flag is cleared before notifyAll, so a worker that checks afterwards does not start
     * waiting.
     */
    public void resume() {
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    public abstract void loadImage(DisplayTask bitmapDisplayTask);

    public Object getPauseLock() {
        return pauseLock;
    }

    public AtomicBoolean getPaused() {
        return paused;
    }

    /**
     * Returns true when the task should not run: interrupted while paused, view collected, or the
     * view's latest key differs. The flag is checked again inside the monitor because resume
     * notifies under it, so a resume cannot slip between the check and wait().
     */
    public boolean waitWhilePaused(DisplayTask task) {
        AtomicBoolean pause = getPaused();
        if (pause.get()) {
            synchronized (getPauseLock()) {
                if (pause.get()) {
                    try {
                        getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }
                }
            }
        }
        return shouldSkip(task);
    }

    public void onRelease() {
    }

    /**
     * Extension hook; the base class never aborts.
     */
    public boolean shouldAbort(DisplayTask task) {
        return false;
    }

    /**
     * Drops pending keys and locks; running tasks keep the lock objects they already hold.
     */
    public void clearCache() {
        pendingKeys.clear();
        locks.clear();
    }

    /**
     * 跳过加载
     *
     * @param task BitmapDisplayTask
     * @return
     */
    private boolean shouldSkip(DisplayTask task) {
        return task.isViewCollected() || hasKeyChanged(task);
    }

    /**
     * 移除Map中View的hashcode
     *
     * @param task
     */
    void removeKey(DisplayTask task) {
        // Called by MessageHandler after a successful display.
        pendingKeys.remove(task.getViewKey());
    }

    /**
     * 从Map中获取该View的url
     *
     * @param task
     * @return
     */
    String getStoredKey(DisplayTask task) {
        // Returns null when the view has no entry, which makes hasKeyChanged true.
        return (String) pendingKeys.get(task.getViewKey());
    }

    /**
     * 判断map中储存的url和传过来的url是否相同
     *
     * @param task
     * @return
     */
    public boolean hasKeyChanged(DisplayTask task) {
        String key = getStoredKey(task);
        // Example: a view requests key A, then key B. Task A's getUri is A, the stored key is B,
        // so A is skipped.
        boolean hasChanged = !task.getUri().equals(key);
        return hasChanged;
    }

    /**
     * <p>
     * 该类封装了图片显示任务
     */
    class DisplayTask {

        /**
         * Weak, so a queued task does not keep the view alive.
         */
        Reference viewRef;
        public ReentrantLock lock;
        String url;
        String cacheKey;
        ImageLoadingListener listener;

        /**
         * Written by the worker before posting the message and read by the handler on the main
         * thread.
         */
        public Bitmap bitmap;
        int width = 0;
        int height = 0;
        long lastModified = 0;
        int placeholderRes;
        public int quality = 100;
        /**
         * Holds the caller's layoutId; 0 means the result goes into the memory cache.
         */
        int extra;
        ScaleType scaleType;

        /**
         * Instantiates a new bitmap display task.
         *
         * @param view           the view
         * @param url            the url
         * @param placeholderRes the placeholder res
         */
        DisplayTask(View view, String url, int placeholderRes) {
            viewRef = new WeakReference(view);
            this.url = url;
            this.placeholderRes = placeholderRes;
            // Takes the shared per-URL lock at construction, so tasks built for the same url share
            // one lock.
            this.lock = getLock(url);
        }

        DisplayTask(View view, String url, int placeholderRes, ScaleType scaleType, int width,
                    int height, long lastModified,
                    ImageLoadingListener listener,
                    int extra, int quality) {
            this(view, url, placeholderRes);
            this.width = width;
            this.height = height;
            this.lastModified = lastModified;
            this.listener = listener;
            this.extra = extra;
            this.quality = quality;
            this.scaleType = scaleType;
        }

        /**
         * Gets the view's hashCode.
         *
         * @return the view
         */
        public int getViewKey() {
            View view = (View) viewRef.get();
            // Once the view is collected, the key falls back to the task's own identity hash,
            // which matches no entry written for the view.
            return view == null ? super.hashCode() : view.hashCode();
        }

        /**
         * @return 构造一个用于放入内存缓存的Key，包含了图片URL和图片显示尺寸
         */
        public String getUri() {
            if (TextUtils.isEmpty(cacheKey)) {
                StringBuilder builder = new StringBuilder();
                builder.append("file://")
                        .append(url)
                        .append(width)
                        .append(height)
                        .append(lastModified)
                        .append("loc_pic_cache");
                cacheKey = builder.toString();
            }
            return cacheKey;
        }

        /**
         * @return the uri
         */
        public String getKey() {
            // The disk-cache key is the same string as the memory-cache key.
            return getUri();
        }

        /**
         * @return true表示ImageView已经被回收
         */
        public boolean isViewCollected() {
            return viewRef.get() == null;
        }


        /**
         * Returns the view or null if the reference was collected.
         *
         * @return the view
         */
        public View getView() {
            return (View) viewRef.get();
        }
    }
}
