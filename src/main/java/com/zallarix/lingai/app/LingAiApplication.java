/*
 * Application object that owns the app-wide state: the lazily loaded current account with its
 * socket connection, a main-thread Handler, the image loader setup, a scheduled executor, a tag
 * map and the database session. onCreate runs the base class setup first, then configures the
 * image loader and connects the push client. initialize and initExecutors override base class
 * hooks to fill the version fields, skin colors and executor. Static helpers reach the account and
 * handler without an instance, and getInstance casts the base class's single instance to this
 * type.
 */
package com.zallarix.lingai.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.base.ReusableBitmapCache;
import com.zallarix.lib.net.SocketStateException;
import com.zallarix.lib.task.TaskExecutors;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.CrashHandler;
import com.zallarix.lingai.base2.ServerEnvironment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.calendar.ImageLoaderSingleton;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.db.DaoMaster;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.socket.SocketConnection;
import com.zallarix.lingai.storage.FileStorage;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.pushservice.ZallarixPushClient;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

public class LingAiApplication extends BaseApplication {
	/**
	 * Shared by all the static account helpers; null means either not loaded yet or cleared by
	 * setAccount(null).
	 */
	static Account currentAccount;
	private static Handler mainHandler = null;
	protected ScheduledExecutorService executor;
	private Push push;
	private DaoMaster daoSession;


	private int versionCode;
	private String versionName;

	private DaoSession dao;



	ArrayMap tagMap = new ArrayMap();
	public ImageLoaderSingleton imageLoaderManager = ImageLoaderSingleton.getInstance();

	/**
	 * When nothing is cached, loads the account from SharedPrefs, applies its skin and display
	 * settings and opens a new socket connection; later calls return that same object without
	 * repeating any of this.
	 */
	public static Account getAccount() {
		if (currentAccount == null) {
			currentAccount = SharedPrefs.getAccount();
			applyAccountSettings(currentAccount);
			connectSocket(currentAccount);
		}
		return currentAccount;
	}

	public static Account getCurrentAccount() {
		return getAccount();
	}

	/**
	 * Unlike getAccount, this never loads from storage, so it may return null.
	 */
	public static Account getCachedAccount() {
		return currentAccount;
	}

	/**
	 * new Handler() binds to the Looper of the calling thread, so whichever thread calls this
	 * first decides where posted work runs; initialize calls it early to fix that thread.
	 */
	public static Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}
		return mainHandler;
	}

	public static LingAiApplication getInstance2() {
		return getInstance();
	}

	/**
	 * The application as this class, for callers that reach its own members through getInstance().
	 */
	public static LingAiApplication getInstance() {
		return (LingAiApplication) BaseApplication.getInstance();
	}

	/**
	 * Sizes the memory cache from the per-app heap limit: memClass 64 gives 64*1024*1024/30 =
	 * 2236962 bytes, about 2 MB, with the int multiplication done before the division. Newest
	 * requests load first (LIFO), decoded images are capped at the screen size, and downloads use
	 * a 5 s connect timeout and a 30 s read timeout.
	 */
	private void initImageLoader2() {
		int memoryCacheSize;// 给imageloader设置缓存
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		memoryCacheSize = 1024 * 1024 * memClass / 30;

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);

		config.memoryCacheSize(memoryCacheSize);
		config.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(15);

		this.getInstance2();
		// Sets the pool size a second time, so this value replaces the 15 set above.
		config.threadPoolSize(getCpuCount());


		config.threadPriority(3);
		config.diskCacheSize(10 * 1024 * 1024);

		config.memoryCache(new ReusableBitmapCache(memoryCacheSize));

		DisplayMetrics metric = getResources().getDisplayMetrics();
		config.memoryCacheExtraOptions(metric.widthPixels, metric.heightPixels);

		config.diskCacheFileCount(1000);

		// An IOException here is only printed, and the builder is left without this 100 MB cache.
		try {
			config.diskCache(new LruDiskCache(FileStorage.getPicCacheDir(), new Md5FileNameGenerator(), 100*1024*1024));
		} catch (IOException e) {
			e.printStackTrace();
		}

		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000));

		ImageLoaderConfiguration configuration = config.build();
		imageLoaderManager.init(configuration);
	}

	/**
	 * The skin is looked up by account id and gender; the equipment flag defaults to false when it
	 * was never stored.
	 */
	public static void applyAccountSettings(Account account) {
		account.setSkin(SharedPrefs.getSkin(account.getId(),
				account.getGender()));
		account.setShowEquipmentInTrends(SharedPrefs.getBoolean2(
				SharedPrefs.showEquipment, false));

	}

	public static void postToMain(Runnable runnable) {
		getMainHandler().post(runnable);
	}

	public static void postToMainDelayed(Runnable runnable, long delayMillis) {
		getMainHandler().postDelayed(runnable, delayMillis);
	}


	/**
	 * Each call makes a new connection and attaches it to the account before login, so the client
	 * stays attached even when login throws and the exception is only printed.
	 */
	public static void connectSocket(Account account) {
		SocketConnection client = new SocketConnection();
		account.setSocketClient(client);
		try {
			client.login(account.getToken());
		} catch (SocketStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only caches and stores the account: unlike the lazy load in getAccount, it neither applies
	 * settings nor connects the socket. Passing null clears the cache without touching storage, so
	 * the next getAccount reloads from SharedPrefs.
	 */
	public static void setAccount(Account account) {
		currentAccount = account;
		if (account != null) {
			SharedPrefs.saveAccount(account);
		}
	}

	public Push getPush() {
		return push;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public ScheduledExecutorService getExecutor() {
		return executor;
	}

	public ScheduledExecutorService getTaskExecutor() {
		return executor;
	}

	/**
	 * Keys are boxed Integers; returns the value previously stored under the key, or null.
	 */
	public Object putTag(int key, Object value) {
		return tagMap.put(key, value);
	}

	public void setPush(Push push) {
		this.push = push;
	}


	/**
	 * The version fields are read here, so getVersionCode and getVersionName return 0 and null
	 * until this has run; BaseRequest's user agent reads the version name.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		PackageInfo pi = getPackageInfo2();
		versionCode = pi.versionCode;
		versionName = pi.versionName;

		getMainHandler();

		initSkins();
	}



	public Object getTag(int key) {
		return tagMap.get(key);
	}

	/**
	 * Returns null, after printing the trace, if the package manager cannot find this package.
	 */
	public PackageInfo getPackageInfo3(int flag) {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), flag);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * getExecutor and getTaskExecutor both return the executor set here, a single-thread scheduled
	 * one, so tasks on it run one at a time.
	 */
	@Override
	protected void initExecutors() {
		super.initExecutors();
		executor = initImageLoader();
	}

	@Override
	protected void installCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	@Override
	public String getLogTag() {
		return "lingai";
	}

	/**
	 * The image loader and push client are set up only after the base onCreate returns.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader2();
		ZallarixPushClient.connect(this);
	}

	protected ScheduledExecutorService initImageLoader() {
		return TaskExecutors.newSingleThreadScheduledExecutor();
	}

	/**
	 * Writes into the shared Skin constants, so every later reader of a Skin color sees these
	 * resource values.
	 */
	protected void initSkins() {
		Resources resources = getResources();

		Skin.BLUE.setColor(resources.getColor(R.color.skin_blue));
		Skin.PINK.setColor(resources.getColor(R.color.skin_pink));
		Skin.GREEN.setColor(resources.getColor(R.color.skin_green));
	}


	/**
	 * Synchronized so that concurrent first calls open one database and one session. The file is
	 * lingai.db only for INTERNET; every other environment, LOCAL included, uses lingai_test.db.
	 * The daoSession field holds the DaoMaster, from which one session is created and then
	 * returned on every later call.
	 */
	public synchronized DaoSession getDao() {
		if(dao==null){

			if(daoSession==null) {
				DaoMaster.DaoOpenHelper helper = null;
				if (ServerSwitch.environment == ServerEnvironment.INTERNET) {
					helper = new DaoMaster.DevOpenHelper(getInstance2(), "lingai.db", null);
				} else {
					helper = new DaoMaster.DevOpenHelper(getInstance2(), "lingai_test.db", null);
				}

				daoSession =  new DaoMaster(helper.getWritableDatabase());
			}

			dao=daoSession.createSession();
		}
		return dao;


	}
}
