/*
 * Builds and shows the app's dialogs through static helpers: wheel pickers for one choice, for
 * province and city, or for year, month and day, plus tips, custom-view, star, night-chat, list
 * and loading dialogs. Most helpers return null when given an Activity that is finishing. Each
 * picker keeps its selection in the confirm button's tag as an int array of indexes; the wheel
 * listeners in this package replace that array as the wheels move, and the caller's click listener
 * can read it. The pickers and the custom view sit at the bottom of the screen with one shared
 * animation style, and showLoadingDialog keeps its dialog in a static field for dismissWaitDialog.
 */
package com.zallarix.lingai.birthday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.view.wheelview.RegionData;
import com.zallarix.lingai.view.wheelview.WheelAdapterHelper;
import com.zallarix.lingai.view.wheelview.WheelView;

/**
 * 对话框
 *
 */
public class DialogUtils {
	
	/**
	 * 显示单选滚动视图
	 */
	public static Dialog showSingleChoiceDialog(Context context,int position,String titleName,String[] items,int index, OnClickListener clickListener) {

		Dialog dialog = new Dialog(context);
		// A finishing Activity gets no dialog and null is returned, so callers must check the
		// result.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_single_choice_dialog,null);
		// The right button confirms the choice; its tag carries the current selection for the
		// caller's click listener.
		TextView ev = (TextView) view.findViewById(R.id.right_button);
		ev.setOnClickListener(clickListener);
					
		WheelView wheel = (WheelView) view.findViewById(R.id.wheel);
		wheel.setVisibleItems(5);
		WheelAdapterHelper.setItems(context, wheel, items);

		// A negative index such as -1 starts the wheel on the first item; an index past the end is
		// not clamped here.
		if(index<0)
			index=0;
		wheel.setCurrentItem(index);
		
		// 按钮的tag保存 {position, 选中项}
		int[] selectItems = new int[2];
		selectItems[0] = position;
		selectItems[1] = index;
		ev.setTag(selectItems);
		// The change listener updates the tag for steps made outside a scroll, and the scroll
		// listener updates it when a scroll stops, so the tag follows the wheel.
		wheel.addChangingListener(new SingleChoiceChangeListener(ev,position));
		wheel.addScrollingListener(new SingleChoiceScrollListener(wheel,ev,position));
		
		dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		// Bottom gravity plus the shared animation style; a ColorDrawable with no colour makes the
		// window background transparent, so only the layout draws.
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setWindowAnimations(R.style.animation_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setAttributes(params);

		dialog.show();
		
		return dialog;
	}
	
	
	/**
	 * 显示省市选择滚动视图
	 */
	public static Dialog showRegionDialog(Context context,String titleName,int[] index, OnClickListener clickListener,boolean addOverseas) {

		Dialog dialog;
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_region, null);
		TextView ev = (TextView) view.findViewById(R.id.right_button);
		ev.setOnClickListener(clickListener);
				
			
		WheelView provincesWheel = (WheelView) view.findViewById(R.id.provinces_wheel);
		provincesWheel.setVisibleItems(5);
		// addOverseas is also handed to both province listeners, which use it for every later city
		// lookup.
		WheelAdapterHelper.setItems(context, provincesWheel, RegionData.getProvinces(R.array.china_province, addOverseas));
		
		WheelView citysWheel = (WheelView) view.findViewById(R.id.citys_wheel);
		// The city wheel gets items only when index is given; otherwise it stays empty until a
		// province listener fills it.
		citysWheel.setVisibleItems(5);
		
		// index is {province, city} and becomes the tag itself; the listeners later swap in new
		// arrays, so the caller's array is not written. With a null index, the tag stays unset
		// until a wheel moves.
		if(index!=null){
			provincesWheel.setCurrentItem(index[0]);
			WheelAdapterHelper.setItems(context, citysWheel,RegionData.getCities(index[0],addOverseas));
			citysWheel.setCurrentItem(index[1]);
			ev.setTag(index);
		}
		
		// The province listeners reload the cities and reset the tag to {province, 0}; the city
		// listeners set {province, city}.
		provincesWheel.addChangingListener(new ProvinceWheelListener(provincesWheel,addOverseas,context,citysWheel,ev));
		
		provincesWheel.addScrollingListener(new ProvinceScrollListener(provincesWheel,addOverseas,context,citysWheel,ev));
		
		citysWheel.addChangingListener(new CityWheelChangeListener(citysWheel,ev,provincesWheel));
		
		citysWheel.addScrollingListener(new CityWheelScrollListener(citysWheel,ev,provincesWheel));
		
		dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setWindowAnimations(R.style.animation_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setAttributes(params);

		dialog.show();
		
		return dialog;
	}
	
	/**
	 * 显示年月日选择滚动视图
	 */
	public static Dialog showThreeRegionDialog(Context context,String titleName,int[] index, OnClickListener clickListener,boolean addOverseas) {

		Dialog dialog = new Dialog(context);
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_three_region_dialog, null);
		TextView ev = (TextView) view.findViewById(R.id.right_button);
		ev.setOnClickListener(clickListener);
				
			
		WheelView year = (WheelView) view.findViewById(R.id.year_wheel);
		year.setVisibleItems(5);
		// The listeners parse these year strings with Integer.parseInt, so every entry must be
		// numeric.
		String[] years =TimeUtils.getYearOptions();
		WheelAdapterHelper.setItems(context, year, years);
		
		WheelView month = (WheelView) view.findViewById(R.id.month_wheel);
		// The month and day wheels receive items only in the branch below; without index they
		// start empty.
		month.setVisibleItems(5);
		
		WheelView day = (WheelView) view.findViewById(R.id.day_wheel);
		day.setVisibleItems(5);
		
		// The check needs length >= 3, since index[2] is also read below, so the array must hold
		// {year, month, day}.
		if (index!= null && index.length >= 3) {
			year.setCurrentItem(index[0]);
			month.setCurrentItem(index[1]);
			// Month options are looked up for the chosen year, and the month index is applied
			// again once those items are in place.
			int yearInt = Integer.parseInt(years[index[0]]);
			String[] months = TimeUtils.getMonthOptions(yearInt);
			WheelAdapterHelper.setItems(context, month, months);
			month.setCurrentItem(index[1]);
			
			// The parsed month value, not its index, selects the day list; index[1] and index[2]
			// must lie inside the month and day lists for that year.
			int monthInt = Integer.parseInt(months[index[1]]);
			String[] days = TimeUtils.getDayOptions(yearInt, monthInt);
			WheelAdapterHelper.setItems(context, day, days);
			day.setCurrentItem(index[2]);
			
			ev.setTag(index);
		}
		
		// Each wheel gets a change listener for steps made outside a scroll and a scroll listener
		// for when a scroll stops; the year listeners also receive the month and day wheels, and
		// the month listeners the day wheel.
		year.addChangingListener(new BirthdayYearListener(year,ev,years,context,month,day));
		
		year.addScrollingListener(new BirthdayWheelStopListener(year,ev,years,context,month,day));
		
		month.addChangingListener(new BirthdayDayListener(month,ev,years,year,context,day));
		
		month.addScrollingListener(new DateWheelScrollListener(month,ev,years,year,context,day));
		
		day.addChangingListener(new DayWheelChangeListener(day,ev));
		
		day.addScrollingListener(new DayWheelScrollListener(day,ev,year,month));
		
		dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setWindowAnimations(R.style.animation_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setAttributes(params);

		dialog.show();
		
		return dialog;
	}
	/**
	 * 显示自定义视图
	 */
	public static Dialog showCustomDialog(Context context,View customView) {

		Dialog dialog = new Dialog(context);
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
	
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(customView);

		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		// Unlike the picker dialogs, the custom view is stretched to full width, with its height
		// following the content.
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		window.setWindowAnimations(R.style.animation_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setAttributes(params);

		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Has no finishing check, so it never returns null. A null text2 hides the second button, and
	 * a button given no listener dismisses the dialog.
	 */
	public static Dialog showTipsDialog(Context context,String title,String tips,String text1,
			OnClickListener listener1,String text2,OnClickListener listener2){
		View tipsView = createTipsView(context, title, tips, text1, listener1, text2, listener2);

		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(tipsView);
		final boolean listener1Null = (listener1 == null);
		final boolean listener2Null = (listener2 == null);
		// 未传入监听的按钮点击后关闭对话框
		if (listener1Null || listener2Null) {
			// One DismissClickListener serves every button that received no listener.
			OnClickListener defaultListener = new DismissClickListener(dialog);
			if (listener1Null) {
				((TextView) tipsView.findViewById(R.id.button1)).setOnClickListener(defaultListener);
			}
			if (listener2Null) {
				((TextView) tipsView.findViewById(R.id.button2)).setOnClickListener(defaultListener);
			}
		}
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Dismisses the dialog it was built with, whichever view is clicked.
	 */
	static class DismissClickListener implements OnClickListener {
		Dialog dialog;

		public DismissClickListener(Dialog dialog) {
			super();
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {

			dialog.dismiss();
		}

	}

	/**
	 * 显示星级设置对话框
	 */
	public static Dialog showStarApplyDialog(Context context,boolean canApply,String tipsStr, OnClickListener clickListener) {

		Dialog dialog;
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_star_apply, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView tipsTv = (TextView) view.findViewById(R.id.star_tips_str_text);
		Button button = (Button) view.findViewById(R.id.button);
		
		title.setText("星级设置");
		button.setVisibility(View.VISIBLE);
		// canApply only swaps the text colour and background between blue and gray; the button
		// stays visible and clickListener is attached in both states.
		if (canApply) {
			button.setTextColor(context.getResources().getColor(R.color.white));
			button.setBackgroundResource(R.drawable.btn_shenqing_blue_selector);
		} else {
			button.setTextColor(context.getResources().getColor(R.color.light_gray));
			button.setBackgroundResource(R.drawable.btn_shenqing_gray_selector);
		}
		
		button.setOnClickListener(clickListener);
		
		
		tipsTv.setText(tipsStr);
		dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;;
		// Centered and wrapping its content, with the zoom animation instead of the bottom style.
		params.gravity = Gravity.CENTER;
		window.setWindowAnimations(R.style.animation_zoom_style);
		window.setAttributes(params);
		window.setBackgroundDrawableResource(R.color.transparent);

		// The dialog is returned without show(), so the caller must show it.
		return dialog;
	}

	/**
	 * The title is hidden when it is null or empty, but the second button only when button2Text is
	 * null, so an empty string still shows it. A null listener leaves its button with no handler,
	 * which showTipsDialog then fills in.
	 */
	public static View createTipsView(Context context, String title,
			String tips, String button1Text, OnClickListener listener1,
			String button2Text, OnClickListener listener2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View tipsView = inflater.inflate(R.layout.dialog_tips, null);
		TextView titleView = (TextView) tipsView.findViewById(R.id.title_text);
		TextView msgView = (TextView) tipsView.findViewById(R.id.tips_msg_text);
		TextView btn1View = (TextView) tipsView.findViewById(R.id.button1);
		TextView btn2View = (TextView) tipsView.findViewById(R.id.button2);


		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		}
		titleView.setText(title);
		msgView.setText(tips);

		btn1View.setText(button1Text);

		if (button2Text != null) {

			btn2View.setText(button2Text);
		} else {
			btn2View.setVisibility(View.GONE);
		}

		if (listener1 != null) {
			btn1View.setOnClickListener(listener1);
		}

		if (listener2 != null) {
			btn2View.setOnClickListener(listener2);
		}

		return tipsView;
	}
	/**
	 * 显示夜间聊天提示的对话框
	 */
	public static Dialog showNightChatTipsDialog(Context context, boolean tips1IsShow, String tips1Str, boolean tips2IsShow, String tips2Str, OnClickListener clickListener) {

		Dialog dialog = new Dialog(context);
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.nightchat_tips_dialog, null);
		TextView tips1Tv = (TextView) view.findViewById(R.id.tips_text1);
		// Each tip line appears only when its flag is set; both lines share clickListener, which
		// receives the clicked view to tell them apart.
		if (tips1IsShow) {
			tips1Tv.setText(tips1Str);
			tips1Tv.setOnClickListener(clickListener);
		} else {
			tips1Tv.setVisibility(View.GONE);
		}
		
		TextView tips2Tv = (TextView) view.findViewById(R.id.tips_text2);
		if (tips2IsShow) {
			tips2Tv.setText(tips2Str);
			tips2Tv.setOnClickListener(clickListener);
		} else {
			tips2Tv.setVisibility(View.GONE);
		}
		
		
		dialog = new Dialog(context, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		dialog.show();

		return dialog;
	}
	
	/**
	 * A list of items to pick one from; null for a finishing activity.
	 */
	public static Dialog showListDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		// AlertDialog.Builder.show() creates and shows the dialog; listener receives the tapped
		// item's index as which.
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener)
				.setOnCancelListener(cancelListener).setCancelable(cancelable).show();
	}

	/**
	 * Ignores null, which the show helpers return for a finishing Activity.
	 */
	public static void dismissDialog(Dialog dialog){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	
	/**
	 * 显示loading窗口
	 */
	public static Dialog showLoadingDialog(Context context,String tip) {
		Dialog dialog;

		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		dialog = new Dialog(context);

		LinearLayout loadingView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_public_loading, null);
		TextView descTv = (TextView) loadingView.findViewById(R.id.prompt_tv);
		// A null or empty tip keeps the layout's default prompt text.
		if (!TextUtils.isEmpty(tip)) {
			descTv.setText(tip);
		}

		// Removes the inflated layout's own background.
		loadingView.setBackgroundDrawable(null);

		dialog = new Dialog(context, R.style.translucent_dialog);
		// Touching outside does not close it; code must dismiss it, for example through
		// dismissWaitDialog.
		dialog.setCanceledOnTouchOutside(false);

		

		dialog.setContentView(loadingView);
		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		dialog.show();
		// Only the latest loading dialog is remembered; a second call overwrites the reference, so
		// dismissWaitDialog then closes only the newer one.
		waitDialog = dialog;

		return dialog;
	}

	private static Dialog waitDialog;

	/**
	 * Closes the loading window that showLoadingDialog opened last.
	 */
	public static void dismissWaitDialog() {
		// Does nothing when no loading dialog is stored, and clears the field either way.
		dismissDialog(waitDialog);
		waitDialog = null;
	}

}
