/*
 * Screen for composing a post made of a category, a title and a body that mixes text editors with
 * photo blocks in one vertical container. Child 0 starts as the base editor, and each insertion
 * here adds a photo followed by its own editor after it. One shared watcher keeps a running
 * character count over the body editors, and validation checks that count against 100–2000.
 * collectDraftContent flattens the container into text with numbered photo markers plus an ordered
 * path list, before publishing or offering to save a draft; loadDraft rebuilds the container from
 * that same format. Images arrive through activity results or an EventBus event.
 */
package com.zallarix.lingai.module.point.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.activity.view.ObservableScrollView;
import com.zallarix.lingai.module.point.activity.view.WritePointInputLayout;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.stats.Analytics;
import com.zallarix.lingai.view.title.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 写观点
 */
public class WritePointActivity extends TitleActivity implements OnClickListener
{
	/**
	 * Tapping this row opens the category popup; the label text chosen there later decides the
	 * numeric category.
	 */
	private RelativeLayout		categoryLayout;			// 文章类别
	ImageView					categoryDirIcon;
	private TextView			categoryLabel;
	private EditText			titleEditText;
	
	LinearLayout 				contentContainer; 
	
	EditText 					contentEditText;		
	/**
	 * Starts as the base editor; photo insertions are placed right after its position in the
	 * container.
	 */
	EditText					activeEditText;			// 当前焦点所在EditText
	
	/**
	 * Raised by one for each photo block built in addPhotoBlock, including blocks restored from a
	 * draft.
	 */
	int 						photoCount = 0;
	
	private TextView 			wordCountText;			// 字数计数
	/**
	 * Running total across every editor that shares textWatcher, changed by length differences
	 * rather than recounted from scratch.
	 */
	private int 				wordCount = 0;			// 字数总数
	WordCountWatcher			textWatcher = new WordCountWatcher();
	
	/** 文章类别菜单 */
    private PopupWindow 	categoryPopup;
    private LinearLayout 	categoryPopupView;
	private RelativeLayout 	categoryItem1;
	private RelativeLayout 	categoryItem2;
	private RelativeLayout 	categoryItem3;
	private RelativeLayout 	categoryItem4;
	private RelativeLayout 	categoryItem5;
	private TextView 		categoryText1;
	private TextView 		categoryText2;
	private TextView 		categoryText3;
	private TextView 		categoryText4;
	private TextView 		categoryText5;
	private ImageView 		categoryCheck1;
	private ImageView 		categoryCheck2;
	private ImageView 		categoryCheck3;
	private ImageView 		categoryCheck4;
	private ImageView 		categoryCheck5;
	
	/**
	 * Indexed 0–4 in the same order as popup items 1–5, so highlightCategory can address them by
	 * position.
	 */
	ArrayList				categoryTexts;
	ArrayList				categoryChecks;
	/**
	 * Set from the label text in collectDraftContent; the intent default of 0 means no category
	 * was chosen.
	 */
	int 					category;				// 文章类别, 1-5
	
	String 					title;					// 标题内容
	/**
	 * Body flattened by collectDraftContent: each editor's text in order, with [#photoN#] where
	 * the Nth photo block sits.
	 */
	StringBuffer 			content;				// 正文拼接内容
	/**
	 * Read from the photo blocks' tags, in the same order as N in the content markers.
	 */
	ArrayList<String> 		photoPaths = new ArrayList<String>();		// 图片路径
	
	WritePointInputLayout 	inputLayout;			// 输入框

	PointDao				pointDao = LingAiApplication.getInstance2().getDao().getPointDao();
	
	/**
	 * Non-empty when an existing draft is opened; it then selects the row that loadDraft reads.
	 */
	String 					guid;					// 草稿箱文章guid
	
	// 发布结果回调
	BaseHttpTask 			publishCallback = new WritePointPublishCallback(WritePointActivity.this, this);
	
	Dialog 					dialog;
	private ObservableScrollView			scrollView;
	
	/**
	 * One instance is attached to every body editor, so beforeTextChanged and afterTextChanged
	 * describe whichever editor is changing, and each edit adds its net length change to
	 * wordCount. Example: replacing 3 selected characters with 1 in a 10-character text gives
	 * before 10 and after 8, so wordCount falls by 2.
	 */
	class WordCountWatcher implements TextWatcher
	{
		int beforeLength;
		int afterLength;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeLength = s.toString().length();
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterLength = s.toString().length();
			
			wordCount = wordCount + (afterLength - beforeLength);
			
			// The base editor's hint shows only while the total across all editors is zero.
			if( wordCount == 0 ) {
				contentEditText.setHint("请输入内容，100-2000字");
			}
			else
				contentEditText.setHint("");
			
			wordCountText.setText("" + wordCount);
			// Grey inside the accepted 100–2000 range and red outside it, matching the limits in
			// validateInput.
			if( wordCount >= 100 && wordCount <=2000 ) {
				wordCountText.setTextColor(Color.parseColor("#999999"));
			} 
			else {
				wordCountText.setTextColor(Color.RED);
			}
		}
	}
	
	public final int		pickImageRequestCode = 3001;
	public final int		takePhotoRequestCode = 101;
	
	OnClickListener 		topicTipsListener = new WritePointTipsClickListener(this);
	
	/**
	 * Builds the category menu once; every item sends its click back to onClick, and the parallel
	 * lists let highlightCategory address items by their 0-based position.
	 */
	private void initCategoryPopup() {
		categoryPopup = new PopupWindow(this);
    	categoryPopup.setBackgroundDrawable(null);
      
        categoryPopupView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popupwindow_category, null);
        categoryItem1 = (RelativeLayout)categoryPopupView.findViewById(R.id.rl_item1);
        categoryItem2 = (RelativeLayout)categoryPopupView.findViewById(R.id.rl_item2);
        categoryItem3 = (RelativeLayout)categoryPopupView.findViewById(R.id.rl_item3);
        categoryItem4 = (RelativeLayout)categoryPopupView.findViewById(R.id.rl_item4);
        categoryItem5 = (RelativeLayout)categoryPopupView.findViewById(R.id.rl_item5);
        
        categoryText1 = (TextView)categoryPopupView.findViewById(R.id.tv_selected1);
        categoryText2 = (TextView)categoryPopupView.findViewById(R.id.tv_selected2);
        categoryText3 = (TextView)categoryPopupView.findViewById(R.id.tv_selected3);
        categoryText4 = (TextView)categoryPopupView.findViewById(R.id.tv_selected4);
        categoryText5 = (TextView)categoryPopupView.findViewById(R.id.tv_selected5);
        
        categoryTexts = new ArrayList();
        categoryTexts.add(categoryText1);
        categoryTexts.add(categoryText2);
        categoryTexts.add(categoryText3);
        categoryTexts.add(categoryText4);
        categoryTexts.add(categoryText5);
        
        categoryCheck1 = (ImageView)categoryPopupView.findViewById(R.id.iv_selected1);
        categoryCheck2 = (ImageView)categoryPopupView.findViewById(R.id.iv_selected2);
        categoryCheck3 = (ImageView)categoryPopupView.findViewById(R.id.iv_selected3);
        categoryCheck4 = (ImageView)categoryPopupView.findViewById(R.id.iv_selected4);
        categoryCheck5 = (ImageView)categoryPopupView.findViewById(R.id.iv_selected5);
        
        categoryChecks = new ArrayList();
        categoryChecks.add(categoryCheck1);
        categoryChecks.add(categoryCheck2);
        categoryChecks.add(categoryCheck3);
        categoryChecks.add(categoryCheck4);
        categoryChecks.add(categoryCheck5);
        
        categoryItem1.setOnClickListener(this);
        categoryItem2.setOnClickListener(this);
        categoryItem3.setOnClickListener(this);
        categoryItem4.setOnClickListener(this);
        categoryItem5.setOnClickListener(this);
      
        categoryPopup.setContentView(categoryPopupView);
        // Full width and wrapped height, so the menu spans the screen under the category row.
        categoryPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a tap outside the popup close it.
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setOnDismissListener(new WritePointDismissListener(this));
	}
	
	/**
	 * Creates the base editor as the container's first child. It must run before loadDraft and
	 * before the input layout receives activeEditText, since both use this editor.
	 */
	private void initContentEditor() {
		contentEditText = new EditText(this);
		contentEditText.setTextColor(Color.BLACK);
		contentEditText.setBackgroundColor(Color.WHITE);
		contentEditText.setTextSize(15);
		contentEditText.setHint("请输入内容，100-2000字");
		contentEditText.setPadding(0, 23, 0, 10);
		contentEditText.addTextChangedListener(textWatcher);
		contentEditText.setOnFocusChangeListener(new WritePointContentFocusListener(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentContainer.addView(contentEditText, params);
		activeEditText = contentEditText;
	}
	
	/**
	 * 添加照片示图块
	 */
	public void addPhotoBlock(int index, String imgUrl) {
		// The block's tag keeps the image path for collectDraftContent, which treats any child
		// that is not an EditText as a photo.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.parseColor("#B0B0B0"));
		layout.setTag(imgUrl);
		LinearLayout.LayoutParams blockLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentContainer.addView(layout, index, blockLayoutParams);

		ImageView photoView = new ImageView(this);
		photoView.setScaleType(ScaleType.FIT_XY);
		Bitmap photo = null;
		// A missing file gets a placeholder bitmap, so the block still has a size to compute.
		if(new File(imgUrl).exists()) {
			photo = BitmapUtils.decodeScaledBitmap(imgUrl, 300, 300);
		} else {
			photo = BitmapFactory.decodeResource((this).getResources(), R.drawable.bg_img_load_err_square);
		}
		photoView.setImageBitmap(photo);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Width is the screen width minus 15dp on each side, and height keeps the bitmap's aspect
		// ratio. Example: a 1080 px screen at density 3 gives width 990; a 300x200 bitmap gives
		// ratio 0.667 and height 660.
		float ratio =  (float) ((float)photo.getHeight() / (float)photo.getWidth());
		params.width = (int) (ScreenUtils.getScreenWidth() - 30 * ScreenUtils.density); // 左右各留15dp空隙
		params.height = (int) (params.width * ratio);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(photoView, params);
		photoCount++;
		
		ImageView closeBtn = new ImageView(this);
		closeBtn.setImageResource(R.drawable.present_close);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(closeBtn, btnParams);
		
		// The close button's listener receives this block so it can act on it.
		closeBtn.setOnClickListener(new PointInputMergeListener(this, layout));
	}

	/**
	 * 添加文字输入块
	 */
	private void addTextBlock(int index, String text) {
		// The watcher is attached before setText, so any initial text is added to wordCount; null
		// or empty text leaves the editor blank.
		EditText textBlock = new EditText(this);
		textBlock.setTextColor(Color.BLACK);
		textBlock.setBackgroundColor(Color.WHITE);
		textBlock.setTextSize(15);
		textBlock.setPadding(0, 10, 0, 10);
		textBlock.addTextChangedListener(textWatcher);
		if( !TextUtils.isEmpty(text) )
			textBlock.setText(text);
		textBlock.setOnFocusChangeListener(new WritePointFocusListener(this, textBlock));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentContainer.addView(textBlock, index, params);
	}

	/**
	 * Compares views by identity; returns 0 when the view is not a child, so callers then insert
	 * at position 1.
	 */
	int indexOfChild(View child) {
		for (int i = 0; i < contentContainer.getChildCount(); i++) {
			if (child == contentContainer.getChildAt(i)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Centered short toast, unlike the default-position toasts in validateInput.
	 */
	void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch( v.getId() ) {
			case R.id.iv_left_titlebar:
				// Flattens first so the emptiness test below sees the current title, body and
				// photos.
				collectDraftContent();
				OnClickListener leftListener = new WritePointCancelListener(this);
				OnClickListener rightListener = new WritePointSaveListener(this);
				// 如果什么都不写，直接返回
				if( TextUtils.isEmpty(title) && TextUtils.isEmpty(content.toString()) && photoPaths.size() == 0 )
					finish();
				else {
					// Closes any earlier dialog before it is replaced by the save prompt.
					if( dialog != null )
						dialog.dismiss();
					dialog = DialogUtils.showTipsDialog(this, "提示", "是否保存至草稿箱", "取消", leftListener, "确定", rightListener);
				}
				break;
			
			// category select area	
			case R.id.rl_category:
				KeyboardUtils.hideKeyboardOf(this);
				// showAsDropDown with a gravity argument exists from API 19. On older versions the
				// popup is placed by hand from the label's screen position, offset by the status
				// bar height taken from the top of the visible frame.
				if( android.os.Build.VERSION.SDK_INT >= 19 ) {
					categoryPopup.showAsDropDown(categoryLayout, 0, 0, Gravity.CENTER);
				}
				else {
					Rect rect = new Rect();
			        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			        int winHeight = rect.top; // 状态栏高度
					int[] location = new int[2];
					categoryLabel.getLocationOnScreen(location);
					categoryPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + (int)categoryLabel.getY() + winHeight);
				}
				// Shows the opened-state arrow while the menu is visible.
				categoryDirIcon.setImageResource(R.drawable.list_guandian_wrtie04);
				break;
			case R.id.iv_category_dir:
				categoryPopup.dismiss();
				break;
			// Each item highlights its 0-based index and closes the menu; the label text set there
			// is what collectDraftContent maps back to 1–5.
			case R.id.rl_item1:
				highlightCategory(0);
				categoryPopup.dismiss();
				break;
			case R.id.rl_item2:
				highlightCategory(1);
				categoryPopup.dismiss();
				break;
			case R.id.rl_item3:
				highlightCategory(2);
				categoryPopup.dismiss();
				break;
			case R.id.rl_item4:
				highlightCategory(3);
				categoryPopup.dismiss();
				break;
			case R.id.rl_item5:
				highlightCategory(4);
				categoryPopup.dismiss();
				break;
				
			case R.id.tv_right_titlebar:	
				// 发布文章
				if( validateInput() ) {
					// Flattens again after validation so the request carries the current category,
					// title, body and photo paths.
					collectDraftContent();
					PointTasks.publishPoint(1, category, title, content.toString(), photoPaths, publishCallback);
					// Making the publish text unclickable keeps repeat taps from sending the same
					// post again.
					titleBar.rightTextView.setClickable(false);
				}
				break;
			default:
				break;
		}
	}

	// 校验输入并显示错误信息
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, showing a single toast each time:
		// category, title, empty body, then the 100–2000 range.
		if (TextUtils.isEmpty(categoryLabel.getText().toString())) {
			Toast.makeText(this, "请输入主题类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(titleEditText.getText().toString())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			return false;
		} 
		// A single child means only the base editor exists, so a zero count means nothing was
		// typed. The range checks below apply either way, so a body with photos but no text also
		// fails.
		if( contentContainer.getChildCount() == 1 ) {
			if ( wordCount == 0 ) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if( wordCount < 100){
			Toast.makeText(this, "内容不能少于100个字", Toast.LENGTH_SHORT).show();
			return false;
		}
		if( wordCount > 2000) {
			Toast.makeText(this, "内容不能超过2000个字", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * id is 0-based; exactly one text is tinted and one check mark shown, and the label takes that
	 * item's text. An id outside 0–4 throws on the final get.
	 */
	private void highlightCategory(int id) {
		for (int i = 0; i < categoryTexts.size(); i++) {
			if (i == id) {
				((TextView) categoryTexts.get(i)).setTextColor(Color.parseColor("#616C8F"));
			} else {
				((TextView) categoryTexts.get(i)).setTextColor(Color.parseColor("#999999"));
			}
		}
		for (int i = 0; i < categoryChecks.size(); i++) {
			if (i == id) {
				((ImageView) categoryChecks.get(i)).setVisibility(View.VISIBLE);
			} else {
				((ImageView) categoryChecks.get(i)).setVisibility(View.GONE);
			}
		}
		categoryLabel.setText(((TextView) categoryTexts.get(id)).getText());
	}

	private void collectDraftContent() {
		// 主题类型
		String categoryStr = categoryLabel.getText().toString();
		// A label matching none of the five names leaves category at its previous value.
		if( categoryStr.equals("单身男女集散地") )
			category = 1;
		else if( categoryStr.equals("恋爱的烦恼") )
			category = 2;
		else if( categoryStr.equals("生活杂货铺") )
			category = 3;
		else if( categoryStr.equals("无节操大讨论") )
			category = 4;
		else if( categoryStr.equals("综合") )
			category = 5;
		// 获取标题
		title = titleEditText.getText().toString();
		// 获取内容及图片
		photoPaths.clear();
		content = new StringBuffer();
		
		// i counts photos only, so markers are numbered 0, 1, 2… whatever the child positions.
		// Example: editor "a", photo, editor "b" gives "a[#photo0#]b" and one path.
		int i = 0;
		for( int j = 0; j < contentContainer.getChildCount(); j++ ) {
			
			if( contentContainer.getChildAt(j) instanceof EditText ) {
				content.append(((EditText)contentContainer.getChildAt(j)).getText().toString());
			}
			else {
				content.append("[#photo" + i + "#]");
				i++;
				photoPaths.add((String)contentContainer.getChildAt(j).getTag());
			}
		}
	}
	
	// 统计发布事件
	final void reportPublishEvent() {
		// The type attribute comes from category and is left out for values outside 1–5; a gender
		// of 0 reports man, and any other value reports woman.
		HashMap<String, String> map = new HashMap<String, String>();
		switch( category ) {
			case 1:
				map.put("type", "centre");
				break;
			case 2:
				map.put("type", "trouble");
				break;
			case 3:
				map.put("type", "shop");
				break;
			case 4:
				map.put("type", "discuss");
				break;
			case 5:
				map.put("type", "composite");
				break;
			default:
				break;
		}
		map.put("gender", Account.getAccount().getGender() == 0 ? "man" : "woman");
		Analytics.onEvent(LingAiApplication.getInstance2(), "action_publish_point", map);
	}
	
	// 草稿guid编号加一，如 draft0 -> draft1
	String nextDraftGuid(Point p) {
		// Assumes the guid is "draft" followed by a decimal number: substring(5) skips that
		// five-letter prefix, and a non-numeric rest throws NumberFormatException.
		String guid = p.getGuid();
		String nextIndex = "" + (Integer.valueOf(guid.substring(5)) + 1);
		String nextGuid = "draft" + nextIndex;
		return nextGuid;
	}

	// 加载草稿
	private void loadDraft() {
		// Takes the first row matching both the guid and the current account id (compared as a
		// string); an empty result throws on get(0).
		Point point = pointDao.queryBuilder().where(PointDao.Properties.guid.eq(guid), PointDao.Properties.accountId.eq("" + Account.getAccount().id)).list().get(0);

		// 主题类型
		switch( point.getCategory() ) {
			case 1:
				categoryLabel.setText("单身男女集散地");
				break;
			case 2:
				categoryLabel.setText("恋爱的烦恼");
				break;
			case 3:
				categoryLabel.setText("生活杂货铺");
				break;
			case 4:
				categoryLabel.setText("无节操大讨论");
				break;
			case 5:
				categoryLabel.setText("综合");
				break;
		}
		// 标题
		titleEditText.setText(point.getTitle());
		
		// tag=图片地址  text=编辑框中的文字
		LogHelper.verbose("test draft", point.getPhoto());
		LogHelper.verbose("test draft", point.getPhotoList().size() + "");
		LogHelper.verbose("test draft", point.getContent());
		// The stored content uses the collectDraftContent format; every marker from [#photo0#] to
		// [#photoN-1#] must be present for the indexOf and substring calls below.
		ArrayList<String> photoList = point.getPhotoList();
		String storeContent = point.getContent();
		int i = 0;
		int size = photoList.size();
		if( size == 0 ) {
			contentEditText.setText(storeContent);
		} 
		else {
			// Text before the first marker goes into the base editor at child 0.
			contentEditText.setText(storeContent.subSequence(0, storeContent.indexOf("[#photo0#]")));
			// Rebuilds the children as base, photo, text, photo, text…, with photo i at 2i+1 and
			// its text at 2i+2. Example: "hi[#photo0#]mid[#photo1#]end" with two paths gives "hi",
			// photo, "mid", photo, "end".
			for( ; i < size; i++ ) {
				addPhotoBlock((i + 1) * 2 - 1, photoList.get(i).trim());

				if( size == (i + 1) ) {
					// Take the text from this photo's marker to the end of the string, then strip
					// the marker. The pattern \d+ matches one or more digits, so markers such as
					// [#photo10#] are stripped too.
					addTextBlock((i + 1) * 2, storeContent
									.substring(storeContent.indexOf("[#photo" + i + "#]"),storeContent.length()).replaceAll("\\[#photo\\d+#\\]", ""));
				}
				else {
					// The middle segment runs from marker i up to marker i+1; replaceAll strips
					// marker i from its start.
					addTextBlock((i + 1) * 2, storeContent
									.substring(storeContent.indexOf("[#photo" + i + "#]"),storeContent.indexOf("[#photo" + (i + 1) + "#]")).replaceAll("\\[#photo\\d+#\\]", ""));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册选图
		if (requestCode == pickImageRequestCode && resultCode == Activity.RESULT_OK) {
			// Each picked image goes after the active editor, followed by a new empty editor, and
			// index i is shifted by 2i so the pairs stay in pick order. Example: with the active
			// editor at 0, two paths give photo 1, text 2, photo 3, text 4.
			ArrayList<String> paths = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
			for (int i = 0; i < paths.size(); i++) {
				int insertIndex = indexOfChild(activeEditText) + 1;
				if( i != 0 )
					insertIndex += (2 * i);
				addPhotoBlock(insertIndex, paths.get(i));
				addTextBlock(insertIndex + 1, null);
			}
			// Requests a redraw after the batch of insertions.
			contentContainer.invalidate();     
		}
		// 拍照
		else if (requestCode == takePhotoRequestCode && resultCode == Activity.RESULT_OK) {
			// The camera result carries no path here; the file location comes from
			// PhotoCaptureUtil.
			String file = PhotoCaptureUtil.getPhotoPath();
			int insertIndex = indexOfChild(activeEditText) + 1;
			addPhotoBlock(insertIndex, file);
			addTextBlock(insertIndex + 1, null);
		}
	}
	
	/** 插入所选图片 */
	public void onEventMainThread(AppEvent event) {
		
		// EventBus delivers this on the main thread because of the method name. Only INSERT_IMAGES
		// is handled, with the paths in a Bundle under "selectedPaths".
		if( event.getCode() == EventType.INSERT_IMAGES ) {
			int insertIndex = indexOfChild(activeEditText);
			int index = activeEditText.getSelectionStart();
			String content = activeEditText.getText().toString();
			
			// 在EditText内容中间插入
			if( index < activeEditText.getText().length() ) {
				String str1 = content.substring(0, index);
				String str2 = content.substring(index);
				activeEditText.setText(str1);
				
				ArrayList<String> paths = ((Bundle) event.getData()).getStringArrayList("selectedPaths");
				LogHelper.verbose("test", "test " + paths.size());
				
				for( int i = 0; i < paths.size(); i++ ) {
					int imageIndex = insertIndex + 1 + 2 * i;
					addPhotoBlock(imageIndex, paths.get(i));
					
					if( i == paths.size() - 1) {
						addTextBlock(imageIndex + 1, str2);
					} else {
						addTextBlock(imageIndex + 1, null);
					}
				}
				contentContainer.invalidate();
				// index equals the head's length, so the cursor lands at its end.
				activeEditText.setSelection(index);
			} else { // 在EditText内容末尾插入
				LogHelper.verbose("test", "test: " + (event.getData() == null));
				ArrayList<String> paths = ((Bundle) event.getData()).getStringArrayList("selectedPaths");
				LogHelper.verbose("test", "test " + paths.size());
				
				// Cursor at the end: the same pairing as the gallery result, a photo at
				// insertIndex+1+2i followed by an empty editor.
				for( int i = 0; i < paths.size(); i++ ) {
					addPhotoBlock(insertIndex + 1 + 2 * i, paths.get(i));
					addTextBlock(insertIndex + 1 + 2 * i + 1, null);
				}
				contentContainer.invalidate();
			}
		}
	}

	@Override
	protected void findViews() {
		super.initStatusBarTint();
		
		inputLayout = (WritePointInputLayout) findViewById(R.id.input_box);
		// Uses the input box as the inherited content layout.
		contentLayout = inputLayout;
		
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);
		titleBar.init();
		super.findViews();
		
		categoryLayout = (RelativeLayout) findViewById(R.id.rl_category);
		categoryDirIcon = (ImageView) findViewById(R.id.iv_category_dir);
		categoryLabel = (TextView) findViewById(R.id.tv_category);
		titleEditText = (EditText) findViewById(R.id.edt_title);
		contentContainer = (LinearLayout) findViewById(R.id.ll_content);
		wordCountText = (TextView) findViewById(R.id.tv_cur_word_count);
		scrollView = (ObservableScrollView) findViewById(R.id.sclvi_content);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		categoryDirIcon.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		inputLayout.setOnImageBtnClickListener(new WritePointPhotoListener(this, inputLayout));
		titleEditText.setOnFocusChangeListener(new WritePointFunctionFocusListener(this));
		titleEditText.addTextChangedListener(new TitleTextWatcher(this));
		scrollView.setScrollViewListener(new WritePointScrollListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		
		titleBar.setCenterText("写话题", this);
		titleBar.setLeftBackImage(this);
		titleBar.setRightText("发布", this);
		
		// Both builders run before any draft is loaded, because loadDraft writes into the base
		// editor and inserts blocks after it.
		initCategoryPopup();
		initContentEditor();

		// A guid means draft editing, which skips the tips dialog and the category extra.
		guid = getIntent().getStringExtra("guid");
		if (!TextUtils.isEmpty(guid)) // 草稿
			loadDraft();
		else {
			if( getIntent().getBooleanExtra("to_show_write_point_tips", false) )
				showTopicTips();
			
			// The default of 0 leaves the label empty, so validation will ask for a category.
			category = getIntent().getIntExtra("category", 0);
			switch( category ) {
				case 1:
					categoryLabel.setText("单身男女集散地");
					break;
				case 2:
					categoryLabel.setText("恋爱的烦恼");
					break;
				case 3:
					categoryLabel.setText("生活杂货铺");
					break;
				case 4:
					categoryLabel.setText("无节操大讨论");
					break;
				case 5:
					categoryLabel.setText("综合");
					break;
			}
		}
		
		// The input box starts bound to the base editor.
		inputLayout.setChatEdit(activeEditText);
		inputLayout.initEmoticons(this, false);
		inputLayout.setBottomViewMinHeight(getResources().getDimensionPixelOffset(R.dimen.emoticon_panel_height));
	}
	
	private void showTopicTips() {
		// The left button opens the full text through topicTipsListener; the right button has no
		// listener and only closes the dialog.
		dialog = DialogUtils.showTipsDialog(this, "发帖须知",getResources().getString(R.string.topic_tips), "阅读全文", topicTipsListener, "我知道了", null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so INSERT_IMAGES events reach the
		// activity for its whole lifetime.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_write_topic);
	}
	
	@Override
	protected void onDestroy() {
		// Closes any open dialog before the activity's window goes away.
		DialogUtils.dismissDialog(dialog);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
