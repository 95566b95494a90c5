/*
 * Shows a pager of photos that the user likes or dislikes one at a time, and lets them pick a
 * camera or album photo, crop it and upload it. initData sets up the title bar and starts a
 * settings request. When dataCallback gets a successful response, it parses a PhotoWallModel and
 * calls loadPhotos. loadPhotos restores saved like states, appends a placeholder page, builds the
 * pager and starts the countdown. Messages reaching handler record a like or dislike, restart the
 * countdown and move to the next photo or open the rank board. finish stores the recent like
 * states and the guid of the current page per account, for the next visit.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.http.task.NetResult;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.imageutil.ToastUtils;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.find.activity.adapter.PhotoWallPagerAdapter;
import com.zallarix.lingai.module.find.model.PhotoWallModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.JazzyViewPager.JazzyViewPager;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.stats.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWallActivity extends BaseActivity implements OnClickListener
{
	private RelativeLayout rootLayout;
	ImageView backgroundView;
	private TitleBar titleBar;
	JazzyViewPager pager;
	PhotoWallPagerAdapter adapter;
	/**
	 * Holds TPhoto items taken from model.photos, plus one placeholder appended by loadPhotos, so
	 * the last real photo is at size() - 2.
	 */
	ArrayList photos;
	PhotoWallModel model;

	/**
	 * Page to open on load: the position of the photo whose guid was stored on the last finish. It
	 * stays 0 when no like states were stored.
	 */
	int currentIndex = 0;
	Dialog dialog;
	/**
	 * Request codes passed to the photo menu and PhotoCutActivity; onActivityResult tells the
	 * three results apart by them.
	 */
	private final int requestAlbum = 0x123;
	private final int requestCamera = 0x124;

	private final int requestCrop = 0x125;

	/**
	 * Countdown length in seconds. loadPhotos overwrites it with model.second, and because it is
	 * static the value is shared by every instance.
	 */
	public static int countdownSeconds = 3600;
	Timer timer = new Timer();

	/**
	 * Receives like and dislike actions for a page, with the page index in msg.arg1. A dislike
	 * stores likeState 1 and a like stores 2.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case TPhoto.ACTION_DISLIKE:
				TPhoto photo = (TPhoto) photos.get(msg.arg1);
				photo.likeState = 1;
				startCountdown();
				// Only advances when another real photo follows, because the last slot is the
				// placeholder. With 5 photos plus the placeholder, size() - 2 is 4: index 3 moves
				// to 4, while index 4 opens the rank board on tab 2 and rewinds the pager to 0.
				if (msg.arg1 < photos.size() - 2)
				{
					pager.setCurrentItem(msg.arg1 + 1);
				}
				else
				{
					Intent it = new Intent(PhotoWallActivity.this, RankBoardActivity.class);
					it.putExtra("tab", 2);
					startActivity(it);
					pager.setCurrentItem(0);
				}
				break;

			case TPhoto.ACTION_LIKE:
				photo = (TPhoto) photos.get(msg.arg1);
				photo.likeState = 2;
				startCountdown();
				if (msg.arg1 < photos.size() - 2)
				{
					pager.setCurrentItem(msg.arg1 + 1);
				}
				else
				{
					Intent it = new Intent(PhotoWallActivity.this, RankBoardActivity.class);
					it.putExtra("tab", 2);
					startActivity(it);
					pager.setCurrentItem(0);
				}
				break;

			default:
				break;
			}
			// Runs for every message, including unknown ones, so the pages redraw with the new
			// like state.
			adapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};
	/**
	 * Seconds left, recomputed each second by the timer task from wall-clock time since startTime.
	 */
	int remainingSeconds;
	long startTime;
	long lastTick;
	private TimerTask timerTask;

	private void setupPager(JazzyViewPager.TransitionEffect effect)
	{
		pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		pager.setTransitionEffect(effect);
		pager.setPageMargin(ScreenUtils.dpToPx(6));
		// Keeps up to 11 pages on each side of the current one alive, so pages the user has
		// already swiped past keep their state.
		pager.setOffscreenPageLimit(11);
		// The adapter is handed the handler, which is the only shown receiver of the like and
		// dislike messages.
		adapter = new PhotoWallPagerAdapter(this, photos, handler, pager);
		pager.setAdapter(adapter);
	}

	private void trackPageView()
	{
		OncePerDayToast.showOncePerDay("PhotoWallActivity3", "uv_photo_wall");
	}

	/**
	 * Must run only after model has been parsed, because it reads model.photos and model.second
	 * and then builds the pager.
	 */
	final void loadPhotos()
	{
		photos = model.photos;
		countdownSeconds = model.second;
		likeStateJson = SharedPrefs.getUserString(Account.getAccount().getId(), SharedPrefs.photowallDislike, "");
		String lastGuid = SharedPrefs.getUserString(Account.getAccount().getId(), SharedPrefs.photowallLastPositionGuid, "");
		// Saved states are matched to photos by guid, so entries for photos no longer in the list
		// are ignored. The last-viewed position is only looked up when saved states exist.
		if (!TextUtils.isEmpty(likeStateJson))
		{
			LogHelper.verbose("test", likeStateJson);
			ArrayList<LikeState> list = LikeState.parseList(likeStateJson);
			for (int i = 0; i < photos.size(); i++)
			{
				for (LikeState state : list)
				{
					if (((TPhoto) photos.get(i)).guid.equals(state.guid))
					{
						((TPhoto) photos.get(i)).likeState = state.likeState;
					}
				}
				if (((TPhoto) photos.get(i)).guid.equals(lastGuid))
				{
					currentIndex = i;
				}
			}
		}
		// 末尾追加一个占位页
		TPhoto photo = new TPhoto();
		// photoWallType -1 marks the extra page that the handler's size() - 2 check and the save
		// loop in finish both leave out.
		photo.photoWallType = -1;
		photos.add(photo);

		setupPager(JazzyViewPager.TransitionEffect.ZoomIn);

		pager.setCurrentItem(currentIndex);
		pager.initCurrentPage();
		// Blurs the current photo's mid-size image into the background view.
		ImageUtils.displayBlurredImage(((TPhoto) photos.get(currentIndex)).midUrl, backgroundView, true, 10);
		startCountdown();
		bindListeners();
	}

	private void bindListeners()
	{
		pager.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

		// Restarts the countdown on every touch of the root layout. It returns false so the touch
		// still reaches the pager and the other child views.
		rootLayout.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				startCountdown();
				return false;
			}
		});
	}

	/**
	 * Resets remainingSeconds to the full countdown and schedules a task that runs every second.
	 * The task derives the remaining time from elapsed wall-clock time instead of decrementing, so
	 * a late tick still gives the right value. For example, with 3600 seconds and 2.5 s elapsed,
	 * it gives 3600 - 2 = 3598.
	 */
	private void startCountdown()
	{
		remainingSeconds = countdownSeconds;
		startTime = System.currentTimeMillis();

		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				lastTick = System.currentTimeMillis();
				remainingSeconds = countdownSeconds - (int) ((lastTick - startTime) / 1000);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	final void uploadPhoto()
	{
		Analytics.onEvent(LingAiApplication.getInstance2(), "action_photo_wall_upload_photo");
	}

	@Override
	protected void initData()
	{
		super.initData();
		titleBar.setTitle("照片墙", null);
		titleBar.showBackButton();
		// The camera button on the right sends clicks to onClick, which opens the photo source
		// menu.
		titleBar.setRightButton(R.drawable.nav_camera, this);
		titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		titleBar.refreshStyle();
		FindTaskLauncher.loadSettings(photoWallListener);
		trackPageView();
	}

	private String likeStateJson;

	/**
	 * Before closing, builds a JSON array of guid and state entries for up to the last 10 real
	 * photos, leaving out the placeholder at num - 1. With num = 15 the loop covers indices 4
	 * through 13. It stores the array and the current page's guid under the account id, where
	 * loadPhotos reads them back.
	 */
	@Override
	public void finish()
	{
		// 记录最近10页面状态
		if (photos != null)
		{
			likeStateJson = "[";
			int num = photos.size();
			if (num >= 11)
			{
				for (int i = num - 11; i < num - 1; i++)
				{
					likeStateJson += "{guid:\"" + ((TPhoto) photos.get(i)).guid + "\", \"state\":" + ((TPhoto) photos.get(i)).likeState + "},";
				}
			}
			else
			{
				for (int i = 0; i < num - 1; i++)
				{
					likeStateJson += "{guid:\"" + ((TPhoto) photos.get(i)).guid + "\", \"state\":" + ((TPhoto) photos.get(i)).likeState + "},";
				}
			}
			likeStateJson.substring(0, likeStateJson.length() - 1);
			likeStateJson += "]";
			LogHelper.verbose("test", likeStateJson);
			SharedPrefs.putUserString(Account.getAccount().getId(), SharedPrefs.photowallDislike, likeStateJson);
			SharedPrefs.putUserString(Account.getAccount().getId(), SharedPrefs.photowallLastPositionGuid, ((TPhoto) photos.get(pager.getCurrentItem())).guid);
		}
		super.finish();
	}

	/**
	 * One saved entry of the like-state list, read from the "guid" and "state" keys. The
	 * constructor catches and prints a malformed object, leaving the defaults.
	 */
	static class LikeState extends JsonModel
	{
		private String guid;
		private int likeState;

		public LikeState(String json)
		{
			try
			{
				parseJson(new JSONObject(json));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Returns an empty list for null input. On a parse error partway through the array, the
		 * entries read before the error are kept.
		 */
		public static ArrayList<LikeState> parseList(String jsonArray)
		{
			ArrayList<LikeState> list = new ArrayList<LikeState>();

			try
			{
				if (jsonArray == null)
				{
					return list;
				}
				JSONArray arrayJson = new JSONArray(jsonArray);

				for (int i = 0; i < arrayJson.length(); i++)
				{
					JSONObject json = arrayJson.getJSONObject(i);
					LikeState likeState = new LikeState(json.toString());
					list.add(likeState);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return list;
		}

		@Override
		public void parseJson(JSONObject json)
		{
			guid = json.optString("guid");
			likeState = json.optInt("state");
		}
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		backgroundView = (ImageView) findViewById(R.id.iv_bg);
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);

		pager = (JazzyViewPager) findViewById(R.id.jazzy_pager);

		// Sizes the pager to 259/320 of the screen width with a 259:367 aspect ratio. A 640 px
		// wide screen gives 518 × 734.
		float width = getScreenWidth() * 259 / 320;
		float height = width * 367 / 259;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
		if (null == params)
		{
			params = new RelativeLayout.LayoutParams((int) width, (int) height);
		}
		params.width = (int) width;
		params.height = (int) height;
		pager.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. A finished camera or album pick goes to
		// PhotoCutActivity with requestCrop, and the cropped path it returns is uploaded.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case requestCamera:
				String photoPath = PhotoCaptureUtil.getPhotoPath();
				// Checks that the capture file actually exists before cropping, and shows a toast
				// instead when it does not.
				if (photoPath == null || !new File(photoPath).exists())
				{
					Toast.makeText(this, "无法获取拍照的图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent cutCamera = new Intent(this, PhotoCutActivity.class);
				cutCamera.putExtra("protraitPath", photoPath);
				cutCamera.putExtra("isNoAccount", true);
				startActivityForResult(cutCamera, requestCrop);
				break;
			case requestAlbum:
				// 从相册中选择,返回图片真实路径
				ArrayList<String> imagelist = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
				if (imagelist != null && imagelist.size() > 0)
				{
					// Only the first selected image is used.
					String imageUrl = imagelist.get(0);
					if (imageUrl != null)
					{
						Intent cutPhoto = new Intent(this, PhotoCutActivity.class);
						cutPhoto.putExtra("protraitPath", imageUrl);
						cutPhoto.putExtra("isNoAccount", true);
						startActivityForResult(cutPhoto, requestCrop);
					}
				}
				break;
			case requestCrop:
				String protraitPath = data.getStringExtra("protraitPath");
				CircleApi.uploadImages(1, new String[] { protraitPath }, null, null, uploadCallback);
				break;
			}
		}
	}

	private BaseHttpTask uploadCallback = new BaseHttpTask(this)
	{
		protected void onFinish(NetResult result)
		{
		};
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 相机
			case R.id.iv_right_titlebar :
				// Dismisses any earlier menu first, so the field only ever holds the dialog that
				// is showing.
				if (dialog != null)
				{
					dialog.dismiss();
				}
				dialog = DialogUtils.showPhotoMenu(this, 1, requestCamera, requestAlbum);
				break;
	
			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The translucent status bar flag is added on API 19 and above, before the layout is
		// inflated.
		if (android.os.Build.VERSION.SDK_INT >= 19)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_wall3);
	}

	@Override
	protected void onDestroy()
	{
		// Stops the countdown task and the timer thread, and closes any open menu, when the
		// activity is destroyed.
		DialogUtils.dismissDialog(dialog);
		if (timerTask != null)
		{
			timerTask.cancel();
		}
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * On success, writes both returned image URLs into the photo at currentIndex and marks it
	 * liked. If either URL is empty it shows a failure toast instead.
	 */
	BaseHttpTask pageCallback = new BaseHttpTask(this)
	{
		protected void onFinish(NetResult result)
		{
			JSONObject json = result.getData();
			if (result.isSuccess())
			{
				String url1 = json.optString("url");
				String url2 = json.optString("midURL");
				if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2))
				{
					ToastUtils.showToast("授权失败");
					return;
				}
				((TPhoto) photos.get(currentIndex)).url = url1;
				((TPhoto) photos.get(currentIndex)).midUrl = url2;
				((TPhoto) photos.get(currentIndex)).likeState = 2;
				adapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * On failure, shows the server's "msg" when it has one, otherwise a generic network toast. On
	 * success, parses the model and calls loadPhotos; a parse exception is printed and loadPhotos
	 * still runs.
	 */
	BaseHttpTask dataCallback = new BaseHttpTask(this)
	{
		protected void onFinish(NetResult result)
		{
			JSONObject json = result.getData();
			if (!result.isSuccess())
			{
				json = result.getData();
				String toastMsg = "网络不给力~";
				if (!TextUtils.isEmpty(json.optString("msg")))
					toastMsg = json.optString("msg");
				ToastUtils.showToast(toastMsg);
				return;
			}
			model = new PhotoWallModel();
			try {
				model.parseJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadPhotos();

		};
	};
	
	/**
	 * Handed to FindTaskLauncher.loadSettings in initData.
	 */
	ErrorToaster photoWallListener = new PhotoWallInfoCallback(this, this);
}
