/*
 * Builds the signed-in user's own profile screen: a pull-to-zoom scroll view with an avatar header
 * above a menu of entries that open other screens. initView finds the views, initData fills the
 * header from the cached Account and starts network requests whose replies go to callback objects
 * built with this fragment, and initListeners routes the header and menu clicks to onClick. Avatar
 * and zoom-photo changes pass through onActivityResult into crop screens and uploads. EventBus
 * events posted elsewhere update the header, badges and skin on the main thread; the fragment
 * registers in onActivityCreated and unregisters in onDestroy, where it also dismisses its
 * dialogs.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.activity.view.PullToZoomScrollViewEx;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.module.space.setting.activity.SettingActivity;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.stats.Analytics;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the one click listener for the header and menu views; onClick picks the action by view
 * id, so a new entry needs both a listener call in initListeners and a case in onClick.
 */
public class SpaceFragment extends TitleFragment implements View.OnClickListener {
    /**
     * Menu rows from the scrolling content view, found in initView and wired to onClick in
     * initListeners.
     */
    private RelativeLayout trendsMsgLayout;
    private RelativeLayout svipLayout;
    private RelativeLayout tagLayout;
    private RelativeLayout infoLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout albumLayout;
    private RelativeLayout trendsLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout setLayout;
    private RelativeLayout creditLayout;

    /**
     * Badges on the gift and like entries; their visibility follows per-user boolean flags in
     * SharedPrefs, which are set when new items arrive and cleared when the entry is opened.
     */
    private ImageView presentTipsIcon;
    private ImageView newZanTips;

    /**
     * Shows the unread interaction count stored in SharedPrefs; it is hidden when that count is
     * zero or less.
     */
    private TextView trendsTipsText;

    private View headLayout;
    private View pullLayout;
    private ImageView pullButton;
    /**
     * True while the intro text shows its multi-line form; toggled only by the pull layout click,
     * which is shown only for intros longer than 20 characters.
     */
    private boolean introExpanded = false;
    private TextView introduceText;
    private View writeClickLayout;
    private View zanLayout;
    private View zanMyLayout;


    /**
     * Header views, all found inside headView, not in the fragment's own layout.
     */
    private ScaleImageView headImage;
    private ImageView noCheckIcon;
    private ImageView levelIcon;
    private ImageView creditIcon;
    private TextView nickText;
    private TextView infoText;
    private TextView lingaiIdText;

    /**
     * Request codes matched in onActivityResult: 1 and 2 pick a new avatar, 3 and 4 return a
     * cropped zoom photo for upload, and 5 ends voice recording. They must stay distinct from each
     * other and from the 10103 and 10104 codes also checked there.
     */
    private final int REQUEST_PICK_ALBUM = 1;
    private final int REQUEST_CAMERA = 2;
    private final int REQUEST_ALBUM_CROP = 3;
    private final int REQUEST_CAMERA_CROP = 4;
    private final int REQUEST_VOICE = 5;

    /**
     * Raw list of paths from the image picker; its items are cast to String when used, and only
     * the first one is read.
     */
    private ArrayList selectedImages = new ArrayList();

    /**
     * account is taken from the application in initData. userInfo stays null until a server reply
     * is stored, so bindUserInfo, handleVoice and the credit and intro clicks check it before use.
     */
    Account account;
    UserAllInfoModel userInfo;

    /**
     * uiListener receives the share results that onActivityResult forwards to the Tencent SDK;
     * tencent is released in onDestroy when it is not null.
     */
    Tencent tencent;
    IUiListener uiListener;

    /**
     * Default share text; initData replaces shareUrl with the push URL when the application holds
     * a push that has a non-empty URL.
     */
    String shareTitle = "推荐一款能帮你脱单的App";
    String shareContent = "领爱是是一款功能丰富的免费恋爱交友应用，想脱单就点进来看看吧！";
    String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zallarix.lingai";

    /**
     * Holds 0 or the last nocheck flag from the server, and is set to 1 when a new portrait is
     * shown locally. bindPhoto uses it to copy the server photo into the Account once that photo
     * is no longer pending.
     */
    private int pendingPhotoState = 0;
    /**
     * Kept so that onDestroy can dismiss them and handleVoice can close an earlier voice dialog
     * before it opens the recorder.
     */
    Dialog voiceDialog;
    Dialog shareDialog;

    /**
     * zoomView and its two images are inflated in initZoomHeader; the three other views are
     * inflated in initView and attached to the scroll view there.
     */
    View zoomView;
    ImageView zoomImage;
    ImageView zoomBlurImage;
    private PullToZoomScrollViewEx scrollView;
    private View contentView;
    private View headView;

    /**
     * Each callback is built with this fragment and receives the reply of one SpaceRequests call.
     * userAllInfoCallback serves the timeline fetches from initData and USER_INFO_CHANGED,
     * refreshCallback the fetch after a voice recording, userInfoCallback the startDelete call,
     * and photoUploadCallback the zoom-photo uploads.
     */
    BaseHttpTask userAllInfoCallback = new SpaceFragmentUserInfoCallback(this, this);
    BaseHttpTask refreshCallback = new RefreshCallback(this, this);
    BaseHttpTask userInfoCallback = new SpaceFragmentZoomCallback(this, this);
    BaseHttpTask photoUploadCallback = new PhotoUploadCallback(this, this);
    BaseHttpTask photoUpdateCallback = new PhotoUpdateCallback(this, this);

    /**
     * Preloads the image at mainUrl and passes the outcome to a UserInfoRequestCallback bound to
     * this fragment.
     */
    final void loadUserInfo(String mainUrl) {
        ImageUtils.preloadImage(mainUrl,
                new UserInfoRequestCallback(this));

    }

    /**
     * Parses the string field Build.VERSION.SDK. If the parse fails it returns 0, and the >= 9
     * check in initView then leaves the over-scroll mode unchanged.
     */
    private int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
	 * 初始化头像区域
	 */
    private void initZoomHeader() {
        // Needs the views found in initView. zoomView is created here, and initListeners sets a
        // listener on it, so initListeners must run after this method.
        headImage.setCornerRadius(R.dimen.corner_radius_max_head_tips);
        zanLayout.setVisibility(View.GONE);
        zanMyLayout.setVisibility(View.VISIBLE);
        writeClickLayout.setVisibility(View.VISIBLE);
        // The title bar is hidden and given to the scroll view, which then controls it while the
        // user scrolls.
        titleBar.setVisibility(View.GONE);
        scrollView.setTitleView(titleBar);
        // Inflated without a parent; the scroll view attaches it through setZoomView below.
        zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
        zoomImage = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        zoomBlurImage = (ImageView) zoomView.findViewById(R.id.iv_zoom_blure);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // The header height is 240 dp, converted to pixels for this screen's density.
        scrollView.setHeaderViewSize(-1, ScreenUtils.dpToPx(240));
    }

	
    /**
     * Copies the fetched userInfo into the header and does nothing while userInfo is null. The
     * shown id is the pretty id when one exists; otherwise it is the numeric account id turned
     * into text.
     */
    final void bindUserInfo() {

        if (userInfo != null) {
            bindPhoto();
            nickText.setText(userInfo.user.getNick());

            infoText.setText(userInfo.user.province + userInfo.user.city);

            if (!TextUtils.isEmpty(userInfo.user.pretty)) {
                lingaiIdText.setText(userInfo.user.pretty);
            } else {
                lingaiIdText.setText(account.getId() + "");
            }

            // Level 14 or above shows the svip badge, picking the male drawable for account gender
            // 0 and the female one for any other value; lower levels hide the badge.
            if (userInfo.user.level >= 14) {
                if (account.gender == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                }
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
            }

            // Credit codes l, m and h map to three badge drawables. A null or any other code
            // leaves the icon's visibility and background as they were.
            if (userInfo.getCreditLevel() != null) {
                if (userInfo.getCreditLevel().equals("l")) {
                    creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon01);
                    creditIcon.setVisibility(View.VISIBLE);
                } else if (userInfo.getCreditLevel().equals("m")) {
                    creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon02);
                    creditIcon.setVisibility(View.VISIBLE);
                } else if (userInfo.getCreditLevel().equals("h")) {
                    creditIcon.setBackgroundResource(R.drawable.renzhen_top_icon03);
                    creditIcon.setVisibility(View.VISIBLE);
                }
            }

            /*头像下面的一句话介绍*/
            if (!TextUtils.isEmpty(userInfo.solioquize)) {
                pullLayout.setVisibility(View.VISIBLE);
                String introduce = userInfo.solioquize;
                // An intro longer than 20 characters is cut to its first 20 and can be expanded.
                // For example, 25 characters shows characters 0 to 19 with the pull button. An
                // intro of 20 or fewer is shown whole with the pull layout hidden.
                if (introduce.length() > 20) {
                    introduceText.setText(introduce.substring(0, 20));
                    pullButton.setBackgroundResource(R.drawable.newuser_top_icon02_v3);
                } else {
                    introduceText.setText(introduce);
                    pullLayout.setVisibility(View.GONE);
                }
            } else {
                pullLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the pending-review icon when nocheck is 1, then draws the server photo as a circle.
     */
    private void bindPhoto() {
        if (userInfo.user.getNocheck() == 1) {
            noCheckIcon.setVisibility(View.VISIBLE);
        } else {
            noCheckIcon.setVisibility(View.GONE);
        }

        ImageUtils.displayCircleImage(headImage,
                userInfo.user.photo, 1000);

        // After a local portrait change the state is 1. A reply with nocheck 1 copies nothing and
        // keeps 1. A later reply with nocheck 0 copies the server photo into the Account, and the
        // state then becomes 0.
        if (pendingPhotoState == 1) {
            if (userInfo.user.getNocheck() != 1) {
                Account.getAccount().setPhoto(userInfo.user.photo);
                pendingPhotoState = 0;
            }
        }
        // Always overwritten with the server flag, so a reply still pending keeps the copy step
        // armed for the next reply.
        pendingPhotoState = userInfo.user.getNocheck();
    }

    /**
     * Sends an action_share analytics event tagged with gender man for account gender 0 and woman
     * otherwise.
     */
    final void reportShare() {
        HashMap<String, String> map = new HashMap<String, String>();
        String gender = "";
        if (Account.getAccount().getGender() == 0) {
            gender = "man";
        } else {
            gender = "woman";
        }
        map.put("gender", gender);
        Analytics.onEvent(LingAiApplication.getInstance(), "action_share", map);
    }

    /**
     * Built once per fragment and passed to showShareMenu in onClick, in the argument order
     * wechat, qq, weibo, qzone.
     */
    View.OnClickListener shareWeiboListener = new ShareOptionOneListener(this);

    View.OnClickListener shareQzoneListener = new ShareOptionTwoListener(this);

    View.OnClickListener shareWechatListener = new ShareClickListener(this);

    View.OnClickListener shareQqListener = new SpaceFragmentShareListener(this);

    /**
     * Chooses how to open the voice recorder from userInfo. With existing audio it uses mode 2 and
     * passes the audio source and its audioVl value. With no audio and audioCheck 3 it uses mode
     * 3. Any other case clears the voice_state flag and uses mode 1. In the first two cases a set
     * voice_state flag shows a re-record prompt in place of opening the recorder directly. It does
     * nothing while userInfo is null.
     */
    private void handleVoice() {
        if (userInfo != null) {
            String audioSrc = userInfo.audioSrc;
            if (!TextUtils.isEmpty(userInfo.audioSrc)) {
                // voice_state is a per-user boolean flag read through SharedPrefs and keyed by the
                // account id.
                if (SharedPrefs.getUserBoolean(Account.getAccount().id, "voice_state", false)) {
                    voiceDialog = DialogUtils.showTipsDialog(getActivity(), null, "新版本，我们带来了更好玩的方式。重新录制你的语言介绍体验一下？", "狠心拒绝", new VoiceRecordedCancelListener(this, audioSrc), "我要体验", new VoiceRecordedRetryListener(this, audioSrc));
                } else {
                    if (voiceDialog != null)
                        voiceDialog.dismiss();
                    Intent voiceIntent = RecordVoiceActivity.newIntent(getActivity(), 2, audioSrc, userInfo.audioVl);
                    // Launched through the host activity, so REQUEST_VOICE reaches this fragment's
                    // onActivityResult only if the activity passes the result on.
                    getActivity().startActivityForResult(voiceIntent, REQUEST_VOICE);
                }
            } else {
                if (userInfo.audioCheck == 3) {
                    if (SharedPrefs.getUserBoolean(Account.getAccount().id, "voice_state", false)) {
                        voiceDialog = DialogUtils.showTipsDialog(getActivity(), null, "新版本，我们带来了更好玩的方式。重新录制你的语言介绍体验一下？", "狠心拒绝", new VoiceNewRecordCancelListener(this), "我要体验", new VoiceNewRecordRetryListener(this, audioSrc));
                    } else {
                        if (voiceDialog != null)
                            voiceDialog.dismiss();
                        Intent voiceIntent = RecordVoiceActivity.newIntent(getActivity(), 3, null, 0);
                        getActivity().startActivityForResult(voiceIntent, REQUEST_VOICE);
                    }
                } else {
                    if (voiceDialog != null)
                        voiceDialog.dismiss();
                    SharedPrefs.putUserBoolean(Account.getAccount().id, "voice_state", false);
                    Intent voiceIntent = RecordVoiceActivity.newIntent(getActivity(), 1, null, 0);
                    getActivity().startActivityForResult(voiceIntent, REQUEST_VOICE);
                }
            }

        }

    }

    /**
     * Reads the per-user interaction count that NEW_INTERACTION_TIPS events ask it to refresh; it
     * shows the number as text or hides the badge.
     */
    private void refreshInteractionTips() {
        int tipsCount = SharedPrefs.getUserInt(
                Account.getAccount().getId(), "new_interaction_remind_tips", 0);
        if (tipsCount > 0) {
            trendsTipsText.setText("" + tipsCount);
            trendsTipsText.setVisibility(View.VISIBLE);
        } else {
            trendsTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gift badge while the new_present_tips flag is true; the gift click clears the flag
     * and calls this method again.
     */
    private void refreshPresentTips() {
        if (SharedPrefs.getUserBoolean(Account.getAccount().getId(),
                "new_present_tips", false)) {
            presentTipsIcon.setVisibility(View.VISIBLE);
        } else {
            presentTipsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * contentLayout and titleBar are assigned before super.initView, so the base class sees them
     * already set.
     */
    @Override
    protected void initView(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.root);
        titleBar = (TitleBar) view.findViewById(R.id.my_titlebar);
        titleBar.hideLeftButton();
        super.initView(view);

        // contentView and headView are inflated without a parent. Every header lookup below
        // searches headView, and every menu lookup searches contentView, not the fragment's
        // layout.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_user_info, null, false);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_info_head, null, false);
        headLayout = headView.findViewById(R.id.layout_head);
        headImage = (ScaleImageView) headView.findViewById(R.id.zone_head_image);
        levelIcon = (ImageView) headView.findViewById(R.id.imageview_head_level);
        creditIcon = (ImageView) headView.findViewById(R.id.imageview_credit);
        infoText = (TextView) headView.findViewById(R.id.info_text);
        nickText = (TextView) headView.findViewById(R.id.nick_text);
        lingaiIdText = (TextView) headView.findViewById(R.id.lingai_id);
        introduceText = (TextView) headView.findViewById(R.id.introduce_text);
        pullButton = (ImageView) headView.findViewById(R.id.btn_pull);
        pullLayout = headView.findViewById(R.id.btn_pull_layout);
        writeClickLayout = headView.findViewById(R.id.write_click_layout);
        zanLayout = headView.findViewById(R.id.zan_layout);
        zanMyLayout = headView.findViewById(R.id.zan_mylayout);
        newZanTips = (ImageView) headView.findViewById(R.id.new_zan_tips);
        noCheckIcon = (ImageView) headView.findViewById(R.id.iv_nocheck);

        trendsMsgLayout = (RelativeLayout) contentView.findViewById(R.id.rl_trends_msg);
        svipLayout = (RelativeLayout) contentView.findViewById(R.id.rl_svip_serve);
        infoLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_info);
        voiceLayout = (RelativeLayout) contentView.findViewById(R.id.rl_voice_introduce);
        tagLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_tag);
        albumLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_album);
        trendsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_trends);
        giftLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_gift);
        shareLayout = (RelativeLayout) contentView.findViewById(R.id.rl_share);
        setLayout = (RelativeLayout) contentView.findViewById(R.id.rl_set);
        creditLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_credit);

        presentTipsIcon = (ImageView) contentView.findViewById(R.id.iv_present_tips);
        trendsTipsText = (TextView) contentView.findViewById(R.id.iv_trends_tips);

        scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.point_listview);
        // Over-scroll modes exist from API 9. Turning the glow off leaves the pull gesture to the
        // zoom scroll view.
        if (getSdkVersion() >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Fills the header from the locally cached account first, so the screen shows data before the
     * fetched userInfo arrives and bindUserInfo replaces it.
     */
    @Override
    protected void initData() {
        super.initData();

        titleBar.setTitle("我的空间", null);

        LingAiApplication application = (LingAiApplication) getActivity().getApplication();
        account = application.getCurrentAccount();
        initZoomHeader();
        ImageUtils.displayCircleImage(headImage,
                account.getPhoto(), 1000);

        nickText.setText(Account.getAccount().getName());
        // Province and city are shown only when both are non-null; otherwise the text keeps its
        // layout value.
        if (Account.getAccount().getProvince() != null && Account.getAccount().getCity() != null) {
            infoText.setText(Account.getAccount().getProvince() + Account.getAccount().getCity());
        }
        lingaiIdText.setText(Account.getAccount().getId() + "");
        ImageUtils.displayCircleImageDirect(headImage, Account.getAccount().photo, 1000);
        zoomImage.setBackgroundColor(getResources().getColor(R.color.bg_user_space));

        // The reply arrives in userAllInfoCallback.
        SpaceRequests.startFetchTimeline(getActivity(), account.id, 128, userAllInfoCallback);

        SpaceRequests.startDelete(account.id, userInfoCallback);

        refreshInteractionTips();
        refreshPresentTips();

        // A push carrying a non-empty URL overrides the default share link.
        Push push = LingAiApplication.getInstance().getPush();
        if (null != push && !TextUtils.isEmpty(push.getUrl())) {
            shareUrl = push.getUrl();
        }

    }

    /**
     * Every listener is this fragment. zoomView must already exist, so initZoomHeader in initData
     * has to run first.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        headLayout.setOnClickListener(this);
        pullLayout.setOnClickListener(this);
        writeClickLayout.setOnClickListener(this);
        zanMyLayout.setOnClickListener(this);
        zoomView.setOnClickListener(this);
        trendsMsgLayout.setOnClickListener(this);
        svipLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        trendsLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
    }

    /**
     * Registration happens here and unregistration in onDestroy, so the events handled in
     * onEventMainThread arrive only between those two points.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The Tencent codes are checked with separate ifs ahead of the chain, and they never match the
     * local codes 1 to 5.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and QZone share results go to the Tencent SDK
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    uiListener);
        }
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    uiListener);
        }
        // Avatar picks from the album or camera are sent on to PhotoCutActivity through
        // startActivity, so no result for the crop returns here.
        if (requestCode == REQUEST_PICK_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected path is used; a null list skips the crop screen.
                selectedImages = LocalImageBucketActivity.extractSelectedPaths(requestCode, data);
                if (null != selectedImages) {
                    Intent intent = new Intent(getActivity(), PhotoCutActivity.class);
                    intent.putExtra("protraitPath", (String) selectedImages.get(0));
                    startActivity(intent);
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                String mainUrl = PhotoCaptureUtil.getPhotoPath();
                if (!TextUtils.isEmpty(mainUrl)) {
                    Intent intent = new Intent(getActivity(), PhotoCutActivity.class);
                    intent.putExtra("protraitPath", mainUrl);
                    startActivity(intent);
                }
            }
        } else if (requestCode == REQUEST_ALBUM_CROP) {
            // The zoom-photo codes skip the crop screen and upload at once; the reply goes to
            // photoUploadCallback.
            if (resultCode == Activity.RESULT_OK) {
                selectedImages = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
                SpaceRequests.startUploadZoomPhoto((String) selectedImages.get(0), photoUploadCallback);
            }
        } else if (requestCode == REQUEST_CAMERA_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                SpaceRequests.startUploadZoomPhoto(PhotoCaptureUtil.getPhotoPath(), photoUploadCallback);
            }
        } else if (requestCode == REQUEST_VOICE) {
            // A finished recording triggers a new fetch handled by refreshCallback, not
            // userAllInfoCallback.
            if (resultCode == Activity.RESULT_OK) {
                SpaceRequests.startFetchTimeline(getActivity(), account.id, 132, refreshCallback);
            }
        }
    }

	
    /**
     * Each case maps one view id to its action. The id ranges of different layouts must not
     * collide, since a single switch serves both headView and contentView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_info:
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                intent.putExtra("uid", account.id);
                startActivity(intent);
                break;
            case R.id.rl_my_trends:
                Intent trendsIntent = new Intent(getActivity(), UserTrendsActivity.class);
                trendsIntent.putExtra("uid", account.id);
                startActivity(trendsIntent);
                break;
            case R.id.rl_my_album:
                startActivity(UserAlbumActivity_New.createIntent(getActivity()));
                break;
            case R.id.rl_my_tag:
                startActivity(new Intent(getActivity(), MyLabelsActivity_New.class));
                break;
            case R.id.layout_head:
                // Offers camera or album; those screens report back through onActivityResult with
                // REQUEST_CAMERA or REQUEST_PICK_ALBUM.
                SpaceDialogs.showAvatarPickDialog(true, getActivity(),
                        REQUEST_CAMERA, REQUEST_PICK_ALBUM);
                break;
            case R.id.write_click_layout:
                Intent submitIntent = new Intent(getActivity(), SubmitActivity.class);
                submitIntent.putExtra("title", "一句话介绍");
                submitIntent.putExtra("submitType", 2);
                // The current intro is passed for editing only when userInfo has been fetched; the
                // edited text returns as a SELF_DESC_CHANGED event.
                if (userInfo != null) {
                    submitIntent.putExtra("content", userInfo.solioquize);
                }
                submitIntent.putExtra("updateType", account.id);
                startActivity(submitIntent);

                break;
            case R.id.rl_zoom:
                // Uses the crop request codes, so a result here leads straight to an upload in
                // onActivityResult.
                com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showPhotoMenu(getActivity(),
                        1, REQUEST_CAMERA_CROP, REQUEST_ALBUM_CROP);
                break;
            case R.id.rl_trends_msg:
                startActivity(new Intent(getActivity(), TrendsMsgActivity.class));
                break;
            case R.id.rl_my_credit:
                // Before userInfo arrives, the credit screen opens with 0 points and a null level.
                if (userInfo != null) {
                    startActivity(MyCreditActivity.newIntent(getActivity(), userInfo.getCreditPoint(), userInfo.getCreditLevel()));
                } else {
                    startActivity(MyCreditActivity.newIntent(getActivity(), 0, null));
                }
                break;
            case R.id.rl_svip_serve:
                startActivity(new Intent(getActivity(), MemberServeActivity.class));
                break;
            case R.id.rl_voice_introduce:
                handleVoice();
                break;
            case R.id.rl_my_gift:
                Intent intentPresent = new Intent(getActivity(), MyPresentActivity.class);
                intentPresent.putExtra("userId", account.id);
                startActivity(intentPresent);
                // The badge flag is cleared and the icon refreshed at once, so the badge hides
                // before the gift screen returns.
                SharedPrefs.putUserBoolean(account.getId(),
                        "new_present_tips", false);
                refreshPresentTips();
                break;
            case R.id.rl_share:
                // Kept in a field so onDestroy can dismiss a share menu that is still open.
                shareDialog = com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showShareMenu(getActivity(),
                        shareWechatListener, shareQqListener,
                        shareWeiboListener, shareQzoneListener);
                break;
            case R.id.rl_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.zan_mylayout:
                // Clears the like badge and its flag, which a NEW_ZAN event sets again.
                newZanTips.setVisibility(View.GONE);
                SharedPrefs.putUserBoolean(Account.getAccount().getId(), "space_zan_state", false);
                getActivity().startActivity(new Intent(getActivity(), SpaceZanActivity.class));
                break;
            case R.id.btn_pull_layout:
                // Splits the intro into 20-character lines, with at most three lines. For example,
                // 30 characters gives 0-19 and 20-29; 45 gives 0-19, 20-39 and 40-44; 70 gives
                // three lines and leaves out characters 60-69. Collapsing returns to the first 20
                // characters.
                String introduce = userInfo.solioquize;
                if (!introExpanded) {
                    if (introduce.length() <= 40) {
                        introduceText.setText(introduce.substring(0, 20) + "\n" + introduce.substring(20));
                    } else if (introduce.length() <= 60) {
                        introduceText.setText(introduce.substring(0, 20) + "\n" +
                                introduce.substring(20, 40) + "\n" +
                                introduce.substring(40));
                    } else if (introduce.length() > 60) {
                        introduceText.setText(introduce.substring(0, 20) + "\n" +
                                introduce.substring(20, 40) + "\n" +
                                introduce.substring(40, 60));
                    }

                    // The trailing-underscore drawable marks the expanded state; the other one
                    // marks the collapsed state.
                    pullButton.setBackgroundResource(R.drawable.newuser_top_icon02_v3_);
                    introExpanded = true;
                } else {
                    introduceText.setText(introduce.substring(0, 20));
                    pullButton.setBackgroundResource(R.drawable.newuser_top_icon02_v3);
                    introExpanded = false;
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated with no parent; initView later finds its views inside it.
        View v = inflater.inflate(R.layout.fragment_my_space, null);
        return v;
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed through the helper before the EventBus unregister and the
        // release of the share SDK.
        DialogUtils.dismissDialog(voiceDialog);
        DialogUtils.dismissDialog(shareDialog);
        EventBus.getDefault().unregister(this);
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }

    /**
     * 监听应用状态变换事件
     */
    public void onEventMainThread(AppEvent event) {
        // The event code decides which header part or badge to update.
        int code = event.getCode();
        if (code == EventType.PORTRAIT_CHANGED) {
            // The new portrait path comes in the event's Bundle. An existing file is shown at once
            // and marked pending, which arms the photo copy in bindPhoto.
            String msg = ((Bundle) event.getData()).getString("protraitPath");
            LogHelper.verbose("test fragment", msg);
            if (ImageFileUtil.fileExists(msg)) {
                ImageUtils.displayCircleImage(headImage, msg, 1000);
                noCheckIcon.setVisibility(View.VISIBLE);
                pendingPhotoState = 1;
            }
            // The upload runs on a new thread whether or not the file check passed.
            new Thread(new PhotoUploadTask(this, msg)).start();
        } else if (code == EventType.SELF_DESC_CHANGED) {
            // Repeats the 20-character cut from bindUserInfo and stores the new text in userInfo
            // when it exists, so the pull click expands the updated intro.
            String introduce = ((Bundle) event.getData()).getString("self_desc");
            if (!TextUtils.isEmpty(introduce)) {
                if (userInfo != null) {
                    userInfo.solioquize = introduce;
                }
                if (introduce.length() > 20) {
                    introduceText.setText(introduce.substring(0, 20));
                    pullLayout.setVisibility(View.VISIBLE);
                    pullButton.setBackgroundResource(R.drawable.newuser_top_icon02_v3);
                } else {
                    introduceText.setText(introduce);
                    pullLayout.setVisibility(View.GONE);
                }
            } else {
                pullLayout.setVisibility(View.GONE);
            }
        } else if (code == EventType.ACCOUNT_PHOTO_CHANGED) {
            // Redraws the avatar from the application's current account with displayImage, not
            // with the circle variant used elsewhere.
            LingAiApplication application = (LingAiApplication) getActivity().getApplication();
            String mainUrl = application.getCurrentAccount().photo;
            ImageUtils.displayImage(headImage, mainUrl);
        } else if (code == EventType.NEW_INTERACTION_TIPS) {
            refreshInteractionTips();
        } else if (code == EventType.SKIN_CHANGED) {
            Skin skin = (Skin) event.getData();
            applySkin(skin);
        } else if (code == EventType.USER_INFO_CHANGED) {
            // Refetches the full user info into userAllInfoCallback.
            SpaceRequests.startFetchTimeline(getActivity(), account.id, 132, userAllInfoCallback);
        } else if (code == EventType.NEW_ZAN) {
            // Shows the like badge and saves the flag that the zan click clears.
            newZanTips.setVisibility(View.VISIBLE);
            SharedPrefs.putUserBoolean(Account.getAccount().getId(), "space_zan_state", true);
        } else if (code == EventType.NEW_PRESENT) {
            refreshPresentTips();
        }
    }

}
