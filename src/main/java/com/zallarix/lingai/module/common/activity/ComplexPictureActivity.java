/*
 * Shows photos from imageList in a full-screen preview with a like button and either a delete or a
 * chat button. handleIntent reads the photo type from the intent and the owner User from an
 * application tag. initViews uses both values to choose between delete and chat, and
 * updateLoveState uses them to decide whether the like count is drawn. When photoChanged has been
 * set, finish posts PHOTO_CHANGED on the EventBus.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.IdSequence;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.space.api.SpaceRequests;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ComplexPictureActivity extends PhotoPreviewBaseActivity {
	
	RelativeLayout buttonsLayout;
	TextView goodText;
	ImageView goodIcon;
	View goodButton;
	LinearLayout chatButton;
	LinearLayout deleteButton;
	int pageIndex;
	int selectedPosition;

	/**
	 * Stays -1 until handleIntent reads the "type" extra, which also falls back to -1 when the
	 * extra is absent; the value 4 shows the delete button and the like state whatever the user
	 * is.
	 */
	private int photoType = -1;

	Dialog progressDialog;
	User user;
	
	boolean photoChanged = false;
	boolean initialized = false;

	View.OnClickListener clickListener = new ComplexPictureClickListener(this);

	/**
	 * Holds a DeletePhotoCallback, and deleteCurrentPhoto hands it to the guid request, so one
	 * instance serves every delete.
	 */
	private ErrorToaster loveCallback = new DeletePhotoCallback(this, this);
	BaseHttpTask loadCallback = new LoadPhotosCallback(this, this);

	public static Intent createIntent(Context context, int photoType, int pageIndex, ArrayList<TPhoto> photos, User user) {
		return PhotoPreviewBaseActivity.buildIntent(context, ComplexPictureActivity.class, photos, pageIndex,
				user, photoType);
		}

	final void deleteCurrentPhoto() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// Uses the photo at currentPosition, so currentPosition must be inside the list.
		SpaceRequests.startFetchGuid(((TPhoto) imageList.get(currentPosition)).guid, loveCallback);
	}

	@Override
	public void updateLoveState(int index){
			TPhoto photo = (TPhoto) imageList.get(index);
		// The count and icon change only for type 4 or when an owner User was found; otherwise the
		// views keep their previous state.
		if(photoType==4||user!=null){
			goodText.setText(photo.lovenum + ""); 
		// lovephoto == 1 marks a photo the account has liked, which gets a fixed opaque text color
		// and the filled icon; any other value gets the selector color and the plain icon.
		if(photo.lovephoto == 1){
				goodText.setTextColor(0xFF5CC1F9);
				goodIcon.setImageResource(R.drawable.weiyu_icon_zan_);
		}else{
				goodText.setTextColor(this.getResources().getColorStateList(R.color.text_color_selector));
				goodIcon.setImageResource(R.drawable.weiyu_icon_zan);
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		buttonsLayout = (RelativeLayout) findViewById(R.id.buttons);
		goodText = (TextView) findViewById(R.id.text_good);
		goodIcon = (ImageView) findViewById(R.id.image_good);
		deleteButton = (LinearLayout) findViewById(R.id.btn_delete);
		goodButton = findViewById(R.id.btn_good);
		chatButton = (LinearLayout) findViewById(R.id.btn_chat);

		// 类型4或自己的照片显示删除按钮，否则显示聊天按钮
		if (photoType == 4 || user.getId() == Account.getAccount().getId()) {
			deleteButton.setVisibility(View.VISIBLE);
			chatButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.GONE);
			chatButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		
		goodButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		chatButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void handleIntent(Intent intent){
		super.handleIntent(intent);

		photoType = intent.getIntExtra("type", -1);
		user = (User) LingAiApplication.getInstance().getTag(IdSequence.secondId);
	}
	
	@Override
	protected void onPhotoAction(int action, int index, int param) {
	}

	@Override
	protected void onPrepare() {
	}

	public void loveCurrentPhoto() {
		// The bounds check skips the request when currentPosition is past the list. An already
		// liked photo (lovephoto 1) sends nothing, so repeat taps never send a second like.
		if (currentPosition < imageList.size()) {
			TPhoto photo = (TPhoto) imageList.get(currentPosition);
			if (photo.lovephoto != 1) {
				RequestLauncher.fetchGuid(photo.guid, new LovePhotoCallback(
						this, this, photo));
			}
		}
	}
	
	@Override
	public void finish() {
		if(photoChanged){
			EventBus.getDefault().post(new AppEvent(EventType.PHOTO_CHANGED));
		}
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		setContentLayout(R.layout.activity_lingai_big_picture);
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(progressDialog);

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	public void onEventMainThread(AppEvent event) {
	}
}
