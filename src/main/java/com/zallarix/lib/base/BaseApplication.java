/*
 * Application base that publishes itself as a static singleton in onCreate and then runs
 * initialize. initialize sets up the storage root, the Universal Image Loader with memory and disk
 * caches, two executors, logging, and a default crash handler. The class counts started activities
 * for BaseActivity and queues a log report task each time the count returns to zero. It also holds
 * shared UI state: the selected local album images, a Cursor used to map positions to image ids,
 * and synchronized access to the reusable bitmap cache.
 */
package com.zallarix.lib.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zallarix.lib.crash.CrashHandler;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.localalbum.AlbumImage;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.log.LogReporter;
import com.zallarix.lib.task.TaskExecutors;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class BaseApplication
extends Application {
    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication instance = null;
    /**
     * Raised by activityStarted and lowered by activityStopped; it is nonzero while any
     * BaseActivity sits between onStart and onStop.
     */
    protected int activeCount = 0;
    private Cursor cursor;
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private ReusableBitmapCache imageCache;
    private ImageLoaderConfiguration loaderConfig;
    private ImageLoaderConfiguration.Builder loaderConfigBuilder;
    /**
     * Selected album images, created lazily by addAlbumItem and dropped by clearLocalAlbumItems;
     * null means nothing has been selected yet.
     */
    private ArrayList localAlbumItems;
    private ArrayList cachedAlbumItems;
    protected ExecutorService primaryExecutor;
    protected ExecutorService secondaryExecutor;

    public static int getCpuCount() {
        int count = 1;
        try {
            // Counts the entries accepted by CpuFileFilter; if listFiles returns null or anything
            // throws, the count stays 1.
            count = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return count;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        // a sixth of the app's memory class, in bytes
        int memoryCacheSize = ((ActivityManager)this.getSystemService("activity")).getMemoryClass() * 1048576 / 6;
        File file = AppDirs.getPicCacheDir();
        this.loaderConfigBuilder = new ImageLoaderConfiguration.Builder(this.getApplicationContext());
        // Example: a memory class of 192 MB gives 192 * 1048576 / 6 = 33554432 bytes (32 MiB), the
        // same limit given to ReusableBitmapCache below.
        this.loaderConfigBuilder.memoryCacheSize(memoryCacheSize);
        this.loaderConfigBuilder.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(15);
        // Called after the fixed size of 15, so the pool ends up sized to the CPU count.
        this.loaderConfigBuilder.threadPoolSize(BaseApplication.getCpuCount());
        this.loaderConfigBuilder.threadPriority(3);
        // 314572800 bytes is 300 * 1048576 (300 MiB), the same limit as the LruDiskCache below.
        this.loaderConfigBuilder.diskCacheSize(314572800);
        this.imageCache = new ReusableBitmapCache(memoryCacheSize);
        this.loaderConfigBuilder.memoryCache(this.imageCache);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Decoded images kept in memory are bounded by the screen's pixel width and height.
        this.loaderConfigBuilder.memoryCacheExtraOptions(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.loaderConfigBuilder.diskCacheFileCount(2000);
        try {
            // If the cache directory cannot be opened, the error is only printed and the builder
            // goes on without this cache.
            this.loaderConfigBuilder.diskCache(new LruDiskCache(file, new Md5FileNameGenerator(), 314572800L));
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        this.loaderConfigBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // Downloads use a 5000 ms connect timeout and a 30000 ms read timeout.
        this.loaderConfigBuilder.imageDownloader(new BaseImageDownloader(this, 5000, 30000));
        this.loaderConfig = this.loaderConfigBuilder.build();
        this.imageLoader.init(this.loaderConfig);
    }

    public void activityStarted() {
        LogHelper.info("addActiveActivity", "count= " + this.activeCount);
        // Reaching 1 means this is the first started activity, which triggers
        // onFirstActivityStarted.
        ++this.activeCount;
        if (this.activeCount == 1) {
            this.onFirstActivityStarted();
        }
    }

    public void activityStopped() {
        LogHelper.info("removeActiveActivity", "count= " + this.activeCount);
        // Logs the count before decrementing. Reaching 0 means no BaseActivity is started, and
        // onLastActivityStopped then queues a report task.
        --this.activeCount;
        if (this.activeCount == 0) {
            this.onLastActivityStopped();
        }
    }

    public void addAlbumItem(AlbumImage albumImage) {
        if (this.localAlbumItems == null) {
            this.localAlbumItems = new ArrayList(9);
        }
        // There is no duplicate check: adding the same image twice stores it twice, and
        // removeAlbumItem later removes only the first match.
        albumImage.selected = 1;
        this.localAlbumItems.add(albumImage);
    }

    protected ExecutorService createPrimaryExecutor() {
        return TaskExecutors.newCachedThreadPool();
    }

    protected ExecutorService createSecondaryExecutor() {
        // Three threads; startBackgroundTask submits its report tasks to this pool.
        return TaskExecutors.newFixedThreadPool(3);
    }

    /**
     * Keeps a copy of the album selection that outlives clearLocalAlbumItems.
     */
    public void putCachedList(ArrayList list) {
        this.cachedAlbumItems = list == null ? null : new ArrayList(list);
    }

    public void clearLocalAlbumItems() {
        if (this.localAlbumItems != null) {
            // Clearing also empties any reference previously returned by getLocalAlbumItems; the
            // selected flags of the dropped items are left as they were.
            this.localAlbumItems.clear();
            this.localAlbumItems = null;
        }
    }

    public String getCurrentImagePath() {
        // Reads from the cursor's current row, so setCursor and a cursor move must come first.
        return AlbumImage.readId(this.cursor);
    }

    public PackageInfo getPackageInfo2() {
        PackageInfo packageInfo;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            // Returns null when the package cannot be found.
            packageInfo = null;
        }
        return packageInfo;
    }

    public File getDiskCacheFile(String imageUri) {
        return this.imageLoader.getDiskCache().get(imageUri);
    }

    public ReusableBitmapCache getImageCache() {
        return this.imageCache;
    }

    public ArrayList getLocalAlbumItems() {
        return this.localAlbumItems;
    }

    public abstract String getLogTag();

    public String getPathAt(int position) {
        this.cursor.moveToPosition(position);
        return this.getCurrentImagePath();
    }

    public ExecutorService getPrimaryExecutor() {
        return this.primaryExecutor;
    }

    public ExecutorService getSecondaryExecutor() {
        return this.secondaryExecutor;
    }

    public String getStoragePath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator);
        // every package name part after the first becomes a directory level
        String[] packageParts = this.getPackageInfo2().packageName.split("\\.");
        // Example: for package a.b.c, "b/" and "c/" are appended under the external storage root.
        int n = 1;
        while (n < packageParts.length) {
            stringBuilder.append(packageParts[n]);
            stringBuilder.append(File.separator);
            ++n;
        }
        // Drops the trailing separator, giving ".../b/c" for the example above.
        n = stringBuilder.length();
        if (n >= 1) {
            stringBuilder.deleteCharAt(n - 1);
        }
        return stringBuilder.toString();
    }

    protected void initExecutors() {
        // Created before logging is set up, because initLoggingAndPaths calls startBackgroundTask,
        // which needs secondaryExecutor.
        this.primaryExecutor = this.createPrimaryExecutor();
        this.secondaryExecutor = this.createSecondaryExecutor();
    }

    protected void initLoggingAndPaths() {
        LogHelper.init(this.getLogTag(), AppDirs.getLogDir().getAbsolutePath(), AppDirs.getErrorLogDir().getAbsolutePath(), AppDirs.getCrashLogDir().getAbsolutePath());
        this.startBackgroundTask();
    }

    protected void initialize() {
        // AppDirs receives the root before the image loader and the logging setup ask it for
        // directories.
        AppDirs.setRootDir(this.getStoragePath());
        this.initImageLoader();
        this.initExecutors();
        this.initLoggingAndPaths();
        this.installCrashHandler();
    }

    protected void installCrashHandler() {
        // Replaces the default handler used by every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        this.initialize();
    }

    protected void onFirstActivityStarted() {
    }

    protected void onLastActivityStopped() {
        // Each time the last started activity stops, another report task is queued on
        // secondaryExecutor.
        this.startBackgroundTask();
    }

    public void onTerminate() {
        super.onTerminate();
    }

    public void removeCachedList(List list) {
        // Leaves eviction of the given entries to ReusableBitmapCache.
        this.imageCache.removeLocalPicCaches(list);
    }

    public boolean putCachedBitmap(String key, Bitmap bitmap) {
        boolean stored = false;
        if (this.getImageCache() != null && bitmap != null) {
            // Both cache accessors lock the cache object itself, so a put and a get made through
            // these methods never interleave.
            synchronized (this.getImageCache()) {
                stored = this.getImageCache().putObject(key, (Object)bitmap);
            }
        }
        // False when there is no cache, the bitmap is null, or putObject declines it.
        return stored;
    }

    public AlbumImage findAlbumItem(String imageId) {
        if (this.localAlbumItems == null || this.localAlbumItems.isEmpty()) {
            return null;
        }
        int size = this.localAlbumItems.size();
        int i = 0;
        while (i < size) {
            // imageId must not be null, since equals is called on it; the first item with a
            // matching id wins.
            if (imageId.equals(((AlbumImage)this.localAlbumItems.get(i)).imageId)) {
                return (AlbumImage)this.localAlbumItems.get(i);
            }
            ++i;
        }
        return null;
    }

    public Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        if (this.getImageCache() != null) {
            synchronized (this.getImageCache()) {
                Bitmap cached = this.getImageCache().get(key);
                // Recycled bitmaps are treated as misses and yield null.
                if (cached != null && !cached.isRecycled()) {
                    bitmap = cached;
                }
            }
        }
        return bitmap;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    public AlbumImage getAlbumByPosition(int n) {
        if (n < 0 || this.localAlbumItems == null || this.localAlbumItems.isEmpty()) {
            return null;
        }
        // Moves the shared cursor to position n as a side effect; the id found there is then
        // looked up among the selected items.
        String imageId = this.getPathAt(n);
        int size = this.localAlbumItems.size();
        n = 0;
        while (n < size) {
            if (imageId.equals(((AlbumImage)this.localAlbumItems.get(n)).imageId)) {
                return (AlbumImage)this.localAlbumItems.get(n);
            }
            ++n;
        }
        return null;
    }

    public void removeAlbumItem(String imageId) {
        if (this.localAlbumItems == null || this.localAlbumItems.isEmpty()) {
            return;
        }
        int size = this.localAlbumItems.size();
        int i = 0;
        while (i < size) {
            // A match has its selected flag reset to 0, the reverse of addAlbumItem; only that
            // first match is removed.
            if (imageId.equals(((AlbumImage)this.localAlbumItems.get(i)).imageId)) {
                ((AlbumImage)this.localAlbumItems.get(i)).selected = 0;
                this.localAlbumItems.remove(i);
                return;
            }
            ++i;
        }
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void startBackgroundTask() {
        // secondaryExecutor must already exist; initialize creates it before its first call here.
        this.secondaryExecutor.execute(new LogReporter.ReportTask());
    }

}
