/*
 * Shows one user's profile and, when it is the signed-in user's own, lets them edit it field by
 * field. initData reads the "uid" extra, decides whether the profile is the user's own, sets the
 * header, and starts three fetches whose replies arrive through the callback objects held in the
 * listener fields. showUserInfo, showAboutMe and showCredit fill three parallel view arrays built
 * in findViews. For your own profile, each row click opens an editor with a request code equal to
 * that field's index in valueViews. onActivityResult writes the returned text back into the same
 * view and into userInfo or aboutMe, then fetches the completion state again.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.BindPhoneActivity;
import com.zallarix.lingai.module.space.activity.view.ShowPercentView;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.AboutMeModel;
import com.zallarix.lingai.module.space.model.InfoStateModel;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.module.space.model.UserInfoModel;

public class UserInfoActivity extends TitleActivity implements View.OnClickListener {
	
	/**
	 * Arrow icons, one per editable row, in the same order as layoutIds (33 entries), so index i
	 * here and in layoutIds refer to the same row.
	 */
	private int[] goImageIds = new int[] {R.id.star_go_image, R.id.nick_go_image, R.id.location_go_image, R.id.curstatus_go_image, R.id.findtype_go_image,
			R.id.education_go_image, R.id.school_go_image, R.id.income_go_image, R.id.house_go_image, R.id.car_go_image,
			R.id.position_go_image, R.id.industry_go_image, R.id.companyname_go_image, R.id.nation_go_image, R.id.home_go_image,
			R.id.cens_go_image, R.id.familyrank_go_image, R.id.religion_go_image, R.id.zodiac_go_image, R.id.constell_go_image,
			R.id.blood_go_image, R.id.weight_go_image, R.id.goodpoint_go_image, R.id.lacking_go_image, R.id.wishcity_go_image,
			R.id.torism_go_image, R.id.book_go_image, R.id.film_go_image, R.id.author_go_image, R.id.singer_go_image,
			R.id.brand_go_image, R.id.sport_go_image, R.id.hateoppositetype_go_image};
	/**
	 * Value text views, 35 entries in display order. Each index doubles as the request code used
	 * for editing that field, so onActivityResult can write a result straight into
	 * valueViews[requestCode]. Entries 0, 2 and 3 (uid, year, height) have no layout row of their
	 * own.
	 */
	private int[] valueTextIds = new int[]{R.id.uid_text, R.id.nick_text, R.id.year_text, R.id.height_text, R.id.location_text,
			R.id.curstatus_text, R.id.findtype_text, R.id.education_text, R.id.school_text, R.id.income_text,
			R.id.house_text, R.id.car_text, R.id.position_text, R.id.industry_text, R.id.companyname_text,
			R.id.nation_text, R.id.home_text, R.id.cens_text, R.id.familyrank_text, R.id.religion_text,
			R.id.zodiac_text, R.id.constell_text, R.id.blood_text, R.id.weight_text, R.id.goodpoint_text,
			R.id.lacking_text, R.id.wishcity_text, R.id.torism_text, R.id.book_text, R.id.film_text,
			R.id.author_text, R.id.singer_text, R.id.brand_text, R.id.sport_text, R.id.hateoppositetype_text};
	
	/**
	 * Clickable rows, 33 entries. For every field from index 5 onward, a row's index is its value
	 * index minus 2. For example, education is valueViews[7] but layoutViews[5], and goodpoint is
	 * valueViews[24] but layoutViews[22]; keep this offset when adding fields.
	 */
	private int[] layoutIds = new int[] {R.id.star_layout, R.id.nick_layout, R.id.location_layout, R.id.curstatus_layout, R.id.findtype_layout,
			R.id.education_layout, R.id.school_layout, R.id.income_layout, R.id.house_layout, R.id.car_layout,
			R.id.position_layout, R.id.industry_layout, R.id.companyname_layout, R.id.nation_layout, R.id.home_layout,
			R.id.cens_layout, R.id.familyrank_layout, R.id.religion_layout, R.id.zodiac_layout, R.id.constell_layout,
			R.id.blood_layout, R.id.weight_layout, R.id.goodpoint_layout, R.id.lacking_layout, R.id.wishcity_layout,
			R.id.torism_layout, R.id.book_layout, R.id.film_layout, R.id.author_layout, R.id.singer_layout,
			R.id.brand_layout, R.id.sport_layout, R.id.hateoppositetype_layout};
    /**
     * Sized from the id arrays, so the view arrays are always exactly as long as their id lists;
     * findViews fills them.
     */
    private ImageView[] goImages = new ImageView[goImageIds.length];
    
    
    /**
     * Indexed by request code in onActivityResult and by fixed positions in the show methods, so
     * reordering valueTextIds changes which field every one of those places touches.
     */
    TextView[] valueViews = new TextView[valueTextIds.length];
    private View[] layoutViews = new View[layoutIds.length];
    /**
     * Profile owner's id from the "uid" extra, or -1 when the extra is absent; it is sent to all
     * three fetches in loadUserData.
     */
    private int userId;
	/**
	 * Starts true and is only settled in initData by comparing userId with the signed-in account.
	 * Code that reads it earlier, initListeners included, depends on initData having run first.
	 */
	boolean isSelf = true;
	private boolean isSameGender = false;
	public boolean isLoaded = false;
	public boolean isDataReady = false;
	/**
	 * Working copy of the basic profile; updateField and showStars write edits into it, and star
	 * is read from it when opening the star editor.
	 */
	UserInfoModel userInfo = new UserInfoModel();
	/**
	 * Working copy of the free-text "about me" fields, updated by updateField for request codes 24
	 * to 34.
	 */
	AboutMeModel aboutMe = new AboutMeModel();
	private Account myAccount;
	/**
	 * Single slot shared by the region pickers, the same-gender tip and the first-visit tip.
	 * Opening a region picker dismisses whatever it held, and onDestroy dismisses it.
	 */
	Dialog dialog;
	int cityId;	// 城市id
	int provinceId;	// 省份id
	String provinceName;	// 省份名称
    String cityName;	// 城市名称
	
	private View percentLayout;
	private View normalLayout;
	/**
	 * Bit set from the server: mask 1 marks a bound phone and mask 4 a verified identity. It is
	 * read by both showCredit and the two icon clicks.
	 */
	private int creditStatus;
	ShowPercentView percentView;
	private ImageView authenticateIdIcon;
	private ImageView bindPhoneIcon;
	/**
	 * Must hold at least seven children, because showStars indexes children 0 to 6
	 * unconditionally.
	 */
	private ViewGroup starContainer;
	
	InfoStateModel infoState;
		
	/**
	 * Stores the count in userInfo and then shows the first count stars, hiding the rest.
	 */
	private void showStars(int count) {
		userInfo.star = count;
		// For count 3, children 0 to 2 become visible and children 3 to 6 are gone. A count of 0
		// or below hides all seven, and 7 or more shows all seven.
		for (int i = 0; i < 7; i++) {
			if (i < count) {
				starContainer.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				starContainer.getChildAt(i).setVisibility(View.GONE);	
			}
		}
	}
	
	/**
	 * Fills the eleven about-me texts at valueViews[24..34]. When viewing someone else, it also
	 * removes each row whose value is empty, so visitors see only answered fields.
	 */
	void showAboutMe(AboutMeModel item) {
		if (item != null) {
			valueViews[24].setText(item.goodpoint);
			valueViews[25].setText(item.lacking);
			valueViews[26].setText(item.wishcity);
			valueViews[27].setText(item.torism);
			valueViews[28].setText(item.book);
			valueViews[29].setText(item.film);
			valueViews[30].setText(item.author);
			valueViews[31].setText(item.singer);
			valueViews[32].setText(item.brand);
			valueViews[33].setText(item.sport);
			valueViews[34].setText(item.hateoppositetype);
			
			// The owner keeps empty rows visible so they can tap them to fill them in; only other
			// viewers get the rows removed.
			if (!isSelf) {
				if (TextUtils.isEmpty(item.goodpoint)) {
					layoutViews[22].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.lacking)) {
					layoutViews[23].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.wishcity)) {
					layoutViews[24].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.torism)) {
					layoutViews[25].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.book)) {
					layoutViews[26].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.film)) {
					layoutViews[27].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.author)) {
					layoutViews[28].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.singer)) {
					layoutViews[29].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.brand)) {
					layoutViews[30].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.sport)) {
					layoutViews[31].setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(item.hateoppositetype)) {
					layoutViews[32].setVisibility(View.GONE);
				}
			}
		} else {
			// With no about-me data at all, a visitor loses every row from layoutViews[22] to the
			// end of the array (index 32). The owner sees the rows unchanged with their previous
			// texts.
			if(!isSelf){
				for(int i=22;i<layoutIds.length;i++){
					layoutViews[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sets the two verification icons from the credit bits and keeps the status for the click
	 * handlers. A null reply leaves the icons and the stored status as they were.
	 */
	void showCredit(UserAllInfoModel data){
		if(data != null){
			// For a status of 5, both masks match and both "done" drawables are shown; for 2,
			// neither matches and both underscore variants are shown.
			creditStatus = data.getCreditStatus();
			// bit 1: phone bound
			if ((creditStatus & 1) == 1) {
				bindPhoneIcon.setBackgroundResource(R.drawable.renzhen_listicon01);
			}else{
				bindPhoneIcon.setBackgroundResource(R.drawable.renzhen_listicon01_);
			}
			// bit 4: identity verified
			if ((creditStatus & 4) == 4) {
				authenticateIdIcon.setBackgroundResource(R.drawable.renzhen_listicon02);
			}else{
				authenticateIdIcon.setBackgroundResource(R.drawable.renzhen_listicon02_);
			}
		}
	}
	
	/**
	 * Fills the basic-info views. The owner sees every stored value as is. Visitors get fixed
	 * default text for empty education, income, position and nation, and every other empty
	 * optional field has its row removed.
	 */
	void showUserInfo(UserInfoModel item){
		// A star value of -1 means no star count is available, so the star row keeps its current
		// state.
		if (item.star != -1) showStars(item.star);
		// Concatenating with "" turns the numeric uid into text, which picks the CharSequence
		// overload of setText rather than the int overload, which would look up a resource id.
		valueViews[0].setText("" + item.uid);
		valueViews[1].setText(item.nick);
		valueViews[2].setText(item.age+"岁");
		valueViews[3].setText(item.height+"cm");
		valueViews[4].setText(item.prov + " " + item.city);
		valueViews[5].setText(item.curstatus);
		valueViews[6].setText(item.findtype);
		if (isSelf) {
			valueViews[7].setText(item.education);
			valueViews[8].setText(item.school);
			valueViews[9].setText(item.income);
			valueViews[10].setText(item.house);
			valueViews[11].setText(item.car);
			valueViews[12].setText(item.position);
			valueViews[13].setText(item.industry);
			valueViews[14].setText(item.companyname);
			valueViews[15].setText(item.nation);
			// A place is shown only when both province and city are present. Otherwise the view
			// keeps its previous text instead of showing half a place.
			if( ! TextUtils.isEmpty(item.prov_home) && ! TextUtils.isEmpty(item.city_home)){
				valueViews[16].setText(item.prov_home + " " + item.city_home);
			}
			if( ! TextUtils.isEmpty(item.prov_cens) && ! TextUtils.isEmpty(item.city_cens)){
				valueViews[17].setText(item.prov_cens + " " + item.city_cens);
			}
			valueViews[18].setText(item.familyrank);
			valueViews[19].setText(item.religion);
			valueViews[20].setText(item.zodiac);
			valueViews[21].setText(item.constell);

			valueViews[22].setText(item.blood);
			valueViews[23].setText(item.weight);
		} else {
			// These four fields fall back to a fixed label when empty, so for visitors their rows
			// never disappear.
			if(TextUtils.isEmpty(item.education)){
                valueViews[7].setText("本科");
			}else{
				valueViews[7].setText(item.education);
			}

            // Empty school hides layoutViews[6], the school row, following the value-index-minus-2
            // mapping from valueViews[8].
            if(TextUtils.isEmpty(item.school)){
                layoutViews[6].setVisibility(View.GONE);
			}else{
				valueViews[8].setText(item.school);
			}

            if(TextUtils.isEmpty(item.income)){
                valueViews[9].setText("学生无收入");
			}else{
				valueViews[9].setText(item.income);
			}

            if(TextUtils.isEmpty(item.house)){
                layoutViews[8].setVisibility(View.GONE);
			}else{
				valueViews[10].setText(item.house);
			}

			if(TextUtils.isEmpty(item.car)){
				layoutViews[9].setVisibility(View.GONE);
			}else{
				valueViews[11].setText(item.car);
			}

            if(TextUtils.isEmpty(item.position)){
                valueViews[12].setText("普通职员");
			}else{
				valueViews[12].setText(item.position);
			}

            if(TextUtils.isEmpty(item.industry)){
				layoutViews[11].setVisibility(View.GONE);
			}else{
				valueViews[13].setText(item.industry);
			}

			if(TextUtils.isEmpty(item.companyname)){
				layoutViews[12].setVisibility(View.GONE);
			}else{
				valueViews[14].setText(item.companyname);
			}

            if(TextUtils.isEmpty(item.nation)){
                valueViews[15].setText("汉族");
			}else{
				valueViews[15].setText(item.nation);
			}

			// Uses the same both-parts rule as the owner branch, but a visitor whose home is
			// incomplete has the whole row hidden.
			if( ! TextUtils.isEmpty(item.prov_home) && ! TextUtils.isEmpty(item.city_home)){
				valueViews[16].setText(item.prov_home + " " + item.city_home);
			}else{
				layoutViews[14].setVisibility(View.GONE);
			}

			if( ! TextUtils.isEmpty(item.prov_cens) && ! TextUtils.isEmpty(item.city_cens)){
				valueViews[17].setText(item.prov_cens + " " + item.city_cens);
			}else{
				layoutViews[15].setVisibility(View.GONE);
			}

            if(TextUtils.isEmpty(item.familyrank)){
				layoutViews[16].setVisibility(View.GONE);
			}else{
				valueViews[18].setText(item.familyrank);
			}

            if(TextUtils.isEmpty(item.religion)){
				layoutViews[17].setVisibility(View.GONE);
			}else{
				valueViews[19].setText(item.religion);
			}
			// Zodiac and constellation are always written and their rows are never hidden, even
			// when the values are empty.
			valueViews[20].setText(item.zodiac);
			valueViews[21].setText(item.constell);
            if(TextUtils.isEmpty(item.blood)){
                layoutViews[20].setVisibility(View.GONE);
			}else{
				valueViews[22].setText(item.blood);
			}
			if(TextUtils.isEmpty(item.weight)){
				layoutViews[21].setVisibility(View.GONE);
			}else{
				valueViews[23].setText(item.weight);
			}

		}
	}
	
	/**
	 * Mirrors an editor's result into the matching model field, keyed by the same request code
	 * used for valueViews. Codes 0, 2, 3, 4, 16 and 17 have no case, so results for them leave
	 * both models untouched; location, home and census go through the region pickers instead.
	 */
	private void updateField(int requestCode, String result) {
		switch (requestCode) {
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
		}
	}
	
	/**
	 * Removes every row arrow for visitors, whose rows are not clickable.
	 */
	private void hideGoImages() {
		int len = goImageIds.length;
		for (int i = 0; i < len; i++) {
			goImages[i].setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Fires three requests for the same user at once. Each reply is delivered to its own callback
	 * object, and nothing here orders them, so any of them may arrive first.
	 */
	private void loadUserData() {
		SpaceRequests.startFetchUserInfo(this, "" + userId, userInfoListener);
		SpaceRequests.startFetchSetting(this, "" + userId, aboutMeListener);
        // The timeline fetch takes the id as an int and a fixed 128, unlike the other two, which
        // take the id as a string.
        SpaceRequests.startFetchTimeline(this, userId, 128, infoStateListener);
	}
	
	/**
	 * Looks up every view used elsewhere. The three parallel arrays are filled in index order, so
	 * each slot matches its id.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		percentView=(ShowPercentView) findViewById(R.id.percent_view);
		percentLayout = findViewById(R.id.percent_layout);
		normalLayout = findViewById(R.id.normal_layout);
		starContainer = (ViewGroup) findViewById(R.id.star_container_layout);
		// A missing id leaves a null slot that would only fail later, when a show method or
		// initListeners touches that index.
		for (int i = 0; i < goImageIds.length; i++) {
			goImages[i] = (ImageView) findViewById(goImageIds[i]);
		}
		for (int i = 0; i < valueTextIds.length; i++) {
			valueViews[i] = (TextView) findViewById(valueTextIds[i]);
		}
		for (int i = 0; i < layoutIds.length; i++) {
			layoutViews[i] = findViewById(layoutIds[i]);
		}
		authenticateIdIcon=(ImageView) findViewById(R.id.iv_authenticate_Id);
		bindPhoneIcon= (ImageView) findViewById(R.id.iv_bind_phone);
		// Leaves 24dp of the screen width unused by the percentage bar.
		percentView.setWidth(getScreenWidth()-ScreenUtils.dpToPx(24));
	}


	/**
	 * Handles results from the star editor and every field editor. Only a non-null Intent is
	 * processed, and the result code is only used to tell the star reply apart from the others.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            // The star editor's reply is recognised by result code 24 and carries an int "star",
            // defaulting to 0 when absent, so it goes straight to showStars.
            if (resultCode == 24) {
                int star = data.getIntExtra("star", 0);
                showStars(star);

            } else {
                String result = data.getStringExtra("result");
                // The placeholder "请选择" means nothing was picked, so the view and model are left
                // alone; the completion state is still fetched again.
                if (!"请选择".equals(result)) {
                    // Weight is edited as a bare number and stored with a "KG" suffix. For
                    // example, "60" becomes "60KG", which the weight click later cuts back to
                    // "60".
                    if (requestCode == 23) {
                        result = result+"KG";
                    }
                    // Writes into valueViews[requestCode], so every request code sent from onClick
                    // has to be a valid index into valueViews.
                    valueViews[requestCode].setText(result);
                    updateField(requestCode, result);
                }
                // Refetches the completion state for the signed-in account after every non-star
                // result, so the percentage reflects the edit.
                SpaceRequests.startFetchInfoState(allInfoListener,Account.getAccount().id);
            }
        }
	}
	
	/**
	 * Only the owner's rows and icons get this listener (see initListeners). Each field editor is
	 * started with the request code equal to that field's valueViews index, and free-text editors
	 * receive the current text as "content".
	 */
	@Override
	public void onClick(View in) {
		Intent intent = null;
		switch (in.getId()) {
		    case R.id.star_layout:
			    if (isSelf) {
				    SetStarActivity.startForResult(this, userInfo.star, 0);
			    } else {
				    if (isSameGender) {
					    showSameGenderDialog();
				    }
			    }
			    break;
				// Verified users get a tip instead of the verification flow; mask 4 is the same
				// bit showCredit uses for this icon.
				case R.id.iv_authenticate_Id:
					if ((creditStatus & 4) == 4){
						showTip("您已进行过身份认证");
					}else{
						startActivity(new Intent(this, AuthenticateIdCardFirstActivity.class));
					}
					break;
				case R.id.iv_bind_phone:
					if ((creditStatus & 1) == 1){
						showTip("您已绑定过手机");
					}else{
						startActivity(new Intent(this, BindPhoneActivity.class));
					}
					break;
		    case R.id.nick_layout:  // 昵称
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("type", 1);
                intent.putExtra("param", "nick");
                intent.putExtra("content", valueViews[1].getText().toString());
                startActivityForResult(intent, 1);
			    break;
		    case R.id.location_layout: // 居住地
		    	// Any open dialog is dismissed first because the shared field is about to be
		    	// overwritten.
		    	if (dialog != null) {
					dialog.dismiss();
				}
				// The picker is seeded with the stored province and city ids. The home and census
				// pickers below reuse these same ids, so all three open at the residence
				// selection.
				dialog= DialogUtils.showRegionDialog(this,"请选择搜索的城市", new int[]{provinceId,cityId}, locationPickListener,false);
			    if (dialog != null) {
	                dialog.show();
	    		}
			    break;
		    case R.id.curstatus_layout: // 状态
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "当前状态");
                intent.putExtra("type", 1);
                intent.putExtra("param", "curstatus");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_state));
                startActivityForResult(intent, 5);
			    break;
		    case R.id.findtype_layout:  // 交友目的
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "交友目的");
                intent.putExtra("type", 1);
                intent.putExtra("param", "findtype");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_purpose));
                startActivityForResult(intent, 6);
			    break;
		    case R.id.education_layout:  // 学历
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "学历");
                intent.putExtra("type", 0);
                intent.putExtra("param", "education");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_education));
                startActivityForResult(intent, 7);
			    break;
		    case R.id.school_layout:  // 毕业院校
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "毕业院校");
                intent.putExtra("type", 1);
                intent.putExtra("param", "school");
                intent.putExtra("content", valueViews[8].getText().toString());
                startActivityForResult(intent, 8);
			    break;
		    case R.id.income_layout:  // 月收入
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "月收入");
                intent.putExtra("type", 0);
                intent.putExtra("param", "income");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_income));
                startActivityForResult(intent, 9);
			    break;
		    case R.id.house_layout:  // 住房
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "住房");
                intent.putExtra("type", 4);
                intent.putExtra("param", "house");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_house));
                startActivityForResult(intent, 10);
			    break;
		    case R.id.car_layout:  // 购车
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "购车");
                intent.putExtra("type", 3);
                intent.putExtra("param", "car");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_car));
                startActivityForResult(intent, 11);
			    break;
		    case R.id.position_layout:  // 职位
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "职位");
                intent.putExtra("type", 1);
                intent.putExtra("param", "position");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_position));
                startActivityForResult(intent, 12);
			    break;
		    case R.id.industry_layout:  // 行业
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "行业");
                intent.putExtra("type", 2);
                intent.putExtra("param", "industry");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_industry));
                startActivityForResult(intent, 13);
			    break;
		    case R.id.companyname_layout:  // 公司
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "公司名称");
                intent.putExtra("type", 1);
                intent.putExtra("param", "companyname");
                intent.putExtra("content", valueViews[14].getText().toString());
                startActivityForResult(intent, 14);
			    break;
		    case R.id.nation_layout:  // 民族
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "民族");
                intent.putExtra("type", 1);
                intent.putExtra("param", "nation");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_nation));
                startActivityForResult(intent, 15);
			    break;
		    case R.id.home_layout:  // 家
		    	if (dialog != null) {
					dialog.dismiss();
				}
				dialog= DialogUtils.showRegionDialog(this,"请选择搜索的城市", new int[]{provinceId,cityId}, homeCityPickListener,false);
			    if (dialog != null) {
	                dialog.show();
	    		}
			    break;
		    case R.id.cens_layout:  // 户籍
		    	if (dialog != null) {
					dialog.dismiss();
				}
				dialog= DialogUtils.showRegionDialog(this,"请选择搜索的城市", new int[]{provinceId,cityId}, censCityPickListener,false);
			    if (dialog != null) {
	                dialog.show();
	    		}
			    break;
		    case R.id.familyrank_layout:  // 家族排行
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "家族排行");
                intent.putExtra("type", 0);
                intent.putExtra("param", "familyrank");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_familyrank));
                startActivityForResult(intent, 18);
			    break;
		    case R.id.religion_layout:  // 宗教信仰
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "宗教信仰");
                intent.putExtra("type", 0);
                intent.putExtra("param", "religion");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_religion));
                startActivityForResult(intent, 19);
			    break;
		    case R.id.zodiac_layout:   // 属相
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "属相");
                intent.putExtra("type", 1);
                intent.putExtra("param", "zodiac");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_zodiac));
                startActivityForResult(intent, 20);
			    break;
		    case R.id.constell_layout:  // 星座
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "星座");
                intent.putExtra("type", 1);
                intent.putExtra("param", "constell");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_constell));
                startActivityForResult(intent, 21);
			    break;
		    case R.id.blood_layout:   // 血型
                intent = new Intent(this, UserInfoHalfCustomActivity.class);
                intent.putExtra("title", "血型");
                intent.putExtra("type", 0);
                intent.putExtra("param", "blood");
                intent.putExtra("titleArray", getResources().getStringArray(R.array.user_info_blood));
                startActivityForResult(intent, 22);
			    break;
		    case R.id.weight_layout:  // 体重
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "体重(" + "KG)");
                intent.putExtra("type", 1);
                intent.putExtra("param", "weight");
                // The weight view holds text like "60KG"; the suffix is cut at "KG" so the editor
                // only sees the number, which onActivityResult will suffix again.
                String weight = valueViews[23].getText().toString();
				if(!TextUtils.isEmpty(weight)){
					weight = weight.substring(0,weight.indexOf("KG"));
					intent.putExtra("content", weight);
				}
                // This second put overwrites the one inside the if with the same value; when the
                // text is empty, the empty string is sent.
                intent.putExtra("content", weight);
                startActivityForResult(intent, 23);
			    break;
		    case R.id.goodpoint_layout:   // 优点
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "优点");
                intent.putExtra("type", 2);
                intent.putExtra("param", "goodpoint");
                intent.putExtra("content", valueViews[24].getText().toString());
                startActivityForResult(intent, 24);
			    break;
		    case R.id.lacking_layout:   // 缺点
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "缺点");
                intent.putExtra("type", 2);
                intent.putExtra("param", "lacking");
                intent.putExtra("content", valueViews[25].getText().toString());
                startActivityForResult(intent, 25);
			    break;
		    case R.id.wishcity_layout:   // 想去的城市
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "向往城市");
                intent.putExtra("type", 2);
                intent.putExtra("param", "wishcity");
                intent.putExtra("content", valueViews[26].getText().toString());
                startActivityForResult(intent, 26);
			    break;
		    case R.id.torism_layout:   // 去过的地方
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "曾旅游地");
                intent.putExtra("type", 2);
                intent.putExtra("param", "torism");
                intent.putExtra("content", valueViews[27].getText().toString());
                startActivityForResult(intent, 27);
			    break;
		    case R.id.book_layout:   // 喜欢的书
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "喜欢的书");
                intent.putExtra("type", 2);
                intent.putExtra("param", "book");
                intent.putExtra("content", valueViews[28].getText().toString());
                startActivityForResult(intent, 28);
			    break;
		    case R.id.film_layout:   // 喜欢的电影
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "喜欢的电影");
                intent.putExtra("type", 2);
                intent.putExtra("param", "film");
                intent.putExtra("content", valueViews[29].getText().toString());
                startActivityForResult(intent, 29);
			    break;
		    case R.id.author_layout:   // 喜欢的作者
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "喜欢的作者");
                intent.putExtra("type", 2);
                intent.putExtra("param", "author");
                intent.putExtra("content", valueViews[30].getText().toString());
                startActivityForResult(intent, 30);
			    break;
		    case R.id.singer_layout:   // 喜欢的歌手
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "喜欢的歌手");
                intent.putExtra("type", 2);
                intent.putExtra("param", "singer");
                intent.putExtra("content", valueViews[31].getText().toString());
                startActivityForResult(intent, 31);
			    break;
		    case R.id.brand_layout:   // 喜欢的品牌
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "喜欢的品牌");
                intent.putExtra("type", 2);
                intent.putExtra("param", "brand");
                intent.putExtra("content", valueViews[32].getText().toString());
                startActivityForResult(intent, 32);
			    break;
		    case R.id.sport_layout:   // 爱好运动
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "爱好运动");
                intent.putExtra("type", 2);
                intent.putExtra("param", "sport");
                intent.putExtra("content", valueViews[33].getText().toString());
                startActivityForResult(intent, 33);
			    break;
		    case R.id.hateoppositetype_layout:   // 讨厌类型
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "讨厌类型");
                intent.putExtra("type", 2);
                intent.putExtra("param", "hateoppositetype");
                intent.putExtra("content", valueViews[34].getText().toString());
                startActivityForResult(intent, 34);
			    break;
		}
	}
	
	/**
	 * Shown when a visitor with the same gender taps the star row; it reuses the shared dialog
	 * field, so onDestroy can dismiss it.
	 */
	private void showSameGenderDialog() {
		dialog = DialogUtils.showTipsDialog(this, "提示", "TA和你同一性别，看看就算了吧", "", null, "确定", null);
		dialog.show();
	}
	
	/**
	 * Decides whether the profile is the user's own before anything else reads isSelf. It then
	 * swaps between the percentage header and the normal header and starts the data loads.
	 */
	@Override
	protected void initData(){
		super.initData();
		// Without a "uid" extra the id is -1, which does not equal the account id, so the screen
		// is treated as someone else's profile.
		userId = getIntent().getIntExtra("uid", -1);
        myAccount = LingAiApplication.getAccount();
		isSelf =  userId == myAccount.id;
        titleBar.setLeftBackImage(backClickListener);
		if (isSelf) {
            percentLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
			titleBar.setTitle("我的资料",this);
			// The first-visit tip is kept per user: the flag defaults to true, and it is set to
			// false right after the tip dialog is built, so later visits skip it.
			boolean isFirst=SharedPrefs.getUserBoolean(Account.getAccount().id,"info_state_first", true);
			if(isFirst){
				String str="\t\t完善的个人资料将向其他用户表现出你的诚意，我们也将为你提供更多服务：\n" +
						"\t\t1.越高的资料完整度，你将获得越高的推荐分数。\n" +
						"\t\t2.资料完整度达到60%以上，系统将为你自动激活语音介绍收听功能。";
				dialog=DialogUtils.showTipsDialog(this,null, str, "我知道了",null, null,null);
				SharedPrefs.putUserBoolean(Account.getAccount().id,"info_state_first",false);
			}
			// Only the owner loads the completion state that feeds the percentage header.
			SpaceRequests.startFetchInfoState(allInfoListener,Account.getAccount().id);
		}else {
            percentLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle("个人资料",this);
            hideGoImages();
		}
        // Runs in both branches, so visitors and owners load the same three data sets.
        loadUserData();
	}
	
	/**
	 * Click listeners go only to the owner's rows and icons, so visitors cannot open editors. This
	 * relies on isSelf already being set by initData.
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		if (isSelf) {
			for (int i = 0; i < layoutIds.length; i++) {
				layoutViews[i].setOnClickListener(this);
			}
			authenticateIdIcon.setOnClickListener(this);
			bindPhoneIcon.setOnClickListener(this);
		}
	}
	
	/**
	 * Only installs the layout; view lookup and data loading happen in the findViews, initData and
	 * initListeners overrides.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_user_info);
	}

    /**
     * 居住地的位置选择
     */
    View.OnClickListener locationPickListener = new CityPickClickListener(this);

    /**
     * 家的位置选择
     */
    View.OnClickListener homeCityPickListener = new HomeCityPickClickListener(this);

    /**
     * 返回点击事件
     */
    View.OnClickListener backClickListener = new ExitGuardClickListener(this);
    /**
     * 户籍的位置选择
     */
    View.OnClickListener censCityPickListener =new CensusCityPickClickListener(this);

	/**
     * 基本信息的获取监听
     */
    BaseHttpTask userInfoListener = new UserInfoLoadCallback(this,this);

    /**
     * 个人风采信息的获取
     */
    BaseHttpTask aboutMeListener = new AboutMeLoadCallback(this,this);

    /**
     * The result callbacks below receive this activity twice in their constructors. They are
     * created as fields, so they exist before onCreate runs.
     */
    BaseHttpTask extraInfoListener = new SubmitSuccessCallback(this,this);

    /**
     * Note the crossed names: allInfoListener wraps the info-state callback used for the
     * completion refetch, and infoStateListener below wraps the all-info callback used by the
     * timeline fetch.
     */
    BaseHttpTask allInfoListener = new InfoStateLoadCallback(this,this);

    BaseHttpTask infoStateListener = new UserAllInfoLoadCallback(this,this);

	/**
	 * The shared dialog is dismissed before the activity goes away, so a dialog still showing is
	 * closed while its window is still valid.
	 */
	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(dialog);
		super.onDestroy();
	}

}
