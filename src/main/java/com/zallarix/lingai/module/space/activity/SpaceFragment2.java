/*
 * Shows the signed-in user's own profile screen: avatar, nickname, introduction, badges and
 * counts, plus rows that open the related profile, album, trends, gift, credit, voice, share and
 * settings screens. initData first paints the cached account photo and name, then starts a fetch,
 * and the package-visible updateUserInfo and updateCounts repaint the views from a
 * UserAllInfoModel. Between onActivityCreated and onDestroy the fragment is registered on
 * EventBus, and each event either patches a view directly or starts another fetch. uploadState
 * ties a locally shown new portrait to later fetches, which decide when the account's stored photo
 * is replaced.
 */
package com.zallarix.lingai.module.space.activity;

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
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.PhotoCutActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.reglogin.model.Push;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.module.space.setting.activity.SettingActivity;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.PhotoCaptureUtil;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.stats.Analytics;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every clickable row registered in initListeners routes to this fragment's onClick, which
 * switches on the view id.
 */
public class SpaceFragment2 extends TitleFragment implements View.OnClickListener {
    private ImageView creditImage;
    private RelativeLayout myInfoLayout;
    private RelativeLayout voiceIntroduceLayout;
    private RelativeLayout myTagLayout;
    private RelativeLayout myAlbumLayout;
    private RelativeLayout myTrendsLayout;
    private RelativeLayout myGiftLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout settingLayout;
    private ScaleImageView zoneHeadImage;
    private ImageView headLevelImage;
    private TextView nickText;
    private TextView introduceText;
    private ImageView checkImage;
    private ImageView presentTipsImage;
    private TextView trendsTipsText;
    private TextView trendsCountText;
    private TextView photoCountText;
    private TextView labelCountText;
    private RelativeLayout trendsMsgLayout;
    private RelativeLayout svipServeLayout;
    private RelativeLayout myCreditLayout;
    /**
     * Request codes are compared in onActivityResult, and the resultCode must also be -1
     * (Activity.RESULT_OK) for any of these branches to run.
     */
    private final int requestPhotoPick = 1;
    private final int requestPhotoCapture = 2;
    private final int requestPhotoCrop = 5;
    private ArrayList selectedPhotoPaths;
    private Account account;
    UserAllInfoModel userAllInfo;
    Tencent tencent;
    IUiListener qqListener;
    Dialog shareDialog;
    String shareTitle = "推荐一款能帮你脱单的App";
    String shareDescription = "领爱是是一款功能丰富的免费恋爱交友应用，想脱单就点进来看看吧！";
    String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zallarix.lingai";
    /**
     * Set to 1 when a new portrait file is shown locally; after each fetched user it holds that
     * user's nocheck value, so refreshZonePhoto keeps refetching only while it is 1.
     */
    private int uploadState = 0;
    /**
     * Each callback is built with this fragment passed twice; which one a fetch uses decides how
     * its response is handled.
     */
    BaseHttpTask userInfoCallback = new SpaceFragment2UserInfoCallback(this, this);
    BaseHttpTask interactionCallback = new SpaceFragment2ModelCallback(this, this);
    BaseHttpTask presentCallback = new SpaceFragment2AudioInfoCallback(this, this);

    /**
     * Levels 14 and up show the level badge; anything lower, including 0 or negative, hides it.
     */
    private void updateHeadLevel(int headLevel) {
        if (headLevel >= 14) {
            headLevelImage.setVisibility(View.VISIBLE);
        } else {
            headLevelImage.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the avatar and the check marker from a fetched user and settles the pending-upload
     * state.
     */
    private void updateUserHead(User user) {
        if (user.getNocheck() == 1) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }
        ImageUtils.displayCircleImageDirect(zoneHeadImage, user.getPhoto(), 1000);
        // Only a fetch that arrives while a local portrait is pending and reports nocheck other
        // than 1 copies the server photo into the account; for example, uploadState 1 with nocheck
        // 0 stores the photo and leaves uploadState at 0.
        if (uploadState == 1 && user.getNocheck() != 1) {
            account.setPhoto(user.getPhoto());
            uploadState = 0;
        }
        // Runs on every call, so with nocheck 1 the state stays 1 and the next refreshZonePhoto
        // fetches again.
        uploadState = user.getNocheck();
    }

    /**
     * A null model or a model without a user is ignored, and userAllInfo then keeps its earlier
     * value, which the credit and voice rows in onClick rely on.
     */
    void updateUserInfo(UserAllInfoModel model) {
        if (model == null || model.user == null) {
            return;
        }
        userAllInfo = model;
        updateCounts(model);
        updateUserHead(model.user);
        updateHeadLevel(model.user.getLevel());
        showCreditBadge(model.getCreditLevel());
        nickText.setText(model.user.getNick());
        // An empty or null introduction falls back to a fixed placeholder text, so an earlier
        // introduction never lingers.
        if (!TextUtils.isEmpty(model.solioquize)) {
            introduceText.setText(model.solioquize);
        } else {
            introduceText.setText("好神秘，还没填写个人介绍");
        }
    }

    /**
     * Concatenating with an empty string turns each count into text, so a numeric count is never
     * passed to TextView.setText(int), which expects a resource id.
     */
    void updateCounts(UserAllInfoModel model) {
        trendsCountText.setText("" + model.getDynamicnum());
        photoCountText.setText("" + model.getPhotonum());
        labelCountText.setText("" + model.getLabelnum());
    }

    /**
     * Only "l", "m" and "h" pick a badge image; any other level, including null, leaves the
     * badge's current image and visibility unchanged.
     */
    private void showCreditBadge(String level) {
        if (level != null) {
            if (level.equals("l")) {
                creditImage.setBackgroundResource(R.drawable.renzhen_top_icon01);
                creditImage.setVisibility(View.VISIBLE);
            } else if (level.equals("m")) {
                creditImage.setBackgroundResource(R.drawable.renzhen_top_icon02);
                creditImage.setVisibility(View.VISIBLE);
            } else if (level.equals("h")) {
                creditImage.setBackgroundResource(R.drawable.renzhen_top_icon03);
                creditImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads a per-user counter stored under the current account id, defaulting to 0; a count of 3
     * shows "3", while 0 or a negative count hides the tip.
     */
    private void refreshInteractionTips() {
        int remindCount = SharedPrefs.getUserInt(Account.getAccount().getId(), "new_interaction_remind_tips", 0);
        if (remindCount > 0) {
            trendsTipsText.setText("" + remindCount);
            trendsTipsText.setVisibility(View.VISIBLE);
        } else {
            trendsTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Per-user flag with default false; it is cleared when the gift row is clicked.
     */
    private void refreshPresentTips() {
        boolean show_present_tips = SharedPrefs.getUserBoolean(Account.getAccount().getId(), "new_present_tips", false);
        if (show_present_tips) {
            presentTipsImage.setVisibility(View.VISIBLE);
        } else {
            presentTipsImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        zoneHeadImage = (ScaleImageView) parentView.findViewById(R.id.zone_head_image);
        headLevelImage = (ImageView) parentView.findViewById(R.id.imageview_head_level);
        creditImage = (ImageView) parentView.findViewById(R.id.imageview_credit);
        nickText = (TextView) parentView.findViewById(R.id.nick_text);
        introduceText = (TextView) parentView.findViewById(R.id.introduce_text);
        checkImage = (ImageView) parentView.findViewById(R.id.iv_image_check);
        trendsCountText = (TextView) parentView.findViewById(R.id.tv_trends_count);
        photoCountText = (TextView) parentView.findViewById(R.id.tv_photo_count);
        labelCountText = (TextView) parentView.findViewById(R.id.tv_label_count);
        trendsMsgLayout = (RelativeLayout) parentView.findViewById(R.id.rl_trends_msg);
        svipServeLayout = (RelativeLayout) parentView.findViewById(R.id.rl_svip_serve);
        myInfoLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_info);
        voiceIntroduceLayout = (RelativeLayout) parentView.findViewById(R.id.rl_voice_introduce);
        myTagLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_tag);
        myAlbumLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_album);
        myTrendsLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_trends);
        myGiftLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_gift);
        shareLayout = (RelativeLayout) parentView.findViewById(R.id.rl_share);
        settingLayout = (RelativeLayout) parentView.findViewById(R.id.rl_set);
        myCreditLayout = (RelativeLayout) parentView.findViewById(R.id.rl_my_credit);
        presentTipsImage = (ImageView) parentView.findViewById(R.id.iv_present_tips);
        trendsTipsText = (TextView) parentView.findViewById(R.id.iv_trends_tips);
    }

    /**
     * Fills the screen from the cached account before the fetch returns, so the avatar and
     * nickname show at once.
     */
    @Override
    protected void initData() {
        super.initData();
        LingAiApplication app = (LingAiApplication) getActivity().getApplication();
        account = LingAiApplication.getAccount();
        titleBar.setTitle("我", null);
        zoneHeadImage.setCornerRadius(R.dimen.corner_radius_max_head_tips);
        ImageUtils.displayCircleImageDirect(zoneHeadImage, account.getPhoto(), 1000);
        nickText.setText(account.getName());
        // The fetch result goes to userInfoCallback, the same callback used when USER_INFO_CHANGED
        // arrives.
        SpaceRequests.startFetchTimeline(getActivity(), account.id, 134, userInfoCallback);
        refreshInteractionTips();
        refreshPresentTips();
        // Must run before the share menu is opened so shareUrl holds the pushed address when one
        // exists.
        loadShareUrl();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        trendsMsgLayout.setOnClickListener(this);
        svipServeLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        voiceIntroduceLayout.setOnClickListener(this);
        myTagLayout.setOnClickListener(this);
        myAlbumLayout.setOnClickListener(this);
        myTrendsLayout.setOnClickListener(this);
        myGiftLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        myCreditLayout.setOnClickListener(this);
    }

    /**
     * Does nothing unless a local portrait is still pending, avoiding a fetch on every call.
     */
    public void refreshZonePhoto() {
        if (uploadState == 1) {
            SpaceRequests.startFetchTimeline(getActivity(), account.id, 132, userInfoCallback);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; events sent before
        // onActivityCreated are not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and QZone share results are handed to the Tencent SDK
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // The picked-image path goes to the crop screen; only the first selected path is used.
        if (requestCode == requestPhotoPick && resultCode == -1) {
            selectedPhotoPaths = LocalImageBucketActivity.extractSelectedPaths(requestCode, data);
            if (selectedPhotoPaths != null) {
                Intent intent = new Intent(getActivity(), PhotoCutActivity.class);
                intent.putExtra("protraitPath", (String) selectedPhotoPaths.get(0));
                startActivity(intent);
            }
        } else if (requestCode == requestPhotoCapture && resultCode == -1) {
            String capturePath = PhotoCaptureUtil.getPhotoPath();
            if (!TextUtils.isEmpty(capturePath)) {
                Intent intent = new Intent(getActivity(), PhotoCutActivity.class);
                intent.putExtra("protraitPath", capturePath);
                startActivity(intent);
            }
        } else if (requestCode == requestPhotoCrop && resultCode == -1) {
            SpaceRequests.startFetchTimeline(getActivity(), account.id, 132, presentCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_info: {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                intent.putExtra("uid", account.id);
                startActivity(intent);
                break;
            }
            case R.id.rl_my_trends: {
                Intent intent = new Intent(getActivity(), UserTrendsActivity.class);
                intent.putExtra("uid", account.id);
                startActivity(intent);
                break;
            }
            case R.id.rl_my_album:
                startActivity(UserAlbumActivity_New.createIntent(getActivity()));
                break;
            case R.id.rl_my_tag:
                startActivity(new Intent(getActivity(), MyLabelsActivity_New.class));
                break;
            case R.id.layout_head:
                // The arguments 2 and 1 match the values of requestPhotoCapture and
                // requestPhotoPick that onActivityResult checks.
                SpaceDialogs.showAvatarPickDialog(true, getActivity(), 2, 1);
                break;
            case R.id.rl_trends_msg:
                startActivity(new Intent(getActivity(), TrendsMsgActivity.class));
                break;
            case R.id.rl_my_credit:
                // Before the profile has loaded, the credit screen opens with point 0 and a null
                // level instead of waiting.
                if (userAllInfo != null) {
                    startActivity(MyCreditActivity.newIntent(getActivity(), userAllInfo.getCreditPoint(), userAllInfo.getCreditLevel()));
                } else {
                    startActivity(MyCreditActivity.newIntent(getActivity(), 0, null));
                }
                break;
            case R.id.rl_svip_serve:
                startActivity(new Intent(getActivity(), MemberServeActivity.class));
                break;
            case R.id.rl_voice_introduce:
                // Until the profile has loaded this row does nothing, since the voice screen needs
                // the audio fields.
                if (userAllInfo != null) {
                    startActivity(RecordVoiceActivity.newIntent(getActivity(), userAllInfo.audioCheck,
                            userAllInfo.audioSrc, userAllInfo.audioVl));
                }
                break;
            case R.id.rl_my_gift: {
                Intent intent = new Intent(getActivity(), MyPresentActivity.class);
                intent.putExtra("userId", account.id);
                startActivity(intent);
                // Clearing the flag and refreshing right away hides the gift tip without waiting
                // for another event.
                SharedPrefs.putUserBoolean(account.getId(), "new_present_tips", false);
                refreshPresentTips();
                break;
            }
            case R.id.rl_share:
                // The returned dialog is kept so onDestroy can dismiss it; the listeners are
                // passed in the order weibo, copy link, wechat, qzone.
                shareDialog = com.zallarix.lingai.module.common.activity.dialog.DialogUtils.showShareMenu(getActivity(), weiboShareListener, copyLinkListener, wechatShareListener, qzoneShareListener);
                break;
            case R.id.rl_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The share listeners are field initialisers, so they exist before onClick can open the share
     * menu.
     */
    View.OnClickListener wechatShareListener = new SpaceFragment2ShareOneClickListener(this);

    View.OnClickListener qzoneShareListener = new SpaceFragment2ShareTwoClickListener(this);

    View.OnClickListener weiboShareListener = new SpaceFragment2TencentShareClickListener(this);

    View.OnClickListener copyLinkListener = new SpaceFragment2ShareImageClickListener(this);

    /**
     * Replaces the default share URL only when the application's Push object exists and has a
     * non-empty URL; otherwise the default stays.
     */
    private void loadShareUrl() {
        Push push = LingAiApplication.getInstance2().getPush();
        if (push != null && !TextUtils.isEmpty(push.getUrl())) {
            shareUrl = push.getUrl();
        }
    }

    /**
     * Logs a share event tagged with gender: getGender() 0 maps to "man", and any other value,
     * such as 1, maps to "woman".
     */
    final void reportShareAction() {
        HashMap<String, String> ext = new HashMap<>();
        String gender = Account.getAccount().getGender() == 0 ? "man" : "woman";
        ext.put("gender", gender);
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_share", ext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, R.layout.fragment_lingai_space);
    }

    @Override
    public void onDestroy() {
        // The share dialog is dismissed and the fragment unregistered before the Tencent resources
        // are released and the base class is torn down.
        DialogUtils.dismissDialog(shareDialog);
        EventBus.getDefault().unregister(this);
        if (tencent != null) {
            tencent.releaseResource();
        }
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls this method on the main thread by its name, so views can be
     * updated directly here.
     */
    public void onEventMainThread(AppEvent appEvent) {
        int eventType = appEvent.getCode();
        // A new portrait is shown from the local file at once and marked pending with uploadState
        // 1, so later fetches can confirm it.
        if (eventType == EventType.PORTRAIT_CHANGED) {
            Bundle bundle = (Bundle) appEvent.getData();
            String filePath = bundle.getString("protraitPath");
            LogHelper.info("test fragment", filePath);
            if (ImageFileUtil.fileExists(filePath)) {
                ImageUtils.displayCircleImage(zoneHeadImage, filePath, 1000);
                checkImage.setVisibility(View.VISIBLE);
                uploadState = 1;
            }
            // The path is handed to the runnable on a new thread whether or not the file existed.
            new Thread(new SpaceFragment2DeleteFileRunnable(this, filePath)).start();
        } else if (eventType == EventType.SELF_DESC_CHANGED) {
            Bundle bundle = (Bundle) appEvent.getData();
            String profile = bundle.getString("self_desc");
            if (!TextUtils.isEmpty(profile)) {
                introduceText.setText(profile);
            }
        } else if (eventType == EventType.ACCOUNT_PHOTO_CHANGED) {
            // Shows the account's current photo with displayImage, not the circle variant used
            // elsewhere on this screen.
            LingAiApplication app = (LingAiApplication) getActivity().getApplication();
            String photo = LingAiApplication.getAccount().photo;
            ImageUtils.displayImage(zoneHeadImage, photo);
        } else if (eventType == EventType.NEW_INTERACTION_REMIND) {
            refreshInteractionTips();
        } else if (eventType == EventType.SKIN_CHANGED) {
            Skin skin = (Skin) appEvent.getData();
            applySkin(skin);
        } else if (eventType == EventType.USER_INFO_CHANGED) {
            SpaceRequests.startFetchTimeline(getActivity(), account.id, 134, userInfoCallback);
        }else if(eventType==EventType.NEW_PRESENT_TIPS){
            refreshPresentTips();
        } else if (eventType == EventType.TRENDS_ADDED || eventType == EventType.TRENDS_DELETED) {
            SpaceRequests.startFetchTimeline(getActivity(), account.id, -1, interactionCallback);
        } else if (eventType == EventType.ALBUM_CHANGED || eventType == EventType.LABELS_CHANGED) {
            SpaceRequests.startFetchTimeline(getActivity(), account.id, -1, interactionCallback);
        }
    }

}
