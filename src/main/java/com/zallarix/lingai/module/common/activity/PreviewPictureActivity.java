/*
 * Pages through a list of ImageItem entries, each with a selected flag, under a top bar with back,
 * select, position, count and send views. Click, page-change and close events go to
 * PreviewActionListener, PreviewPagerListener and PreviewCloseListener. finishWithSelection
 * collects the original URLs of selected items into a selectedPaths extra. It returns RESULT_OK
 * when sending, which needs at least one pick, and RESULT_CANCELED on back; this matches what
 * LocalImageActivity.onActivityResult reads.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;

import java.util.ArrayList;

/**
 * *图片预览界面
 * */
public class PreviewPictureActivity extends PhotoPreviewBaseActivity {

	/**
	 * Passes null and -1 for the base builder's last two arguments.
	 */
	public static Intent createIntent(Context context, int initPos, ArrayList datas) {
		return createIntent(context, PreviewPictureActivity.class, datas, initPos,
				null, -1);
	}
	
	/**
	 * Without a start position, -1 is passed as initPos.
	 */
	public static Intent createIntent(Context context, ArrayList datas) {
		return createIntent(context, -1, datas);
	}
	
	private View topBar;
	private ImageView backButton;
	ImageView selectButton;
	private TextView positionText;
	private TextView countText;
	private TextView sendButton;


	private View.OnClickListener clickListener = new PreviewActionListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setPageLayout(R.layout.activity_preview_picture);
	}

	/**
	 * Each call flips the top bar between shown and gone.
	 */
	final void toggleTopBar() {
		if (topBar.getVisibility() == View.VISIBLE) {
			topBar.setVisibility(View.GONE);
		}else{
			topBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();



		topBar = findViewById(R.id.rl_top);
		backButton = (ImageView)findViewById(R.id.iv_left_titlebar);
		selectButton = (ImageView)findViewById(R.id.iv_select);
		positionText = (TextView)findViewById(R.id.tv_position);
		countText = (TextView)findViewById(R.id.tv_count);
		sendButton = (TextView)findViewById(R.id.tv_send);
	}

	@Override
	public void onPageSelected(int position) {
		// The select icon shows the selected state of the page now in view.
		if(imageList.get(position).selected) {
			selectButton.setImageResource(R.drawable.btn_sel);
		}else{
			selectButton.setImageResource(R.drawable.btn_nor);
		}
	}

	@Override
	protected void showPosition(int current, int lastIndex, int count) {
		// current is zero-based, so page 0 of 5 shows 1/5.
		positionText.setText((current + 1) + "/" + count);
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
	}

	/**
	 * With returnData true, an empty selection shows a toast and keeps the page open. With false,
	 * the list is returned even when empty.
	 */
	public void finishWithSelection(boolean returnData) {
		ArrayList<String> selectedPaths = new ArrayList<String>();
		for (ImageItem item : imageList) {
			if (item.selected) {
				selectedPaths.add(item.getOriginalImageUrl());
			}
		}
		if (returnData) {
			if (selectedPaths.size() <= 0) {
				Toast.makeText(PreviewPictureActivity.this, "请至少选择1张图片", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("selectedPaths", selectedPaths);
		if (returnData) {
			setResult(RESULT_OK, intent);
		}else{
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The count label is filled once the base has loaded imageList.
		updateSelectedCount();
	}
	
	@Override
	protected void initListeners(){
		// super.initListeners is not called; every listener this page uses is set here.
		viewPager.setOnPageChangeListener(new PreviewPagerListener(this));
		previewTitleBar.setOnCloseListener(new PreviewCloseListener(this));
		backButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
	}

	public void updateSelectedCount() {
		int count = 0;
		for (ImageItem item : imageList) {
			if (item.selected) count++;
		}
		countText.setText(count + "");
	}

	@Override
	public void onBackPressed() {
		finishWithSelection(false);
	}

	@Override
	protected void playEnterTransition() {
	}
}
