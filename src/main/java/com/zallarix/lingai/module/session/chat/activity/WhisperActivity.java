/*
 * Runs a one-to-one private chat with the user passed in the launching intent. initData reads that
 * user, clears their unread count, wires the title bar, input box and free-SMS drawer, and then
 * either posts a user action right away or waits for connectivity. Each send path (text, sticker,
 * photo, location, video, voice) adds the message to the list through the parent's
 * sendMessageToUser or sendAudioToUser, starts a ChatRequests upload, and records an analytics
 * event. Incoming bus events, activity results and clicks all feed into the same send methods.
 * Voice playback keeps its listeners on each bubble's image tag so recycled rows can be rebound.
 * The static whisperUserId is set in initData and reset in finish.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.imageutil.BitmapUtils;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lib.audio.VoiceRecorder;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageCompressor;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.animation.ListDismissAnimator;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.session.activity.WhisperPreviewPictureActivity;
import com.zallarix.lingai.module.session.activity.WhisperSettingActivity;
import com.zallarix.lingai.module.session.chat.activity.adapter.BaseChatAdapter;
import com.zallarix.lingai.module.session.chat.activity.adapter.FunctionAdapter;
import com.zallarix.lingai.module.session.chat.activity.adapter.MessageAdapter;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.AnimatedEmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ChatMenuItem;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.TextMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.view.HandleClickableSlidingDrawer;
import com.zallarix.lingai.module.session.chat.view.InputBoxLayout;
import com.zallarix.lingai.module.session.manager.SessionTasks;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.setting.model.RestrictionInfo;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationHelper2;
import com.zallarix.lingai.player.KeepStatePlayerListener;
import com.zallarix.lingai.player.KeepStateProgressListener;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.view.ViewMicrophone;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lingai.view.xlistview.WhisperListView;
import com.zallarix.lingai.view.xlistview.XListView;
import com.zallarix.stats.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 悄悄话
 * 
 */
public class WhisperActivity extends ChatToUserActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance. initData sets it from the intent extra, and
	 * postGreetEvent clears it after it fires, so only the first message sent after arriving from
	 * the greeting screen posts GREET_SENT.
	 */
	private static boolean fromGreet = false;
	/** 当前正在悄悄话的用户 */
	public static int whisperUserId = 0;

	Context context;

	Handler handler = new Handler();
	/**
	 * True once the stored "FREE_SMS_SENDED" preference equals "true". It is the base value given
	 * to the drawer's setInterceptOriginalTouchEvent.
	 */
	boolean freeSmsSent = false;
	/**
	 * Flipped by the drawer handle or switch. While it is true, sendText sends through sendFreeSms
	 * instead of a normal chat message.
	 */
	boolean freeNoteEnabled = false;
	/**
	 * Set only by updateFreeNoteState. sendFreeSms and the drawer click read its fields directly,
	 * so they expect that method to have run first; refreshFreeNoteState is the one reader that
	 * checks for null.
	 */
	RestrictionInfo freeNoteState;
	Runnable scrollRunnable = new ScrollRunnable(this);
	/**
	 * Each request callback is built once with the activity and reused for every request of its
	 * kind.
	 */
	BaseHttpTask deleteMessageCallback = new MessageTaskCallback(this, this);
	BaseHttpTask spaceCallback = new SettingCallback(this);
	BaseHttpTask sendSmsCallback = new SendSmsCallback(this, this);
	View.OnClickListener dialogClickListener = new CloseChatClickListener(this);
	BaseHttpTask chatCallback = new UpdateFlagsCallback(this, this);
	BaseHttpTask historyCallback = new UserInfoCallback(this, this);
	/**
	 * Holds the most recently shown dialog, so showBindPhoneDialog can dismiss the previous one
	 * and onDestroy can dismiss whatever is left.
	 */
	Dialog dialog;
	/** 标记网络是否连接 */
	private boolean networkConnected = false;
	/**
	 * Registered only when initData starts offline and the bind-phone dialog is not shown. A
	 * non-null value is what tells onDestroy to unregister it.
	 */
	private NetworkChangeReceiver networkReceiver;
	/** input box */
	InputBoxLayout inputBox;
	private View freeNoteWidget;
	private HandleClickableSlidingDrawer freeNoteDrawer;
	private ImageView freeNoteHandle;
	private View freeNoteSwitch;
	ListDismissAnimator messageHelper;
	/**
	 * The recording overlay: microphone image and remaining-time text. onWindowFocusChanged hides
	 * it and resets it.
	 */
	View microphoneLayout;
	ViewMicrophone microphone;
	TextView timeText;
	/** 图片预览 */
	View previewLayout;
	private PressImgView previewImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whisper);
	}

	/**
	 * When the caller's class name ends with "GreetActivity", the "isFromGreetActivity" flag is
	 * added. Any other caller leaves the extra absent, and initData's getBooleanExtra then
	 * defaults to false.
	 */
	public static Intent createIntent(Context context, User user) {
		Intent intent = new Intent(context, WhisperActivity.class);
		intent.putExtra("user", user);
		if(context.getClass().getName().endsWith("GreetActivity")){
			intent.putExtra("isFromGreetActivity", true);
		}
		return intent;
	}

	@Override
	protected void initData() {
		Intent mIntent = getIntent();
		user = (User) mIntent.getSerializableExtra("user");
		// Without a user nothing below can work, since almost every step uses user.getId(), so the
		// screen closes at once.
		if (user == null) {
			finish();
			return;
		}
		// Publishes which user's chat is open. finish() puts it back to 0.
		whisperUserId = user.getId();
		NotificationHelper.unreadCounts.remove(Integer.valueOf(user.getId()));
		int isStatebar = mIntent.getIntExtra("statebar", 0);
		// A "statebar" extra of 1 marks an entry from the notification bar, so the posted notice
		// is cleared.
		if(isStatebar == 1) {
			NotificationHelper2.clearNotice(this);
		}
		// Set before super.initData so that anything it triggers, and sendImageList later, can use
		// context.
		context = this;
		// 调用父类的初始化
		super.initData();
		// Built after super.initData, wrapping the listView available at that point.
		messageHelper = new ListDismissAnimator(listView);
		// init views
		titleBar.setLeftBackImage(this);
		titleBar.setTitleText(user.getName(), this);
		titleBar.setRightImage(R.drawable.mm_title_btn_more, this);
		inputBox.setFunctionAdapter(new FunctionAdapter(this, ChatMenuItem.createMenuItems()));
		inputBox.setEmoticonAdapter(this);

		inputBox.setBottomViewMinHeight(getResources().getDimensionPixelOffset(R.dimen.whisper_emoticon_panel_height));
		// 初始化试发短信相关
		if("true".equals(AccountPrefs.getStoredValue("FREE_SMS_SENDED"))) {
			freeSmsSent = true;
		}
		freeNoteDrawer.setHandleOnClickListener(this);
		freeNoteDrawer.setInterceptOriginalTouchEvent(freeSmsSent);
		SpaceRequests.startDeleteItem(user.getId(), spaceCallback);
		// When online, the user action is posted now and marked done. When offline, the privilege
		// flags are read from the local DAO instead. If the account has no phone number and bit
		// 0x80 is set, the bind-phone dialog is shown. Otherwise a connectivity receiver is
		// registered so NetworkChangeReceiver can post the action once a network returns.
		if (isNetworkAvailable(this)) {
			ChatRequests.postUserAction(user.getId(), chatCallback);
			networkConnected = true;
		} else {
			//查询对方状态
			int privilege = LingAiApplication.getInstance2().getDao().getUserDao().getPrivilegeFlags(user.getId());
			if(TextUtils.isEmpty(Account.getAccount().getTel()) && (privilege & 0x80) > 0) {
				showBindPhoneDialog();
			} else {
				networkReceiver = new NetworkChangeReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(networkReceiver, intentFilter);
			}
			networkConnected = false;
		}

		//是否来自问候页面
		fromGreet = mIntent.getBooleanExtra("isFromGreetActivity", false);

		// Runs whether or not the network check passed.
		ChatRequests.queryUserInfo(user.getId(), historyCallback);
	}

	@Override
	protected void findViews() {
		initStatusBarTint();
		inputBox = (InputBoxLayout) findViewById(R.id.input_box);
		// The input box doubles as the parent's content layout.
		contentLayout = inputBox;
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);
		titleBar.init();

		// 试发短信相关
		freeNoteWidget = findViewById(R.id.widget_free_note);
		freeNoteDrawer = (HandleClickableSlidingDrawer) findViewById(R.id.slidingdrawer_free_note);
		freeNoteHandle = (ImageView) freeNoteDrawer.findViewById(R.id.imageview_handle);
		freeNoteSwitch = freeNoteDrawer.findViewById(R.id.imageview_free_note_switch);
		// 话筒相关
		microphoneLayout = findViewById(R.id.view_microphone);
		microphone = (ViewMicrophone) microphoneLayout.findViewById(R.id.microphone_image);
		microphone.setSoundWaveImage(R.drawable.img_microphone_rate_on_chat);
		timeText = (TextView) microphoneLayout.findViewById(R.id.time_text);
		previewLayout = findViewById(R.id.ll_preview);
		previewImage = (PressImgView) findViewById(R.id.iv_preview);
		// Called last, after this class's own views are bound.
		super.findViews();
	}

	@Override
	protected XListView createListView() {
		return findWhisperListView();
	}

	@Override
	protected BaseChatAdapter createAdapter() {
		// The adapter gets the chat partner's avatar, the account's avatar and itemClickListener.
		// That field is declared further down, but field initializers all run during construction,
		// so it is set long before this is called.
		return new MessageAdapter(this, user.getPhoto(), LingAiApplication.getAccount().getPhoto(), itemClickListener);
	}

	/**
	 * 查找聊天列表
	 */
	protected WhisperListView findWhisperListView() {
		return (WhisperListView) findViewById(R.id.lv_whisper);
	}

	@Override
	protected void initListeners(){
		super.initListeners();

		inputBox.setBigGifListener(new ItemActionListener(this));
		// requireNonNull fails immediately if findViews has not bound inputBox yet.
		inputBox.setOnSendBtnClickListener(new SendTextListener(this, Objects.requireNonNull(inputBox)));
		inputBox.setOnVoiceRecordViewTouchListener(new VoiceTouchListener(this));
		inputBox.setOnFuntionItemClickListener(new InputMenuItemListener(this, Objects.requireNonNull(inputBox)));
		inputBox.setEditChangeListener(new InputBoxListener(this));

		freeNoteDrawer.getContent().setOnClickListener(this);
		freeNoteSwitch.setOnClickListener(this);
		// 延时刷新
		setKeyboardListener(new DelayedScrollListener(this));
		previewLayout.setOnClickListener(this);
	}

	void showBindPhoneDialog(){
		// Returns early if the activity is closing. The dialog is also made non-cancelable, so the
		// user has to pick either the cancel action (dialogClickListener) or the bind action.
		if(isFinishing()){
			return;
		}
		if(dialog != null){
			dialog.dismiss();
		}
		View.OnClickListener listener = new BindPhoneClickListener(this);
		if(!isFinishing()){
			dialog = DialogUtils.showTipsDialog(this, null, "您尚未绑定手机，成功绑定后才能发送私信。手机号属于个人私密信息，不会向他人透露", "取消", dialogClickListener, "去绑定", listener);
			dialog.setCancelable(false);
		}
	}

	@Override
	protected void sendMessage(int type, AbstractChatMessage message) {
		super.sendMessage(type, message);
	}

	@Override
	protected void showMessage(AbstractChatMessage message) {
		super.showMessage(message);
	}

	/**
	 * 处理点击回调
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * 发送文本信息
	 * @param content
	 */
	public void sendText(String content){
		// Trims the ends, then strips every carriage return, tab and form feed, while newlines are
		// kept. For example "  a\tb " becomes "ab", and "\t\t" becomes empty and triggers the
		// empty-message tip.
		String text = content.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\f", "");
		if(content == null || TextUtils.isEmpty(text)){
			showTip("消息不能为空");
			return;
		}


		// The box is cleared before sending, whichever of the two paths is taken.
		inputBox.editText.setText("");

		if (freeNoteEnabled){
				sendFreeSms(text);

		}else{
				sendTextToUser(false, text);

		}
		// Both the free-SMS path and the normal path are recorded as "word" and can fire the greet
		// event.
		trackSend("word");
		postGreetEvent();
	}

	/**
	 * 发送表情
	 * @param emojiCode
	 * @param stickerType
	 */
	protected void sendStickerByType(String emojiCode, int stickerType) {
		EmojiMessage emojiMessage = null;
		// Type 1 builds a static EmojiMessage, while types 2 and 3 both build an
		// AnimatedEmojiMessage.
		if (stickerType == 1) {
			emojiMessage = new EmojiMessage();
		} else if (stickerType == 2) {
			emojiMessage = new AnimatedEmojiMessage();
		}else if(stickerType == 3){
			emojiMessage = new AnimatedEmojiMessage();
		}
		emojiMessage.setEmojiCode(emojiCode);
		sendMessageToUser(emojiMessage);
		ChatRequests.saveAndSendFile(emojiMessage, new ChatActivity.MessageLoadCallback());
		trackSend("gif");
		postGreetEvent();
	}

	/**
	 * 发送照片
	 * @param path
	 */
	protected void sendPhoto(String path){
		ImageMessage imageMessage = new ImageMessage();
		// Display and local paths are the same file. The upload goes through sendChatRequest with
		// a SendCallback, unlike stickers and locations.
		imageMessage.setDisplayPath(path);
		imageMessage.setLocalPath(path);

		sendMessageToUser(imageMessage);
		ChatRequests.sendChatRequest(imageMessage, new ChatActivity.SendCallback(this));
		trackSend("photo");
		postGreetEvent();
	}

	/**
	 * 发送位置
	 * @param path
	 */
	protected void sendLocation(String path){
		LocationMessage locationMsg = new LocationMessage();
		// The string argument is parsed into the location fields, and the message is sent through
		// saveAndSendImage.
		locationMsg.parseLocation(path);
		sendMessageToUser(locationMsg);
		ChatRequests.saveAndSendImage(locationMsg,new ChatActivity.MessageLoadCallback());
		trackSend("loacation");
		postGreetEvent();
	}

	/**
	 * 发送视频
	 */
	private void sendVideo(String videoPath, String thumbnailPath, String totalTime, long videoSize) {
		VideoMessage videoMessage = new VideoMessage();
		videoMessage.setVideoPath(videoPath);
		videoMessage.setThumbUrl(thumbnailPath);
		videoMessage.setUrl(totalTime);
		// 时长|大小|缩略图路径|视频路径
		videoMessage.setExtend(totalTime + "|" + videoSize + "|" + thumbnailPath + "|" + videoPath);
		sendMessageToUser(videoMessage);
		ChatRequests.sendChatCommand(videoMessage, new ChatActivity.SendCallback(this));
		trackSend("video");
		postGreetEvent();
	}

	/**
	 * 判断图片是否为最近三分钟内的新图片且尚未预览过
	 * @param imagePath
	 */
	public boolean isRecentPreviewImage(String imagePath) {
		// Returns true only when the file exists, its path differs from the stored last-preview
		// path, and it was modified at most three minutes ago. A true result also stores the path,
		// so it acts as a claim. For example, an image modified two minutes ago passes once and
		// then fails on the next call; one modified four minutes ago never passes.
		if(!FileUtils.isExistingAbsolutePath(imagePath))
			return false;
		String PREFS_LAST_WHISPER_PREVIEW_IMAGE = "last_whisper_preview_image";
		String lastPreviewImagePath = SharedPrefs.getUserString(Account.getAccount().getId(), PREFS_LAST_WHISPER_PREVIEW_IMAGE, "");
		File imageFile = new File(imagePath);
		long lastModifiedTime = imageFile.lastModified();
		long now = System.currentTimeMillis();
		if (!imagePath.equals(lastPreviewImagePath) && now - lastModifiedTime <= 3
				* DateUtils.MINUTE_IN_MILLIS) {
			SharedPrefs.putUserString(Account.getAccount().getId(), PREFS_LAST_WHISPER_PREVIEW_IMAGE, imagePath);
			return true;
		}
		return false;
	}

	/**
	 * 发送语音
	 * @param duration
	 * @param file
	 */
	void onVoiceRecorded(long duration, File file) {
		if (file.exists()) {
			// Integer division turns milliseconds into whole seconds: 2500 ms gives 2. Nothing is
			// sent if the file is missing.
			sendAudioToUser(file.getAbsolutePath(), (int)duration / 1000);
			LogHelper.info("completeRecordVoice", file.getAbsolutePath() + "------");
			trackSend("voice");
		}
	}

	/**
	 * 更新试发短信状态
	 * @param info
	 */
	void updateFreeNoteState(RestrictionInfo info) {
		freeNoteState = info;
		// The widget is shown and refreshed only when the restriction info allows it, and hidden
		// otherwise.
		if(freeNoteState.isAllowed()) {
			freeNoteWidget.setVisibility(View.VISIBLE);
			refreshFreeNoteState();
		}else {
			freeNoteWidget.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送试发短信
	 * @param content
	 */
	private void sendFreeSms(final String content) {
		// Sends only when reason equals -1. Since -1 has every bit set, this check must come
		// before the bit tests, or it would match them. Otherwise bit 0x40 shows the "you
		// blacklisted them" tip and bit 0x80 the "they blacklisted you" tip; for example 0xC0 hits
		// the 0x40 branch. Any other reason does nothing.
		if(freeNoteState.reason==-1) {
			NotificationHelper2.showNotice(this, NotificationHelper.createNotification(this, R.drawable.icon_tick, "正在发送免费短信"));
			SessionTasks.reportStatus(user.getId(), content, sendSmsCallback);
			postGreetEvent();
		}else if ((freeNoteState.reason & 0x40) == 64) {
			showTip("对方已被你加入黑名单");
		}else if ((freeNoteState.reason & 0x80) == 128) {
			showTip("对方已把你加入黑名单");
		}
	}

	/**
	 * 窗口包含的按钮的点击响应
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left_titlebar: {
				// The bottom panel is toggled before finishing.
				inputBox.toggleBottomView();
				finish();
				break;
			}
			case R.id.ll_preview: {
				ImageItem imageItem = new ImageItem();
				// Opens the last stored preview image for result code 1003. onActivityResult then
				// sends the "url" it returns as a photo.
				String PREFS_LAST_WHISPER_PREVIEW_IMAGE = "last_whisper_preview_image";
				imageItem.url = SharedPrefs.getUserString(Account.getAccount().getId(), PREFS_LAST_WHISPER_PREVIEW_IMAGE,
						"");
				Intent intent = WhisperPreviewPictureActivity.createIntent(this, imageItem);
				WhisperPreviewPictureActivity.startWithAnimation(this, intent, 1003);
				break;
			}
			case R.id.iv_right_titlebar: {
				startActivity(WhisperSettingActivity.createIntent(this, user));
				break;
			}
			case R.id.imageview_free_note_switch:
			case R.id.imageview_handle:{

				// The drawer closes on every tap. Without an account the bind-phone screen opens.
				// With one, the mode toggles only while free sends remain (freeNum > 0); otherwise
				// a used-up tip is shown.
				freeNoteDrawer.close();
				if (account != null) {
					if (freeNoteState.freeNum > 0) {
						freeNoteEnabled = !freeNoteEnabled;
						refreshFreeNoteState();
					} else {
						dialog = DialogUtils.showTipsDialog(this, null,
								"您今天的免费短信已经用完，别忘了还有私信哦！", "确定", null, null, null);
						dialog.show();
					}
				} else {
					startActivity(new Intent(this, BindPhoneActivity.class));
				}
				break;
			}
		}
	}

	/**
	 * 更新试发短信的界面状态
	 */
	private void refreshFreeNoteState() {
		// Starts from the stored freeSmsSent value. The enabled branch then forces interception
		// on, and freeNum below 1 locks the drawer with the unusable handle image.
		freeNoteDrawer.setInterceptOriginalTouchEvent(freeSmsSent);
		if (freeNoteState != null) {
			if (freeNoteState.freeNum < 1) {
				inputBox.editText.setHint("");
				freeNoteHandle.setImageResource(R.drawable.free_note_control_open_useless);
				freeNoteDrawer.lock();
			}else {
				if (freeNoteEnabled) {
					inputBox.editText.setHint("发送免费短信给对方");
					freeNoteHandle.setImageResource(R.drawable.free_note_control_close);
					freeNoteDrawer.setInterceptOriginalTouchEvent(true);
				}else {
					inputBox.editText.setHint("");
					freeNoteHandle.setImageResource(R.drawable.free_note_control_open);
				}
			}
		}
	}

	/**
	 * In the background it loads the newest image in MediaStore and, on the main thread, shows it
	 * as a preview that a HideHintRunnable hides 5000 ms later.
	 */
	public class PreviewImageTask extends AsyncTask<Void, Void, Bitmap>{
		final WhisperActivity activity = WhisperActivity.this;
		@Override
		protected Bitmap doInBackground(Void... params) {
			return loadLatestImage(params);
		}
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showPreview(bitmap);
		}
		protected Bitmap loadLatestImage(Void... params){
			if (isFinishing()) {
				return null;
			}
			ContentResolver resolver = getContentResolver();
			int size = getResources().getDimensionPixelSize(R.dimen.whisper_preview_image_width);
			String[] projection = new String[] { MediaStore.Images.Media.DATA };
			// "LIMIT 1" is appended to the sort order, so the cursor yields at most the single
			// newest row, and the loop runs at most once.
			Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					"date_added DESC LIMIT 1");
			if (cursor != null) {
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path;
				while(cursor.moveToNext()){
					path = cursor.getString(dataColumn);
					// isRecentPreviewImage runs on this worker thread and records the path as
					// previewed. The cursor is closed before the sampled decode returns.
					if (ImageCompressor.isImageFile(path) && isRecentPreviewImage(path)) {
						if(cursor != null){ cursor.close(); }
						return BitmapUtils.decodeSampled(path, size, size, 100);
					}
				}
			}
			if(cursor != null){ cursor.close(); }
			return null;
		}
		protected void showPreview(Bitmap bitmap){
			if (bitmap != null) {
				previewImage.setImageBitmap(bitmap);
				previewLayout.setVisibility(View.VISIBLE);
				previewLayout.postDelayed(new HideHintRunnable(this), 5000);
			}
		}
	}

	final void startCountdown() {
		// Recording runs through the VoiceRecorder singleton with 1000 and 60 * 1000 (60000) ms,
		// plus listeners for completion, volume and elapsed time.
		VoiceRecordListener recordListener = new VoiceRecordListener(this);
		VolumeListener volumeListener = new VolumeListener(this);
		RecordTimerListener timerListener = new RecordTimerListener(this);
		VoiceRecorder.getInstance().startRecord(1000, 60 * 1000, recordListener, volumeListener, timerListener);
	}

	/**
	 * 播放语音
	 * @param voice
	 * @param voiceImage
	 */
	public void playVoice(VoiceMessage voice, ImageView voiceImage) {
		// Tapping a voice that PlayerManager already owns stops it. Otherwise a fresh player and
		// animator are made, stored on the image's tag as a two-element array so toggleVoice can
		// detach them later, and playback starts with the path used as both identifiers.
		if (PlayerManager.getInstance().isOwner(voice.getVoicePath())) {
			PlayerManager.getInstance().cancelPlayback();
		} else {
			VoicePlayer voicePlayer = new VoicePlayer(voice.isSelf(), voiceImage);
			VoiceAnimator voiceAnimator = new VoiceAnimator(voice.isSelf(), voiceImage);
			voiceImage.setTag(new Object[] { voicePlayer, voiceAnimator });
			PlayerManager.getInstance().play(voice.getVoicePath(), voice.getVoicePath(), voicePlayer, voiceAnimator);
		}
	}

	/**
	 * 将正在播放的语音重新绑定到当前的视图
	 * @param voice
	 * @param voiceImage
	 */
	public void toggleVoice(VoiceMessage voice, ImageView voiceImage) {
		// List rows are reused, so any listeners still pointing at this image view are detached
		// first. The current callback and progress listener then reattach to it only if they own
		// this voice's path.
		if (voiceImage.getTag() != null) {
			Object[] objects = (Object[]) voiceImage.getTag();
			((VoicePlayer) objects[0]).clearImageView();
			((VoiceAnimator) objects[1]).clearImage();
		}

		// VoicePlayer
		MediaPlayerManager.PlaybackCallback handler = PlayerManager.getInstance().getCallback();
		if (handler != null && handler instanceof VoicePlayer) {
			((VoicePlayer) handler).resumeIfOwner(voice.getVoicePath(), new Object[] { voice.isSelf(), voiceImage });
		}

		// VoiceAnimator
		ProgressListener progressListener = PlayerManager.getInstance().getProgressListener();
		if (progressListener != null && progressListener instanceof VoiceAnimator) {
			((VoiceAnimator) progressListener).resumeIfOwner(voice.getVoicePath(), new Object[] { voice.isSelf(), voiceImage });
		}
	}

	class NetworkChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Fires only while networkConnected is false, so the user action is posted once even
			// though later connectivity broadcasts keep arriving until onDestroy.
			if(((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) && !networkConnected){
				ChatRequests.postUserAction(user.getId(), chatCallback);
				networkConnected = true;
			}
		}
	}

	/**
	 * 播放语音
	 *
	 */
	public class VoicePlayer extends KeepStatePlayerListener {
		private boolean isRightSide = false;
		private ImageView voiceImageView;
		/**
		 * Registered when playback is prepared and unregistered in clearPlayer.
		 */
		private ProximityController audioHelper = new ProximityController(WhisperActivity.this, false);

		public VoicePlayer(Object... params) {
			super(params);
		}

		@Override
		public void clearPlayer() {
			super.clearPlayer();
			// Unregisters proximity handling, releases the shared player and blanks the bubble
			// image, unless the view was detached by clearImageView.
			if (audioHelper != null) {
				audioHelper.unregister();
			}
			PlayerManager.getInstance().release();
			if (voiceImageView != null) {
				voiceImageView.setImageBitmap(null);
			}
		}

		public void clearImageView() {
			// Detaching lets a later clearPlayer leave a recycled row's image alone.
			voiceImageView = null;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			super.onPrepared(mp);
			if (audioHelper != null) {
				audioHelper.register();
			}
		}

		@Override
		public void onError(MediaPlayer mp, int what, int extra) {
			super.onError(mp, what, extra);
			Toast.makeText(WhisperActivity.this, "语音播放错误", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResume2(Object... params) {
			// Expects params in the order (Boolean, ImageView), as playVoice and toggleVoice pass
			// them.
			this.isRightSide = (Boolean) params[0];
			this.voiceImageView = (ImageView) params[1];
		}
	}

	/**
	 * 播放声音时的动画
	 *
	 */
	public class VoiceAnimator extends KeepStateProgressListener {
		boolean isFromMe;
		ImageView voiceImage;

		public VoiceAnimator(Object... params) {
			super(params);
		}

		public void clearImage() {
			this.voiceImage = null;
		}

		@Override
		public void onProgress(long total, long percent) {
			super.onProgress(total, percent);
			if (voiceImage != null) {
				// Cycles three frames by percent modulo 3: 0 shows frame 2, 1 shows frame 3, and 2
				// shows frame 1. For example percent 7 gives 1, which is frame 3. Messages from
				// the other side use the right-hand set, and the user's own use the left. A
				// negative percent yields a negative remainder and falls to the default frame.
				switch ((int) (percent % 3)) {
					case 0:
						if (!isFromMe)
							voiceImage.setImageResource(R.drawable.play_right_2);
						else
							voiceImage.setImageResource(R.drawable.play_left_2);
						break;
					case 1:
						if (!isFromMe)
							voiceImage.setImageResource(R.drawable.play_right_3);
						else
							voiceImage.setImageResource(R.drawable.play_left_3);
						break;
					case 2:
						if (!isFromMe)
							voiceImage.setImageResource(R.drawable.play_right_1);
						else
							voiceImage.setImageResource(R.drawable.play_left_1);
						break;
					default:
						voiceImage.setImageResource(R.drawable.play_right_1);
						break;
				}
			}
		}

		@Override
		public void onResume3(Object... params) {
			// Takes the same (Boolean, ImageView) order as VoicePlayer.onResume2.
			this.isFromMe = (Boolean) params[0];
			this.voiceImage = (ImageView) params[1];
		}
	}

	/**
	 * 处理广播信息
	 */
	public void onEventMainThread(AppEvent appEvent) {
		LogHelper.info("onEvent", "type= " + appEvent.getCode());
		// New messages and message clears apply only when the event's contact id matches this
		// chat. Remark changes apply unconditionally. Message updates are matched by session id,
		// copy status, time and mail id, refresh the list, and stop at the first match.
		if (appEvent.getCode() == EventType.NEW_MESSAGE) { // 新消息提醒
			AbstractChatMessage message = (AbstractChatMessage) appEvent.getData();
			if (message.getContactId() == user.getId()) {
				showMessage(message);
			}
		} else if (appEvent.getCode() == EventType.SEND_IMAGES) { // 多张图片发送
			for (String path : (ArrayList<String>) appEvent.getData()) {
				sendPhoto(path);
			}
		} else if (appEvent.getCode() == EventType.SEND_LOCATION) { // 发送位置
			sendLocation((String) appEvent.getData());
		} else if (appEvent.getCode() == EventType.CLEAR_MESSAGES) { // 清空消息
			if (((Integer) appEvent.getData()).intValue() == user.getId()){
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
			}
		} else if (appEvent.getCode() == EventType.REMARK_CHANGED) { // 备注修改
			String remark = (String) appEvent.getData();
			titleBar.setTitleText(remark, this);
			user.setRemark(remark);
		} else if (appEvent.getCode() == EventType.MESSAGE_UPDATED) { // 消息的状态变化
			AbstractChatMessage newMessage = (AbstractChatMessage) appEvent.getData();
			for (AbstractChatMessage message : adapter.getItems()) {
				if (newMessage.getSessionId() == message.getSessionId()) {
					message.setStatus(newMessage.getStatus());
					message.setTime(newMessage.getTime());
					message.setMailId(newMessage.getMailId());
					adapter.notifyDataSetChanged();
					return;
				}
			}

		}
	}

	/**
	 * 拍照、选图、相册等返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 sends each selected gallery path, and 1001 sends the captured photo after checking
		// the file exists. 24 sends a recorded video with its file length as the size. 1003 sends
		// the image chosen in the preview.
		if (1002 == requestCode) {// 图片回调
			if (RESULT_OK == resultCode) {
				ArrayList<String> paths = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
				if (paths != null) {
					for (int i = 0; i < paths.size(); i++) {
						sendPhoto(paths.get(i));
					}
				}
			}
		} else if (1001 == requestCode) {
			if (RESULT_OK == resultCode) {
				String path = PhotoCaptureUtil.getPhotoPath();
				if (!new File(path).exists()) {
					showTip("无法获取拍照的图片");
					return;
				}
				sendPhoto(path);
			}
		}else if(24 == requestCode) {
			if(RESULT_OK == resultCode) {
				String videoPath = data.getStringExtra("videoPath");
				String thumbnailPath = data.getStringExtra("thumbnailPath");
				String totalTime = data.getStringExtra("totalTime");
				File videoFile = new File(videoPath);
				if(videoFile.exists()) {
					sendVideo(videoPath, thumbnailPath, totalTime, videoFile.length());
				}
			}
		}else if(1003 == requestCode) {
			if(RESULT_OK == resultCode) {
				sendPhoto(data.getStringExtra("url"));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus cancels any recording in progress: the button is unpressed, the overlay
		// hidden, the countdown text reset to 60s, and the recorder released.
		if (!hasFocus) {
			inputBox.voiceRecordView.setPressed(false);
			microphoneLayout.setVisibility(View.GONE);
			timeText.setText("剩余时间：60s");
			VoiceRecorder.getInstance().release();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 当用户退出页面时，标记程序不处于悄悄话状态
	 */
	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish, so the app stops treating this user as open.
		whisperUserId = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		EmoticonTextView.resumeAnimation();
	}

	@Override
	public void onPause() {
		super.onPause();
		EmoticonTextView.pauseAnimation();
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when toggleBottomView returns false; otherwise that press
		// just toggles the bottom panel.
		if (!inputBox.toggleBottomView()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(dialog);
		// Unregisters only if initData actually registered the receiver.
		if(networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 暂停并释放音频播放器
	 */
	@Override
	protected void onStop() {
		super.onStop();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		//判断手机是否锁屏(黑屏)
		if(pm.isScreenOn()){
			PlayerManager.getInstance().release();
			VoiceRecorder.getInstance().release();
		}
	}

	private void trackSend(String type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		// A gender of 0 is reported as "man", and any other value as "woman".
		params.put("gender", Account.getAccount().getGender() == 0 ? "man" : "woman");
		Analytics.trackEvent(LingAiApplication.getInstance2(), "action_whisper", params);
	}

	/**
	 * 发送事件
	 */
	private void postGreetEvent(){
		//从问候页面进来赋值true
		if(fromGreet){
			// Posts once with the user id, then clears the static flag so later sends stay silent.
			de.greenrobot.event.EventBus.getDefault().post(new AppEvent(EventType.GREET_SENT, Integer.valueOf(user.getId())));
			fromGreet = false;
		}
	}

	/**
	 * 检测网络是否可用
	 */
	private boolean isNetworkAvailable(Context context){
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = conn.getActiveNetworkInfo();
			if (localNetworkInfo != null) {
				return localNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 单独发送消息到服务器
	 */
	void onResendClick(AbstractChatMessage message,int type){
		// resendMessage runs first, then the upload matching the type code is restarted: 1 text,
		// 1003 location, 50 emoji, 51 animated emoji, 1000 voice, 1001 image. Other codes only get
		// resendMessage.
		resendMessage(message, type);

		switch (message.getType()) {
			case 1: // 文本
				ChatRequests.sendTextMessage(false, (TextMessage)message, new ChatActivity.MessageLoadCallback());
				break;
			case 1003: // 位置
				ChatRequests.saveAndSendImage((LocationMessage)message,new ChatActivity.MessageLoadCallback());
				break;
			case 50: // 表情
				ChatRequests.saveAndSendFile((EmojiMessage) message,new ChatActivity.MessageLoadCallback());
				break;
			case 51: // 动态表情
				ChatRequests.saveAndSendFile((AnimatedEmojiMessage)message,new ChatActivity.MessageLoadCallback());
				break;
			case 1000: // 语音
				ChatRequests.sendChatCommandRequest((VoiceMessage)message, new ChatActivity.SendCallback(this));
				break;
			case 1001: // 图片
				ChatRequests.sendChatRequest((ImageMessage)message, new ChatActivity.SendCallback(this));
				break;
			default:
				break;
		}
	}

	/**
	 * 查看聊天中的图片
	 */
	public void sendImageList(int postion, List<AbstractChatMessage> messages) {
		ArrayList<TPhoto> photos = new ArrayList<TPhoto>();
		int index = 0;
		// Only image messages (type 1001) are collected, and index maps the tapped list position
		// to its place among them. For example [text, image, text, image] with postion 3 gives
		// index 1. A tapped non-image leaves index at 0. Aspect ratios below 0.5 or above 2, such
		// as 0.4, turn off the normal image view.
		for (int i = 0; i < messages.size(); i++) {
			AbstractChatMessage message = messages.get(i);
			if (message.getType() == 1001) {
				ImageMessage imageMessage = (ImageMessage) message;
				TPhoto photo = new TPhoto();
				photo.url = imageMessage.getLocalPath();
				photo.smallUrl = imageMessage.getDisplayPath();
				if(imageMessage.aspectRatio < (float)1/2 || imageMessage.aspectRatio > 2){
					photo.isUseNormalImageView = false;
				}
				if (i == postion) {
					index = photos.size();
				}
				photos.add(photo);
			}
		}
		Intent intent = SimplePictureActivity.createIntent(context, index, photos, 1);
		SimplePictureActivity.start(this, intent);
	}

}
