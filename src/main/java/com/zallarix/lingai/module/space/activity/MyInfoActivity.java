/*
 * Shows a user's profile in a pull-to-zoom layout and, when the viewer owns the profile, lets each
 * field be edited. initData decides ownership by comparing the uid intent extra with the logged-in
 * account, then starts requests whose callback objects feed fillHeader, fillUserInfo, fillAboutMe
 * and fillCredentials. Rows are addressed by index through the parallel arrays textIds/infoTexts
 * and layoutIds/infoLayouts. The same index serves as the request code for each editor activity,
 * so onActivityResult can write the returned value straight back into infoTexts and the
 * userInfo/aboutMe models. Portrait, self-description, photo and skin changes arrive through
 * EventBus, registered in onCreate and unregistered in onDestroy.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.activity.view.PullToZoomScrollViewEx;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AboutMeModel;
import com.zallarix.lingai.module.space.model.InfoStateModel;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.module.space.model.UserInfoModel;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyInfoActivity extends TitleActivity implements View.OnClickListener {
	@Override
	protected void initData() {
		super.initData();
		// A missing uid extra gives -1, which does not match the account id, so the page then
		// opens in read-only mode.
		uid = getIntent().getIntExtra("uid", -1);
		account = LingAiApplication.getAccount();
		// isSelf gates every editing path: initListeners attaches click handlers only when it is
		// true, and the fill methods hide empty rows only when it is false.
		isSelf = (uid == account.id);
		titleBar.setLeftBackImage(backListener);
		if (isSelf) {
			titleBar.setTitleText("我的资料", this);
			// The per-user flag defaults to true and is cleared right after the tips dialog is
			// shown, so each account sees the dialog once; a different account on the same device
			// sees it again.
			boolean b = SharedPrefs.getUserBoolean(Account.getAccount().id, "info_state_first", true);
			if (b) {
				String message = "\t\t完善的个人资料将向其他用户表现出你的诚意，我们也将为你提供更多服务：\n"
						+ "\t\t1.越高的资料完整度，你将获得越高的推荐分数。\n"
						+ "\t\t2.资料完整度达到60%以上，系统将为你自动激活语音介绍收听功能。";
				dialog = DialogUtils.showTipsDialog(this, null, message, "我知道了", null, null, null);
				SharedPrefs.putUserBoolean(Account.getAccount().id, "info_state_first", false);
			}
			// Fetches the completeness state only for the owner; onActivityResult repeats this
			// fetch after every field edit.
			SpaceRequests.startFetchInfoState(selfInfoCallback, Account.getAccount().id);
		} else {
			titleBar.setTitleText("个人资料", this);
		}
		// initZoomHeader hands views that findViews created to the scroll view, so it must run
		// after findViews has filled those fields.
		initZoomHeader();
		zoomImage.setBackgroundColor(getResources().getColor(R.color.bg_user_space));
		loadUserData();
	}
	/**
	 * Records the star count in userInfo and shows the first star children of starContainer out of
	 * seven. For example, star = 3 shows children 0 to 2 and hides children 3 to 6; 0 or less
	 * hides all seven, and anything above 7 shows all seven. starContainer must have at least
	 * seven children.
	 */
	private void setStarLevel(int star) {
		userInfo.star = star;
		for (int i = 0; i < 7; i++) {
			if (i < star) {
				starContainer.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				starContainer.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		if (isSelf) {
			// The loop runs over layoutIds.length, which is the size infoLayouts was created with,
			// so every index is in range; the null check skips rows missing from the inflated
			// layout.
			for (int i = 0; i < layoutIds.length; i++) {
				if (infoLayouts[i] != null) {
					infoLayouts[i].setOnClickListener(this);
				}
			}
			authenticateIdIcon.setOnClickListener(this);
			bindPhoneIcon.setOnClickListener(this);
			ageLayout.setOnClickListener(this);
			heightLayout.setOnClickListener(this);
			headLayout.setOnClickListener(this);
			zoomView.setOnClickListener(this);
			writeClickLayout.setOnClickListener(this);
		}
	}

	/**
	 * About-me texts sit at infoTexts 24 to 34, while their rows sit at infoLayouts 22 to 32. From
	 * the location row onward, textIds holds two more entries than layoutIds (uid, year and height
	 * have no layout; star has no text), so text index i pairs with layout index i - 2.
	 */
	void fillAboutMe(AboutMeModel model) {
		if (model != null) {
			infoTexts[24].setText(model.goodpoint);
			infoTexts[25].setText(model.lacking);
			infoTexts[26].setText(model.wishcity);
			infoTexts[27].setText(model.torism);
			infoTexts[28].setText(model.book);
			infoTexts[29].setText(model.film);
			infoTexts[30].setText(model.author);
			infoTexts[31].setText(model.singer);
			infoTexts[32].setText(model.brand);
			infoTexts[33].setText(model.sport);
			infoTexts[34].setText(model.hateoppositetype);
			// When viewing someone else, each empty answer hides its whole row instead of showing
			// a blank label; the owner still sees the empty rows so they can tap and fill them.
			if (!isSelf) {
				if (TextUtils.isEmpty(model.goodpoint)) {
					infoLayouts[22].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.lacking)) {
					infoLayouts[23].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.wishcity)) {
					infoLayouts[24].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.torism)) {
					infoLayouts[25].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.book)) {
					infoLayouts[26].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.film)) {
					infoLayouts[27].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.author)) {
					infoLayouts[28].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.singer)) {
					infoLayouts[29].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.brand)) {
					infoLayouts[30].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.sport)) {
					infoLayouts[31].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(model.hateoppositetype)) {
					infoLayouts[32].setVisibility(View.GONE);
				}
			}
		} else {
			// With no model at all, other viewers get every about-me row hidden (layout indexes 22
			// through the end of layoutIds); the owner's rows stay visible.
			if (!isSelf) {
				for (int i = 22; i < layoutIds.length; i++) {
					infoLayouts[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * creditStatus is kept in a field because onClick checks the same bits later. Bit 0x01 marks a
	 * bound phone and bit 0x04 an authenticated ID. For example, status 5 lights both icons, and
	 * status 4 lights only the ID icon while the phone icon uses its dimmed variant.
	 */
	void fillCredentials(UserAllInfoModel userAllInfo) {
		if (userAllInfo != null) {
			creditStatus = userAllInfo.getCreditStatus();
			if ((creditStatus & 0x01) == 0x01) {
				bindPhoneIcon.setBackgroundResource(R.drawable.renzhen_listicon01);
			} else {
				bindPhoneIcon.setBackgroundResource(R.drawable.renzhen_listicon01_);
			}
			if ((creditStatus & 0x04) == 0x04) {
				authenticateIdIcon.setBackgroundResource(R.drawable.renzhen_listicon02);
			} else {
				authenticateIdIcon.setBackgroundResource(R.drawable.renzhen_listicon02_);
			}
		}
	}

	/**
	 * A star value of -1 leaves the star row as it is. Age and height get unit suffixes, and
	 * location joins province and city with a space.
	 */
	void fillUserInfo(UserInfoModel info) {
		if (info.star != -1) {
			setStarLevel(info.star);
		}
		infoTexts[0].setText("" + info.uid);
		infoTexts[1].setText(info.nick);
		infoTexts[2].setText(info.age + "岁");
		infoTexts[3].setText(info.height + "cm");
		infoTexts[4].setText(info.prov + " " + info.city);
		infoTexts[5].setText(info.curstatus);
		infoTexts[6].setText(info.findtype);
		// The owner sees every field as stored, so that empty values can be edited. The hometown
		// and census rows are filled only when both province and city are present; otherwise the
		// label keeps its layout text.
		if (isSelf) {
			infoTexts[7].setText(info.education);
			infoTexts[8].setText(info.school);
			infoTexts[9].setText(info.income);
			infoTexts[10].setText(info.house);
			infoTexts[11].setText(info.car);
			infoTexts[12].setText(info.position);
			infoTexts[13].setText(info.industry);
			infoTexts[14].setText(info.companyname);
			infoTexts[15].setText(info.nation);
			if (!TextUtils.isEmpty(info.prov_home) && !TextUtils.isEmpty(info.city_home)) {
				infoTexts[16].setText(info.prov_home + " " + info.city_home);
			}
			if (!TextUtils.isEmpty(info.prov_cens) && !TextUtils.isEmpty(info.city_cens)) {
				infoTexts[17].setText(info.prov_cens + " " + info.city_cens);
			}
			infoTexts[18].setText(info.familyrank);
			infoTexts[19].setText(info.religion);
			infoTexts[20].setText(info.zodiac);
			infoTexts[21].setText(info.constell);
			infoTexts[22].setText(info.blood);
			infoTexts[23].setText(info.weight);
		} else {
			if (TextUtils.isEmpty(info.education)) {
				infoTexts[7].setText("本科");
			} else {
				infoTexts[7].setText(info.education);
			}
			if (TextUtils.isEmpty(info.school)) {
				infoLayouts[6].setVisibility(View.GONE);
			} else {
				infoTexts[8].setText(info.school);
			}
			if (TextUtils.isEmpty(info.income)) {
				infoTexts[9].setText("学生无收入");
			} else {
				infoTexts[9].setText(info.income);
			}
			if (TextUtils.isEmpty(info.house)) {
				infoLayouts[8].setVisibility(View.GONE);
			} else {
				infoTexts[10].setText(info.house);
			}
			if (TextUtils.isEmpty(info.car)) {
				infoLayouts[9].setVisibility(View.GONE);
			} else {
				infoTexts[11].setText(info.car);
			}
			if (TextUtils.isEmpty(info.position)) {
				infoTexts[12].setText("普通职员");
			} else {
				infoTexts[12].setText(info.position);
			}
			if (TextUtils.isEmpty(info.industry)) {
				infoLayouts[11].setVisibility(View.GONE);
			} else {
				infoTexts[13].setText(info.industry);
			}
			if (TextUtils.isEmpty(info.companyname)) {
				infoLayouts[12].setVisibility(View.GONE);
			} else {
				infoTexts[14].setText(info.companyname);
			}
			if (TextUtils.isEmpty(info.nation)) {
				infoTexts[15].setText("汉族");
			} else {
				infoTexts[15].setText(info.nation);
			}
			if (!TextUtils.isEmpty(info.prov_home) && !TextUtils.isEmpty(info.city_home)) {
				infoTexts[16].setText(info.prov_home + " " + info.city_home);
			} else {
				infoLayouts[14].setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(info.prov_cens) && !TextUtils.isEmpty(info.city_cens)) {
				infoTexts[17].setText(info.prov_cens + " " + info.city_cens);
			} else {
				infoLayouts[15].setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(info.familyrank)) {
				infoLayouts[16].setVisibility(View.GONE);
			} else {
				infoTexts[18].setText(info.familyrank);
			}
			if (TextUtils.isEmpty(info.religion)) {
				infoLayouts[17].setVisibility(View.GONE);
			} else {
				infoTexts[19].setText(info.religion);
			}
			infoTexts[20].setText(info.zodiac);
			infoTexts[21].setText(info.constell);
			if (TextUtils.isEmpty(info.blood)) {
				infoLayouts[20].setVisibility(View.GONE);
			} else {
				infoTexts[22].setText(info.blood);
			}
			if (TextUtils.isEmpty(info.weight)) {
				infoLayouts[21].setVisibility(View.GONE);
			} else {
				infoTexts[23].setText(info.weight);
			}
		}
	}

	/**
	 * These four request codes sit above 34, the largest field index, so the field-editor results
	 * in onActivityResult cannot collide with the photo flows.
	 */
	private final int REQUEST_PICK_IMAGE = 1001;
	private final int REQUEST_TAKE_PHOTO = 1002;// 拍照请求
	private final int REQUEST_ZOOM_PICK = 1003;
	private final int REQUEST_ZOOM_TAKE = 1004;
	/**
	 * Levels 14 and up show the level badge; lower levels hide it.
	 */
	private void updateLevelIcon(int level) {
		if (level >= 14) {
			levelIcon.setVisibility(View.VISIBLE);
		} else {
			levelIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * type uses the same numbering as infoTexts and as the editor request codes. 1 and 5 to 23
	 * update userInfo, 24 to 34 update aboutMe, and any other value, such as 2 to 4, 16 or 17,
	 * changes nothing. Location, hometown and census are not handled here because they are edited
	 * through region dialogs, not activity results.
	 */
	private void saveFieldValue(int type, String result) {
		switch (type) {
		case 1:
			userInfo.nick = result;
			break;
		case 5:
			userInfo.curstatus = result;
			break;
		case 6:
			userInfo.findtype = result;
			break;
		case 7:
			userInfo.education = result;
			break;
		case 8:
			userInfo.school = result;
			break;
		case 9:
			userInfo.income = result;
			break;
		case 10:
			userInfo.house = result;
			break;
		case 11:
			userInfo.car = result;
			break;
		case 12:
			userInfo.position = result;
			break;
		case 13:
			userInfo.industry = result;
			break;
		case 14:
			userInfo.companyname = result;
			break;
		case 15:
			userInfo.nation = result;
			break;
		case 18:
			userInfo.familyrank = result;
			break;
		case 19:
			userInfo.religion = result;
			break;
		case 20:
			userInfo.zodiac = result;
			break;
		case 21:
			userInfo.constell = result;
			break;
		case 22:
			userInfo.blood = result;
			break;
		case 23:
			userInfo.weight = result;
			break;
		case 24:
			aboutMe.goodpoint = result;
			break;
		case 25:
			aboutMe.lacking = result;
			break;
		case 26:
			aboutMe.wishcity = result;
			break;
		case 27:
			aboutMe.torism = result;
			break;
		case 28:
			aboutMe.book = result;
			break;
		case 29:
			aboutMe.film = result;
			break;
		case 30:
			aboutMe.author = result;
			break;
		case 31:
			aboutMe.singer = result;
			break;
		case 32:
			aboutMe.brand = result;
			break;
		case 33:
			aboutMe.sport = result;
			break;
		case 34:
			aboutMe.hateoppositetype = result;
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing happens unless both the wrapper and its user are present. An empty self-description
	 * is replaced by a placeholder line, and the unchecked icon appears only when nocheck equals
	 * 1.
	 */
	void fillHeader(UserAllInfoModel userAllInfo) {
		if (userAllInfo != null && userAllInfo.user != null) {
			ImageUtils.displayCircleImageDirect(zoneHeadImage, userAllInfo.user.getPhoto(), 1000);
			nickText.setText(userAllInfo.user.getNick());
			if (!TextUtils.isEmpty(userAllInfo.solioquize)) {
				introduceText.setText(userAllInfo.solioquize);
			} else {
				introduceText.setText("好神秘，还没填写个人介绍");
			}
			if (userAllInfo.user.getNocheck() == 1) {
				nocheckIcon.setVisibility(View.VISIBLE);
			} else {
				nocheckIcon.setVisibility(View.GONE);
			}
			updateLevelIcon(userAllInfo.user.getLevel());
			showCreditBadge(userAllInfo.getCreditLevel());
		}
	}
	/**
	 * Only the codes "l", "m" and "h" choose one of three badges and make the icon visible. null
	 * or any other code leaves the icon's visibility and background unchanged, not hidden.
	 */
	private void showCreditBadge(String creditLevel) {
		if (creditLevel != null) {
			if (creditLevel.equals("l")) {
				creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon01);
				creditIcon.setVisibility(View.VISIBLE);
			} else if (creditLevel.equals("m")) {
				creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon02);
				creditIcon.setVisibility(View.VISIBLE);
			} else if (creditLevel.equals("h")) {
				creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon03);
				creditIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Preloads the image and lets HeadImageCallback, which holds this activity, handle the loaded
	 * result.
	 */
	void loadHeadImage(String path) {
		ImageUtils.preloadImage(path, new HeadImageCallback(this));
	}
	/**
	 * All four requests start at once with separate callbacks, so their results may arrive in any
	 * order; each fill method therefore touches only its own views. The last call uses the
	 * logged-in account id, not uid.
	 */
	private void loadUserData() {
		SpaceRequests.startFetchTimeline(this, uid, 130, headUploadCallback);
		SpaceRequests.startFetchUserInfo(this, "" + uid, userAllInfoCallback);
		SpaceRequests.startFetchSetting(this, "" + uid, userInfoCallback);
		SpaceRequests.startDelete(account.id, descCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_layout:
			// The owner edits the star level in SetStarActivity; its result comes back to
			// onActivityResult with result code 24.
			if (isSelf) {
				SetStarActivity.startForResult(this, userInfo.star, 0);
			} else {
				if (sameGender) {
					showSameGenderHint();
				}
			}
			break;
		case R.id.iv_authenticate_Id:
			// Both credential buttons read bits cached by fillCredentials. Before that callback
			// has run, creditStatus is 0, so each tap opens the corresponding flow.
			if ((creditStatus & 0x04) == 0x04) {
				showTip("您已进行过身份认证");
			} else {
				startActivity(new Intent(this, AuthenticateIdCardFirstActivity.class));
			}
			break;
		case R.id.iv_bind_phone:
			if ((creditStatus & 0x01) == 0x01) {
				showTip("您已绑定过手机");
			} else {
				startActivity(new Intent(this, BindPhoneActivity.class));
			}
			break;
		// Free-text editors (UserInfoCustomActivity) receive the current label text as "content".
		// List editors (UserInfoHalfCustomActivity) instead receive a string array of options as
		// "titleArray". In every case the request code equals the infoTexts index of the field.
		case R.id.nick_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "昵称");
			intent.putExtra("type", 1);
			intent.putExtra("param", "nick");
			intent.putExtra("content", this.infoTexts[1].getText().toString());
			this.startActivityForResult(intent, 1);
		}
			break;
		case R.id.rl_age:
		// Age and height cannot be edited here; tapping them only shows a dialog pointing to
		// support.
		case R.id.rl_height:
			dialog = DialogUtils.showTipsDialog(this, null, "请在意见反馈中向心语客服进行申请，进行修改", "确定", null, null, null);
			break;
		case R.id.location_layout:
			// The previous dialog is dismissed before the field is replaced, so the single dialog
			// field never drops a reference to a dialog that is still on screen. All three region
			// pickers start from the same provinceId and cityId, which are 0 until something
			// assigns them.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = com.zallarix.lingai.birthday.DialogUtils.showRegionDialog(this, "请选择搜索的城市", new int[] { provinceId, cityId },
					cityListener, false);
			if (dialog != null) {
				dialog.show();
			}
			break;
		case R.id.curstatus_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "当前状态");
			intent.putExtra("type", 1);
			intent.putExtra("param", "curstatus");
			String[] array = getResources().getStringArray(R.array.user_info_state);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 5);
		}
			break;
		case R.id.findtype_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "交友目的");
			intent.putExtra("type", 1);
			intent.putExtra("param", "findtype");
			String[] array = getResources().getStringArray(R.array.user_info_purpose);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 6);
		}
			break;
		case R.id.education_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "学历");
			intent.putExtra("type", 0);
			intent.putExtra("param", "education");
			String[] array = getResources().getStringArray(R.array.user_info_education);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 7);
		}
			break;
		case R.id.school_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "毕业院校");
			intent.putExtra("type", 1);
			intent.putExtra("param", "school");
			intent.putExtra("content", this.infoTexts[8].getText().toString());
			this.startActivityForResult(intent, 8);
		}
			break;
		case R.id.income_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "月收入");
			intent.putExtra("type", 0);
			intent.putExtra("param", "income");
			String[] array = getResources().getStringArray(R.array.user_info_income);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 9);
		}
			break;
		case R.id.house_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "住房");
			intent.putExtra("type", 4);
			intent.putExtra("param", "house");
			String[] array = getResources().getStringArray(R.array.user_info_house);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 10);
		}
			break;
		case R.id.car_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "购车");
			intent.putExtra("type", 3);
			intent.putExtra("param", "car");
			String[] array = getResources().getStringArray(R.array.user_info_car);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 11);
		}
			break;
		case R.id.position_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "职位");
			intent.putExtra("type", 1);
			intent.putExtra("param", "position");
			String[] array = getResources().getStringArray(R.array.user_info_position);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 12);
		}
			break;
		case R.id.industry_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "行业");
			intent.putExtra("type", 2);
			intent.putExtra("param", "industry");
			String[] array = getResources().getStringArray(R.array.user_info_industry);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 13);
		}
			break;
		case R.id.companyname_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "公司名称");
			intent.putExtra("type", 1);
			intent.putExtra("param", "companyname");
			intent.putExtra("content", this.infoTexts[14].getText().toString());
			this.startActivityForResult(intent, 14);
		}
			break;
		case R.id.nation_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "民族");
			intent.putExtra("type", 1);
			intent.putExtra("param", "nation");
			String[] array = getResources().getStringArray(R.array.user_info_nation);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 15);
		}
			break;
		case R.id.home_layout:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Same region picker as location, but the hometown listener receives the choice.
			dialog = com.zallarix.lingai.birthday.DialogUtils.showRegionDialog(this, "请选择搜索的城市", new int[] { provinceId, cityId },
					homeCityListener, false);
			if (dialog != null) {
				dialog.show();
			}
			break;
		case R.id.cens_layout:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Same region picker again, routed to the census-registration listener.
			dialog = com.zallarix.lingai.birthday.DialogUtils.showRegionDialog(this, "请选择搜索的城市", new int[] { provinceId, cityId },
					censCityListener, false);
			if (dialog != null) {
				dialog.show();
			}
			break;
		case R.id.familyrank_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "家族排行");
			intent.putExtra("type", 0);
			intent.putExtra("param", "familyrank");
			String[] array = getResources().getStringArray(R.array.user_info_familyrank);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 18);
		}
			break;
		case R.id.religion_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "宗教信仰");
			intent.putExtra("type", 0);
			intent.putExtra("param", "religion");
			String[] array = getResources().getStringArray(R.array.user_info_religion);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 19);
		}
			break;
		case R.id.zodiac_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "属相");
			intent.putExtra("type", 1);
			intent.putExtra("param", "zodiac");
			String[] array = getResources().getStringArray(R.array.user_info_zodiac);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 20);
		}
			break;
		case R.id.constell_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "星座");
			intent.putExtra("type", 1);
			intent.putExtra("param", "constell");
			String[] array = getResources().getStringArray(R.array.user_info_constell);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 21);
		}
			break;
		case R.id.blood_layout: {
			Intent intent = new Intent(this, UserInfoHalfCustomActivity.class);
			intent.putExtra("title", "血型");
			intent.putExtra("type", 0);
			intent.putExtra("param", "blood");
			String[] array = getResources().getStringArray(R.array.user_info_blood);
			intent.putExtra("titleArray", array);
			this.startActivityForResult(intent, 22);
		}
			break;
		// The weight label carries the "KG" suffix that onActivityResult appends, so the number is
		// cut out before it is passed to the editor; the same request code 23 tells
		// onActivityResult to add the suffix back.
		case R.id.weight_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "体重(KG)");
			intent.putExtra("type", 1);
			intent.putExtra("param", "weight");
			String content = this.infoTexts[23].getText().toString();
			if (!TextUtils.isEmpty(content)) {
				content = content.substring(0, content.indexOf("KG"));
				intent.putExtra("content", content);
			}
			intent.putExtra("content", content);
			this.startActivityForResult(intent, 23);
		}
			break;
		case R.id.goodpoint_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "优点");
			intent.putExtra("type", 2);
			intent.putExtra("param", "goodpoint");
			intent.putExtra("content", this.infoTexts[24].getText().toString());
			this.startActivityForResult(intent, 24);
		}
			break;
		case R.id.lacking_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "缺点");
			intent.putExtra("type", 2);
			intent.putExtra("param", "lacking");
			intent.putExtra("content", this.infoTexts[25].getText().toString());
			this.startActivityForResult(intent, 25);
		}
			break;
		case R.id.wishcity_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "向往城市");
			intent.putExtra("type", 2);
			intent.putExtra("param", "wishcity");
			intent.putExtra("content", this.infoTexts[26].getText().toString());
			this.startActivityForResult(intent, 26);
		}
			break;
		case R.id.torism_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "曾旅游地");
			intent.putExtra("type", 2);
			intent.putExtra("param", "torism");
			intent.putExtra("content", this.infoTexts[27].getText().toString());
			this.startActivityForResult(intent, 27);
		}
			break;
		case R.id.book_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "喜欢的书");
			intent.putExtra("type", 2);
			intent.putExtra("param", "book");
			intent.putExtra("content", this.infoTexts[28].getText().toString());
			this.startActivityForResult(intent, 28);
		}
			break;
		case R.id.film_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "喜欢的电影");
			intent.putExtra("type", 2);
			intent.putExtra("param", "film");
			intent.putExtra("content", this.infoTexts[29].getText().toString());
			this.startActivityForResult(intent, 29);
		}
			break;
		case R.id.author_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "喜欢的作者");
			intent.putExtra("type", 2);
			intent.putExtra("param", "author");
			intent.putExtra("content", this.infoTexts[30].getText().toString());
			this.startActivityForResult(intent, 30);
		}
			break;
		case R.id.singer_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "喜欢的歌手");
			intent.putExtra("type", 2);
			intent.putExtra("param", "singer");
			intent.putExtra("content", this.infoTexts[31].getText().toString());
			this.startActivityForResult(intent, 31);
		}
			break;
		case R.id.brand_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "喜欢的品牌");
			intent.putExtra("type", 2);
			intent.putExtra("param", "brand");
			intent.putExtra("content", this.infoTexts[32].getText().toString());
			this.startActivityForResult(intent, 32);
		}
			break;
		case R.id.sport_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "爱好运动");
			intent.putExtra("type", 2);
			intent.putExtra("param", "sport");
			intent.putExtra("content", this.infoTexts[33].getText().toString());
			this.startActivityForResult(intent, 33);
		}
			break;
		case R.id.hateoppositetype_layout: {
			Intent intent = new Intent(this, UserInfoCustomActivity.class);
			intent.putExtra("title", "讨厌类型");
			intent.putExtra("type", 2);
			intent.putExtra("param", "hateoppositetype");
			intent.putExtra("content", this.infoTexts[34].getText().toString());
			this.startActivityForResult(intent, 34);
		}
			break;
		case R.id.layout_head:
			// The avatar chooser gets the take and pick request codes; both results go to
			// PhotoCutActivity in onActivityResult, not to an upload here.
			SpaceDialogs.showAvatarPickDialog(true, this, REQUEST_TAKE_PHOTO, REQUEST_PICK_IMAGE);
			break;
		case R.id.write_click_layout: {
			// Started without a result code: the new self-description comes back as a
			// SELF_DESC_UPDATED event handled in onEventMainThread.
			Intent intent = new Intent(this, SubmitActivity.class);
			intent.putExtra("title", "一句话介绍");
			intent.putExtra("submitType", 2);
			intent.putExtra("content", introduceText.getText().toString());
			intent.putExtra("updateType", account.id);
			startActivity(intent);
		}
			break;
		case R.id.rl_zoom:
			// The cover image uses its own pair of request codes, so onActivityResult uploads the
			// chosen file directly instead of opening the cropper.
			com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showPhotoMenu(this, 1, REQUEST_ZOOM_TAKE, REQUEST_ZOOM_PICK);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must happen before any event can be posted for this page. onDestroy
		// unregisters, and without that the bus would keep this activity alive and keep delivering
		// events to it.
		EventBus.getDefault().register(this);
		this.setContentView(R.layout.fragment_my_space);
	}
	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it does not outlive the activity window.
		com.zallarix.lingai.birthday.DialogUtils.dismissDialog(dialog);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initZoomHeader() {
		zoneHeadImage.setCornerRadius(R.dimen.corner_radius_max_head_tips);
		writeClickLayout.setVisibility(View.VISIBLE);
		zoomScrollView.setTitleView(titleBar);
		zoomScrollView.setTitlebackground(0f);
		zoomScrollView.setHeaderView(headView);
		zoomScrollView.setZoomView(zoomView);
		zoomScrollView.setScrollContentView(contentView);
		// The header is fixed at 270 dp tall and -1 for width; titleBar is attached so the scroll
		// view can change its background while scrolling, starting fully transparent at 0.
		zoomScrollView.setHeaderViewSize(-1, ScreenUtils.dpToPx(270));
	}

	/**
	 * Parses the legacy string field Build.VERSION.SDK. A parse failure returns 0, so the
	 * over-scroll setting in findViews is skipped instead of crashing.
	 */
	private int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void findViews() {
		// titleBar is looked up and initialized before super.findViews() runs, so the base class
		// finds it already set up.
		contentLayout = (RelativeLayout) findViewById(R.id.root);
		titleBar = (TitleBar) findViewById(R.id.my_titlebar);
		titleBar.init();
		super.findViews();
		zoomScrollView = (PullToZoomScrollViewEx) findViewById(R.id.point_listview);
		if (getSdkVersion() >= 9) {
			zoomScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Header, content and zoom views are inflated without a parent. They enter the hierarchy
		// only when initZoomHeader passes them to zoomScrollView, so their children must be found
		// through these inflated roots and not through this activity's findViewById.
		headView = LayoutInflater.from(this).inflate(R.layout.head_view_my_info, null, false);
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_my_info, null, false);

		headLayout = headView.findViewById(R.id.layout_head);
		zoneHeadImage = (ScaleImageView) headView.findViewById(R.id.zone_head_image);
		levelIcon = (ImageView) headView.findViewById(R.id.imageview_head_level);
		creditIcon = (ImageView) headView.findViewById(R.id.imageview_credit);
		nickText = (TextView) headView.findViewById(R.id.nick_text);
		introduceText = (TextView) headView.findViewById(R.id.introduce_text);
		writeClickLayout = headView.findViewById(R.id.write_click_layout);
		nocheckIcon = (ImageView) headView.findViewById(R.id.iv_nocheck);

		starContainer = (ViewGroup) contentView.findViewById(R.id.star_container_layout);
		// Fills infoTexts and infoLayouts position by position, so an entry's index in textIds or
		// layoutIds is the index every other method uses for that row.
		for (int i = 0; i < textIds.length; i++) {
			infoTexts[i] = (TextView) contentView.findViewById(textIds[i]);
		}
		for (int i = 0; i < layoutIds.length; i++) {
			infoLayouts[i] = contentView.findViewById(layoutIds[i]);
		}
		authenticateIdIcon = (ImageView) contentView.findViewById(R.id.iv_authenticate_Id);
		bindPhoneIcon = (ImageView) contentView.findViewById(R.id.iv_bind_phone);
		ageLayout = contentView.findViewById(R.id.rl_age);
		heightLayout = contentView.findViewById(R.id.rl_height);
		zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
		zoomImage = (ImageView) zoomView.findViewById(R.id.iv_zoom);
	}

	private void showSameGenderHint() {
		// The dialog is stored in the shared field, so onDestroy can dismiss it.
		dialog = DialogUtils.showTipsDialog(this, "提示", "TA和你同一性别，看看就算了吧", "", null, "确定", null);
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				// Only the first selected path is cropped; the cropped portrait later comes back
				// as a PORTRAIT_UPDATED event.
				photoList = LocalImageBucketActivity.extractSelectedPaths(requestCode, data);
				if (photoList != null) {
					Intent intent = new Intent(this, PhotoCutActivity.class);
					intent.putExtra("protraitPath", (String) photoList.get(0));
					startActivity(intent);
				}
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera writes to the path kept by PhotoCaptureUtil; an empty path means no
				// photo was taken, and nothing opens.
				String protraitPath = PhotoCaptureUtil.getPhotoPath();
				if (!TextUtils.isEmpty(protraitPath)) {
					Intent intent = new Intent(this, PhotoCutActivity.class);
					intent.putExtra("protraitPath", protraitPath);
					startActivity(intent);
				}
			}
		} else if (requestCode == REQUEST_ZOOM_PICK) {
			if (resultCode == Activity.RESULT_OK) {
				photoList = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
				// Cover photos skip cropping and are uploaded straight away; zoomPhotoCallback
				// handles the reply.
				SpaceRequests.startUploadZoomPhoto((String) photoList.get(0), zoomPhotoCallback);
			}
		} else if (requestCode == REQUEST_ZOOM_TAKE) {
			if (resultCode == Activity.RESULT_OK) {
				SpaceRequests.startUploadZoomPhoto(PhotoCaptureUtil.getPhotoPath(), zoomPhotoCallback);
			}
		} else {
			// Every other request code is a field edit. A null result Intent, such as after
			// backing out, changes nothing.
			if (data != null) {
				// Star results are recognised by result code 24, not by request code, so this
				// branch runs before the text-field handling.
				if (resultCode == 24) {
					int startLevel = data.getIntExtra("star", 0);
					setStarLevel(startLevel);
				} else {
					String result = data.getStringExtra("result");
					// The editor's placeholder option is not saved, but the completeness state is
					// fetched again in either case.
					if (!"请选择".equals(result)) {
						if (requestCode == 23) {
							result += "KG";
						} else if (requestCode == 1) {
							nickText.setText(result);
							EventBus.getDefault().post(new AppEvent(EventType.NICK_UPDATED));
						}
						// This works because request codes 1 and 5 to 34 equal infoTexts indexes;
						// saveFieldValue then mirrors the same value into the model.
						infoTexts[requestCode].setText(result);
						saveFieldValue(requestCode, result);
					}
					SpaceRequests.startFetchInfoState(selfInfoCallback, Account.getAccount().id);
				}
			}
		}
	}

	View zoomView;
	ImageView zoomImage;
	private ImageView authenticateIdIcon;
	private ImageView bindPhoneIcon;
	private View ageLayout;
	private View heightLayout;
	boolean isSelf = true;
	private boolean sameGender = false;
	private int uid;
	/**
	 * EventBus calls this on the main thread because of the onEventMainThread name, so views can
	 * be touched directly.
	 */
	public void onEventMainThread(AppEvent event) {
		int code = event.getCode();
		if (code == EventType.PORTRAIT_UPDATED) {
			Bundle bundle = (Bundle) event.getData();
			String protraitPath = bundle.getString("protraitPath");
			LogHelper.verbose("test fragment", protraitPath);
			// A new portrait is shown only if the file exists, and the unchecked icon is turned
			// on. The deletion thread starts in either case and holds this activity and the path.
			if (ImageFileUtil.fileExists(protraitPath)) {
				ImageUtils.displayCircleImage(zoneHeadImage, protraitPath, 1000);
				nocheckIcon.setVisibility(View.VISIBLE);
			}
			new Thread(new DeleteFileRunnable(this, protraitPath)).start();
		} else if (code == EventType.SELF_DESC_UPDATED) {
			Bundle bundle = (Bundle) event.getData();
			String self_desc = bundle.getString("self_desc");
			if (!TextUtils.isEmpty(self_desc)) {
				introduceText.setText(self_desc);
			}
		} else if (code == EventType.ACCOUNT_PHOTO_UPDATED) {
			LingAiApplication application = (LingAiApplication) getApplication();
			// The header image is reloaded from the account's current photo path rather than from
			// any data in the event.
			String path = LingAiApplication.getAccount().photo;
			ImageUtils.displayImage(zoneHeadImage, path);
		} else if (code == EventType.SKIN_CHANGED) {
			Skin skin = (Skin) event.getData();
			applySkin(skin);
		}
	}

	/**
	 * Row views in display order. Index 0 is the star row and index 1 the nickname row; from
	 * location onward each entry sits two places before its label in textIds.
	 */
	private int[] layoutIds = new int[] { R.id.star_layout, R.id.nick_layout, R.id.location_layout,
			R.id.curstatus_layout, R.id.findtype_layout, R.id.education_layout, R.id.school_layout, R.id.income_layout,
			R.id.house_layout, R.id.car_layout, R.id.position_layout, R.id.industry_layout, R.id.companyname_layout,
			R.id.nation_layout, R.id.home_layout, R.id.cens_layout, R.id.familyrank_layout, R.id.religion_layout,
			R.id.zodiac_layout, R.id.constell_layout, R.id.blood_layout, R.id.weight_layout, R.id.goodpoint_layout,
			R.id.lacking_layout, R.id.wishcity_layout, R.id.torism_layout, R.id.book_layout, R.id.film_layout,
			R.id.author_layout, R.id.singer_layout, R.id.brand_layout, R.id.sport_layout, R.id.hateoppositetype_layout };

	/**
	 * Label views: uid, nick, age and height come first (age and height have no tappable row), so
	 * about-me labels run from 24 to 34. These indexes are also the editor request codes and the
	 * saveFieldValue types.
	 */
	private int[] textIds = new int[] { R.id.uid_text, R.id.nick_text, R.id.year_text, R.id.height_text,
			R.id.location_text, R.id.curstatus_text, R.id.findtype_text, R.id.education_text, R.id.school_text,
			R.id.income_text, R.id.house_text, R.id.car_text, R.id.position_text, R.id.industry_text,
			R.id.companyname_text, R.id.nation_text, R.id.home_text, R.id.cens_text, R.id.familyrank_text,
			R.id.religion_text, R.id.zodiac_text, R.id.constell_text, R.id.blood_text, R.id.weight_text,
			R.id.goodpoint_text, R.id.lacking_text, R.id.wishcity_text, R.id.torism_text, R.id.book_text,
			R.id.film_text, R.id.author_text, R.id.singer_text, R.id.brand_text, R.id.sport_text,
			R.id.hateoppositetype_text, };

	/**
	 * Java runs field initializers in the order they are written, so both id arrays must be
	 * declared above these two arrays for their lengths to be known.
	 */
	TextView[] infoTexts = new TextView[textIds.length];
	private View[] infoLayouts = new View[layoutIds.length];

	Dialog dialog;
	Account account;
	InfoStateModel infoState;
	private PullToZoomScrollViewEx zoomScrollView;
	private ScaleImageView zoneHeadImage;
	private ImageView levelIcon;
	private ImageView creditIcon;
	private TextView nickText;
	private TextView introduceText;
	private ImageView nocheckIcon;
	private View writeClickLayout;
	private View contentView;
	private View headView;
	private View headLayout;
	private ViewGroup starContainer;
	/**
	 * Bit field from fillCredentials; 0 until that callback runs.
	 */
	private int creditStatus;
	/**
	 * provinceId and cityId are the initial selection for all three region dialogs.
	 */
	int provinceId;
	String locationName;
	int cityId;
	String homeLocationName;

	/**
	 * Each callback is built with this activity, and the fields of the callback objects route
	 * request results into the fill methods.
	 */
	BaseHttpTask userAllInfoCallback = new UserAllInfoCallback(this, this);
	BaseHttpTask userInfoCallback = new UserInfoCallback(this, this);
	BaseHttpTask aboutMeCallback = new AboutMeCallback(this, this);
	BaseHttpTask selfInfoCallback = new SelfInfoCallback(this, this);
	BaseHttpTask headUploadCallback = new MyInfoLoadCallback(this, this);
	/**
	 * Starts as an empty model and collects the star level and field edits through setStarLevel
	 * and saveFieldValue.
	 */
	UserInfoModel userInfo = new UserInfoModel();
	AboutMeModel aboutMe = new AboutMeModel();
	BaseHttpTask descCallback = new MyInfoCoverCallback(this, this);
	BaseHttpTask zoomPhotoCallback = new MyInfoSaveCallback(this, this);
	BaseHttpTask skinChangeCallback = new SkinChangeCallback(this, this);
	private ArrayList photoList = new ArrayList();
	/**
	 * The region listeners each hold this activity and receive the chosen province and city for
	 * their row.
	 */
	View.OnClickListener cityListener = new CityPickListener(this);
	View.OnClickListener homeCityListener = new HomeCityListener(this);
	View.OnClickListener backListener = new BackClickListener(this);
	View.OnClickListener censCityListener = new CensCityListener(this);
}
