/*
 * Runs each DisplayTask on a fixed thread pool: it reads the disk cache or else decodes the
 * source, stores the bitmap in memory (layoutId 0 only) and on disk, then posts it to a
 * main-thread Handler. The Handler applies the bitmap only while the view still expects that url.
 * Futures are grouped by the view's Context so a screen's loads can be cancelled together. The
 * singleton must be created on the main thread, and its constructor opens the shared disk cache at
 * 20 MB.
 */
package com.zallarix.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.imageutil.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * 图片加载能力的统一封装
 */
public class ImageLoader extends AbstractImageLoader {

    /**
     * Context to a list of weak Future references; the weak keys let a finished Context be
     * collected.
     */
    private final Map pendingFutures = new WeakHashMap();

    private ExecutorService executor;

    /**
     * Built during construction, which getInstance restricts to the main thread, so it binds to
     * the main looper.
     */
    private Handler handler = new MessageHandler(this);

    private static class MessageHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the loader alive.
         */
        private WeakReference owner;

        public MessageHandler(ImageLoader imgLoader) {
            owner = new WeakReference(imgLoader);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Bitmap bmp;
            switch (msg.what) {
                // 2 is the only message code LoadRunnable sends.
                case 2:
                    DisplayTask displayTask = (DisplayTask) msg.obj;
                    if (displayTask.viewRef.get() != null) {
                        bmp = displayTask.bitmap;
                        // A view since tagged with another url, or with its tag cleared, gets a
                        // cancelled callback instead of the bitmap.
                        if (displayTask.viewRef.get() == null || !displayTask.url.equals((String) ((View) displayTask.getView()).getTag())) {
                            if (displayTask.listener != null) {
                                displayTask.listener.onLoadingCancelled(displayTask.url, displayTask.getView());
                            }
                            return;
                        } else if (bmp != null && !bmp.isRecycled()) {
                            View v = (View) displayTask.getView();
                            if (v instanceof ImageView) {
                                ((ImageView) v).setScaleType(displayTask.scaleType);
                                ((ImageView) v).setImageBitmap(bmp);
                            } else if (v instanceof ImageAware) {
                                ((ImageAware) v).setImageBitmap(bmp);
                            }
                            // The pending key is removed only after a successful display.
                            if (owner.get() != null) {
                                ((ImageLoader) owner.get()).removeKey(displayTask);
                            }
                            if (displayTask.listener != null) {
                                displayTask.listener.onLoadingComplete(displayTask.url, displayTask.getView(), bmp);
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private static class LoadRunnable implements Runnable {
        private DisplayTask task;
        private WeakReference owner;

        public LoadRunnable(ImageLoader imgLoader, DisplayTask task) {
            this.task = task;
            owner = new WeakReference(imgLoader);
        }

        @Override
        public void run() {
            ImageLoader imgLoader = (ImageLoader) owner.get();
            // waitWhilePaused can block this worker; a true result means the task is skipped.
            if (imgLoader != null && !imgLoader.waitWhilePaused(task) && !imgLoader.shouldAbort(task)) {
                Bitmap bmp;
                ReentrantLock lock = task.lock;
                if (lock.isLocked()) {
                }
                // Same-url tasks queue here, so a later one can find the disk entry the earlier
                // one wrote.
                lock.lock();
                try {

                if (diskCache != null && diskCache.containsKey(task.getKey())) {
                    bmp = diskCache.getBitmap(task.getKey());
                } else {
                    bmp = null;
                }
                if (bmp == null) {
                    // Falls back to decoding the source with the task's size, quality, listener
                    // and extra.
                    bmp = BitmapUtils.decodeSampled(task.url, task.width, task.height, task.quality, task.listener, task.extra, null, false);
                }
                if (bmp != null && !bmp.isRecycled()) {
                    if (task.extra == 0) {
                        // The getUri key equals the key displayImageInternal looks up, so the next
                        // display of this request is a memory hit.
                        BaseApplication.getInstance().putCachedBitmap(task.getUri(), bmp);
                    }
                    if (diskCache != null && !diskCache.containsKey(task.getKey())) {
                        diskCache.putBitmap(task.getKey(), bmp);
                    }
                }
                // 发送更新View的消息
                if (imgLoader.handler != null) {
                    // The message is sent even when bmp is null; the handler then leaves the view
                    // unchanged.
                    task.bitmap = bmp;
                    Message msg = imgLoader.handler.obtainMessage(2, task);
                    msg.arg2 = task.extra;
                    imgLoader.handler.sendMessage(msg);
                }
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * 提供给外部调用者的静态工厂，同时确保该类为单例.
     *
     * @param context
     * @return 本身的一个实例
     */
    public static ImageLoader getInstance(Context context) {
        // Throws when called off the main thread, so the handler always binds to the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return (ImageLoader) instance;
    }

    /**
     * 禁止外部调用
     *
     * @param context
     */
    private ImageLoader(Context context) {
        // open may return null; the loading code checks diskCache for null before each use.
        diskCache = DiskCache.open(context, AppDirs.getLocalPicCacheDir(), 20 * 1024 * 1024);
    }

    /**
     * This clears all pending loading tasks for the specified context.
     *
     * @param context         the context the task was submitted in.
     * @param mayInterruptIfRunning Whether the task should be interrupted if it's currently running.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // Cancels every tracked future still reachable for the context, then drops the context's
        // entry in every case.
        List list = (List) pendingFutures.get(context);
        if (list != null) {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                WeakReference futureRef = (WeakReference) it.next();
                Future future = (Future) futureRef.get();
                if (future != null) {
                    future.cancel(mayInterruptIfRunning);
                }
            }
        }
        pendingFutures.remove(context);
    }

    /**
     * 按Context记录Future,以便之后取消该Context下的加载任务
     *
     * @param bitmapDisplayTask
     * @param future
     */
    private void trackFuture(DisplayTask bitmapDisplayTask, Future future) {
        Context context = null;
        // With the view collected there is no context, so the future goes untracked and cannot be
        // cancelled through cancelRequests.
        if (bitmapDisplayTask.viewRef.get() != null)
            context = ((View) bitmapDisplayTask.viewRef.get()).getContext();
        if (context != null) {
            List list = (List) pendingFutures.get(context);
            if (list == null) {
                list = new LinkedList();
                pendingFutures.put(context, list);
            }
            list.add(new WeakReference(future));
        }
    }

    /**
     * 创建一个固定大小的线程池
     */
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            // Fewer than 5 CPUs gives 5 threads; 8 CPUs gives 8/2+8 = 12.
            int cpuCount = BaseApplication.getCpuCount();

            int mTreadNumber = 5;
            if (cpuCount >= 5) {
                mTreadNumber = cpuCount / 2 + cpuCount;
            }
            executor = Executors.newFixedThreadPool(mTreadNumber);
        }
    }

    @Override
    public void loadImage(DisplayTask bitmapDisplayTask) {
        ensureExecutor();
        // Submits first and then tracks, so the future can be cancelled by context.
        Future future = executor.submit(new LoadRunnable(this, bitmapDisplayTask));
        trackFuture(bitmapDisplayTask, future);
    }

    @Override
    public void onRelease() {
        // shutdownNow interrupts running loads; a later loadImage builds a new pool through
        // ensureExecutor.
        if (executor != null) {
            executor.shutdownNow();
        }
        clearCache();
    }

}
