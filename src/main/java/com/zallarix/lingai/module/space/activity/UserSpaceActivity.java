/*
 * Shows another user's profile page: a zoomable header with the avatar, nickname, id and badges,
 * and below it labels, a voice intro, photos, a latest post, gifts and a bottom bar for whisper,
 * follow and impression actions. findViews inflates the header and info views and caches their
 * children. initData then attaches them to the pull-to-zoom scroll view, fires the profile, album
 * and gift requests and shows a loading dialog. The named BaseHttpTask callbacks receive the
 * responses and call the bind* methods, which fill the cached views from the shared user and
 * userAllInfo fields. Clicks go through one onClick switch, and EventBus events keep the nickname
 * and follow state current while the page is open.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BasePagerAdapter;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.circle.model.TrendsInfo;
import com.zallarix.lingai.module.circle.model.TrendsMood;
import com.zallarix.lingai.module.circle.model.TrendsPhoto;
import com.zallarix.lingai.module.circle.model.TrendsShowCase;
import com.zallarix.lingai.module.circle.model.TrendsVideo;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.proximity.ProximityController;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.session.activity.ImpressionActivity;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.space.activity.adapter.PresentListAdapter;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.module.space.activity.view.FlowLayout;
import com.zallarix.lingai.module.space.activity.view.PullToZoomScrollViewEx;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.PresentConfig;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;
import com.zallarix.lingai.player.PlayerManager;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.ScaleImageView;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lingai.view.xlistview.HorizontalListView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 个人主页
 */
public class UserSpaceActivity extends TitleActivity implements OnClickListener {

    private View headLayout;
    private ScaleImageView zoneHeadImage;
    private ImageView headLevelImage; // 等级标志
    private ImageView creditImage; // 头像认证图标
    private TextView infoText;
    private TextView nickText;
    private TextView lingaiIdText; // 领爱号
    private TextView introduceText; // 自我介绍

    // 用户信息
    private View userInfoLayout;
    private FlowLayout infoFlowLayout;

    // 标签
    private View labelLayout;
    private ViewPager labelPager;

    // 语音介绍
    private View voiceIntroLayout;
    private View voiceRecordView;
    private TextView voiceLengthText; // 语音时长
    private View photoLayout; // 相册容器
    /**
     * Exactly four slots, filled in order by bindPhotoViews; bindPhotos never writes past index 3,
     * so albums with more photos show only their first four.
     */
    private ImageView[] photoViews = new ImageView[4];
    // 最新动态
    private View dynamicLayout;
    private ImageView dynamicPhoto;
    private EmoticonTextView dynamicText;
    private ImageView dynamicVideoIcon;
    // 礼物
    private View presentLayout;
    private ImageView sendPresentButton;
    private HorizontalListView presentListView;
    // 底部操作栏
    private View whisperLayout;
    private View attentionLayout;
    private View impressionLayout;
    private TextView attentionText;
    private ImageView attentionImage;
    private LayoutInflater inflater;
    /**
     * Holds whichever dialog was opened last (loading, tips, menu or voice); each new dialog
     * overwrites it, and onDestroy dismisses only this one.
     */
    Dialog dialog;
    /**
     * Passed to the Tencent SDK in onActivityResult; it is only read in this class, so it stays
     * null unless other code assigns it.
     */
    IUiListener tencentListener;
    // 当前登录账号
    Account account;
    // 查看的用户id
    private int userId;
    // 查看的用户
    User user;
    // 用户全部信息
    UserAllInfoModel userAllInfo;
    // 礼物列表
    PresentListAdapter presentAdapter;
    /** 分享标题、链接、内容 */
    String shareTitle;
    String shareUrl;
    String shareContent;
    // 与对方同性别
    boolean isSelf = false;
    // 是否在播放语音
    boolean isVoicePlaying = false;
    /**
     * Inflated in findViews and handed to the scroll view as its content in initZoomHeader; the
     * info, voice, photo, dynamic and present views are all looked up inside it.
     */
    private View userInfoView;
    private View headView;
    private PullToZoomScrollViewEx scrollView;
    /**
     * Created by initZoomHeader, so it is null until initData has called that method; initData
     * reads its iv_zoom child right afterwards.
     */
    View zoomView;
    // zoom 图片
    ImageView zoomImage;

    /**
     * The more-menu dialog built in onClick receives these three listeners together with the four
     * moreMenuListener fields below.
     */
    OnClickListener onMoreClickListener = new MoreClickListener(this);
    OnClickListener onReportClickListener = new AddBlacklistClickListener(this);
    OnClickListener onBlockClickListener = new MemberServeClickListener(this);

    // 请求回调
    BaseHttpTask userInfoCallback = new UserSpaceLoadCallback(this, this);
    BaseHttpTask trendsCallback = new PresentsLoadCallback(this, this);
    BaseHttpTask presentCallback = new AdapterRefreshCallback(this, this);
    BaseHttpTask presentListCallback = new ZoomImageLoadCallback(this, this);
    BaseHttpTask relationCallback = new CircleAddCallback(this, this);
    BaseHttpTask attentionCallback = new AttentionCallback(this, this);
    BaseHttpTask photoCallback = new PhotoCallback(this, this);
    BaseHttpTask labelCallback = new LabelCallback(this, this);
    BaseHttpTask voiceCallback = new VoiceCallback(this, this);
    BaseHttpTask shareCallback = new ShareCallback(this, this);
    BaseHttpTask voicePlayCallback = new VoicePlayCallback(this, this);

    // 更多菜单的其余选项
    OnClickListener moreMenuListener = new MenuThirdItemListener(this);
    /**
     * These are passed to SpaceDialogs.createUserMenuDialog in the order 1, 4, 2, 3, not in field
     * order.
     */
    OnClickListener moreMenuListener2 = new MenuFifthItemListener(this);
    OnClickListener moreMenuListener3 = new MenuSixthItemListener(this);
    OnClickListener moreMenuListener4 = new MenuFourthItemListener(this);

    /**
     * Sends SpaceRequests.startDelete for the viewed user id; its response goes to
     * presentListCallback.
     */
    private void loadUserAlbumState(int userId) {
        SpaceRequests.startDelete(userId, presentListCallback);
    }

    /**
     * Opening your own id is a no-op: when the id equals the logged-in account's id, no activity
     * is started. Other ids travel as the "userId" extra, which initData reads back with -1 as the
     * default.
     */
    public static void startUserSpace(Context context, int userId) {
        if (userId == Account.getAccount().getId()) {
            return;
        }
        Intent intent = new Intent(context, UserSpaceActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * A null or empty url hides the view instead of leaving an old image in it; a non-empty one
     * loads center-cropped and makes the view visible again.
     */
    void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.displayImageWithCenterCrop(imageView, url);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新用户信息
     */
    void bindUser(User user) {
        // A null user leaves every header view unchanged. The location text is set only when both
        // province and city are non-empty; otherwise it keeps its previous text.
        if (user != null) {
            loadHeadPhoto(user);
            nickText.setText(user.getName());
            if (!TextUtils.isEmpty(user.province) && !TextUtils.isEmpty(user.city)) {
                infoText.setText(user.province + user.city);
            }
            // The pretty number is shown when the user has one; otherwise the same text field
            // falls back to the user's id.
            if (!TextUtils.isEmpty(user.pretty)) {
                lingaiIdText.setText(user.pretty + "");
            } else {
                lingaiIdText.setText(user.getId() + "");
            }
            // 个人介绍
            if (userAllInfo != null && userAllInfo.solioquize != "") {
                introduceText.setText(userAllInfo.solioquize);
            }
            // 等级图标
            if (user.level >= 14) {
                headLevelImage.setVisibility(View.VISIBLE);
            } else {
                headLevelImage.setVisibility(View.GONE);
            }
            // 头像认证
            if (userAllInfo != null && userAllInfo.getCreditLevel() != null) {
                if (userAllInfo.getCreditLevel().equals("l")) {
                    creditImage.setBackgroundResource(R.drawable.renzhen_top_icon01);
                    creditImage.setVisibility(View.VISIBLE);
                } else if (userAllInfo.getCreditLevel().equals("m")) {
                    creditImage.setBackgroundResource(R.drawable.renzhen_top_icon02);
                    creditImage.setVisibility(View.VISIBLE);
                } else if (userAllInfo.getCreditLevel().equals("h")) {
                    creditImage.setBackgroundResource(R.drawable.renzhen_top_icon03);
                    creditImage.setVisibility(View.VISIBLE);
                }
            }
            // 设置个人礼物信息
            if (presentAdapter == null) {
                presentAdapter = new PresentListAdapter(inflater, user.gender);
                presentListView.setAdapter(presentAdapter);
            }
            // 圈子状态
            bindAttentionState(user.relation);
        }
    }

    // 设置用户全部信息
    void bindAllInfo(UserAllInfoModel userAllInfo) {
        // Binds the sections in a fixed order; bindPresents comes last and relies on the adapter
        // that bindUser creates.
        if (userAllInfo != null) {
            bindLabels(userAllInfo.labels);
            bindVoice(userAllInfo);
            bindPhotos(userAllInfo);
            bindMaterials(userAllInfo);
            bindTrends(userAllInfo);
            bindPresents(userAllInfo.presents);
        }
    }

    /**
     * Needs user to be non-null. With needUrl the content is title, age, location and link on one
     * line. Without it the content has no link; for example age 25, province "A", city "B" gives
     * "25岁  AB", a newline, then the prompt text.
     */
    void setUpContent(boolean needUrl) {
        shareTitle = "向你推荐了" + user.getName();
        shareUrl = "http://m.share-site.example/share.htm#" + user.id + "x";
        if (needUrl) {
            shareContent = shareTitle + " " + user.age + "岁  " + user.province
                    + user.city + "点击查看TA的个人资料 " + shareUrl;
        } else {
            shareContent = user.age + "岁  " + user.province + user.city
                    + "\n" + "点击查看TA的个人资料";
        }
    }

    // 绑定圈子状态
    void bindAttentionState(int relation) {
        // When isSelf is true the bottom bar is left alone. Otherwise bit 0x20 of relation picks
        // the followed state: relation 0x21 gives 0x21 & 0x20 = 0x20 > 0, so "已圈" is shown, while
        // 0x01 gives 0 and shows the gender-specific follow label (gender 0 gets "圈他", any other
        // value "圈她").
        if (!isSelf) {
            if ((relation & 0x20) > 0) {
                attentionText.setText("已圈");
                attentionImage.setBackgroundResource(R.drawable.user_btnicon01_v3);
            } else {
                if(user.gender == 0) {
                    attentionText.setText("圈他");
                } else {
                    attentionText.setText("圈她");
                }
                attentionImage.setBackgroundResource(R.drawable.user_btnicon01_v3_);
            }
        }
    }

    /**
     * The header fields come from headView, not from the activity layout, so this must run after
     * headView is inflated in findViews.
     */
    private void bindHeadViews(View view) {
        headLayout = view.findViewById(R.id.layout_head);
        zoneHeadImage = (ScaleImageView) view.findViewById(R.id.zone_head_image);
        headLevelImage = (ImageView) view.findViewById(R.id.imageview_head_level);
        creditImage = (ImageView) view.findViewById(R.id.imageview_credit);
        infoText = (TextView) view.findViewById(R.id.info_text);
        nickText = (TextView) view.findViewById(R.id.nick_text);
        lingaiIdText = (TextView) view.findViewById(R.id.lingai_id);
        introduceText = (TextView) view.findViewById(R.id.introduce_text);
    }

    // 加载头像
    private void loadHeadPhoto(User user) {
        // Loads the avatar as a circular image; the third argument is passed to ImageUtils as
        // given.
        ImageUtils.displayCircleImage(zoneHeadImage, user.photo, 1000);
    }

    // 绑定声音
    private void bindVoice(UserAllInfoModel userAllInfo) {
        // A null or empty audioSrc hides the whole voice section; otherwise the length text is
        // audioVl followed by a double-quote sign, e.g. 12 gives 12".
        if (userAllInfo.audioSrc != null && userAllInfo.audioSrc.length() > 0) {
            voiceIntroLayout.setVisibility(View.VISIBLE);
            voiceLengthText.setText(userAllInfo.audioVl + "\"");
        } else {
            voiceIntroLayout.setVisibility(View.GONE);
        }
    }

    // 绑定礼物列表
    void bindPresents(ArrayList presents) {
        // A null list leaves the gift section untouched. When PresentConfig.infoMap is empty, the
        // gift list is requested through presentCallback, even if this user has no gifts.
        if (presents != null) {
            if (PresentConfig.infoMap.size() == 0) {
                SpaceRequests.startLoadMore(presentCallback);
            }
            if (presentAdapter != null) {
                // An empty list keeps whatever the adapter already held. A non-empty one replaces
                // the adapter contents and installs an item listener bound to this exact list.
                if (presents.size() > 0) {
                    presentAdapter.setPresents(presents);
                    presentListView.setOnItemClickListener(new PresentItemClickListener(this, presents));
                }
            }
        }
    }

    private void bindInfoViews(View view) {
        userInfoLayout = view.findViewById(R.id.user_info_layout);
        infoFlowLayout = (FlowLayout) view
                .findViewById(R.id.user_info_flowlayout);
    }

    /**
     * Loads the mid-size url of up to the first four photos into the slots in order. Slots beyond
     * the photo count are not reset, and a photo with an empty url hides its slot through
     * loadImage.
     */
    private void bindPhotos(UserAllInfoModel userAllInfo) {
        ArrayList<TPhoto> photos = userAllInfo.photos;
        if (userAllInfo.photos != null) {
            for (int i = 0; (i < photos.size()) && (i < 4); i++) {
                loadImage(photoViews[i], userAllInfo.photos.get(i).midUrl);
            }
        }
    }

    /**
     * Hands the voice url to ImageUtils.preloadImage, and VoicePreloadCallback receives the
     * result.
     */
    private void downloadVoice(String url) {
        ImageUtils.preloadImage(url, new VoicePreloadCallback(this));
    }

    private void bindVoiceViews(View view) {
        voiceIntroLayout = view.findViewById(R.id.voice_intro_layout);
        voiceRecordView = view.findViewById(R.id.view_voice_record);
        voiceLengthText = (TextView) view.findViewById(R.id.voice_length);
    }

    // 绑定用户信息
    private void bindMaterials(UserAllInfoModel userAllInfo) {
        // Clearing the flow layout first stops a second bind from appending duplicate tags. At
        // most ten material strings become tags, each inflated from view_user_info_tab with
        // wrap-content size.
        if (userAllInfo != null) {
            infoFlowLayout.removeAllViews();
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; (i < userAllInfo.material.size()) && (i < 10); i++) {
                View textView = View.inflate(this, R.layout.view_user_info_tab, null);
                ((TextView) textView.findViewById(R.id.user_info_tab)).setText(userAllInfo.material.get(i));
                infoFlowLayout.addView(textView, layoutparams);
            }
        }
    }

    private void bindPhotoViews(View view) {
        photoLayout = view.findViewById(R.id.user_photo_relativelayout);
        photoViews[0] = (ImageView) view.findViewById(R.id.user_photo_01);
        photoViews[1] = (ImageView) view.findViewById(R.id.user_photo_02);
        photoViews[2] = (ImageView) view.findViewById(R.id.user_photo_03);
        photoViews[3] = (ImageView) view.findViewById(R.id.user_photo_04);
    }

    // 绑定动态
    private void bindTrends(UserAllInfoModel userAllInfo) {
        // The cast in each case assumes the server type code matches the trends subclass. Any code
        // not listed leaves the dynamic views as they were. Text is made visible only when content
        // is non-null, so a post without text keeps the text view's previous visibility.
        if (userAllInfo.trends != null) {
            LogHelper.verbose("test", userAllInfo.trends.type + "");
            switch (userAllInfo.trends.type) {
                case 4:
                case 16:
                case 29: // 图片
                    TrendsPhoto ptrend = (TrendsPhoto) userAllInfo.trends;
                    // A photo post without photos shows the loading placeholder rather than hiding
                    // the image; otherwise the first photo's small url is shown.
                    if ((ptrend.photos == null) || (ptrend.photos.size() == 0)) {
                        dynamicPhoto.setImageResource(R.drawable.bg_img_loading_square);
                    } else {
                        loadImage(dynamicPhoto, ptrend.photos.get(0).smallUrl);
                    }
                    if (ptrend.content != null) {
                        EmoticonHelper.setEmoticonText(this, dynamicText, ptrend.content, -1);
                        dynamicText.setVisibility(View.VISIBLE);
                    }
                    dynamicVideoIcon.setVisibility(View.GONE);
                    break;
                // For mood posts the mood string is loaded as an image url, so an empty mood hides
                // the image.
                case 17: // 心情
                    TrendsMood mtrend = (TrendsMood) userAllInfo.trends;
                    loadImage(dynamicPhoto, mtrend.mood);
                    if (mtrend.content != null) {
                        EmoticonHelper.setEmoticonText(this, dynamicText, mtrend.content, -1);
                        dynamicText.setVisibility(View.VISIBLE);
                    }
                    dynamicVideoIcon.setVisibility(View.GONE);
                    break;
                case 18: // 形象照
                    // For this type the post content is not shown; any non-null content is
                    // replaced by the fixed "修改了形象照" text.
                    TrendsInfo itrend = (TrendsInfo) userAllInfo.trends;
                    loadImage(dynamicPhoto, itrend.photo);
                    if (itrend.content != null) {
                        dynamicText.setText("修改了形象照");
                        dynamicText.setVisibility(View.VISIBLE);
                    }
                    dynamicVideoIcon.setVisibility(View.GONE);
                    break;
                case 19:
                    // This case never touches dynamicPhoto, so the image from an earlier bind, or
                    // the layout default, stays in place.
                    TrendsShowCase ctrend = (TrendsShowCase) userAllInfo.trends;
                    if (ctrend.content != null) {
                        EmoticonHelper.setEmoticonText(this, dynamicText, ctrend.content, -1);
                        dynamicText.setVisibility(View.VISIBLE);
                    }
                    dynamicVideoIcon.setVisibility(View.GONE);
                    break;
                // Video is the only case that shows the play icon over the thumbnail; every other
                // listed case hides it.
                case 26: // 视频
                    TrendsVideo vtrend = (TrendsVideo) userAllInfo.trends;
                    loadImage(dynamicPhoto, vtrend.thumbnailUrl);
                    if (vtrend.content != null) {
                        EmoticonHelper.setEmoticonText(this, dynamicText, vtrend.content, -1);
                        dynamicText.setVisibility(View.VISIBLE);
                    }
                    dynamicVideoIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void bindDynamicViews(View view) {
        // The lookups use the userInfoView field, so userInfoView must already be inflated when
        // this runs.
        dynamicLayout = userInfoView.findViewById(R.id.base_dynamic_layout);
        dynamicPhoto = (ImageView) userInfoView.findViewById(R.id.dynamic_photo);
        dynamicText = (EmoticonTextView) userInfoView.findViewById(R.id.dynamic_text);
        dynamicVideoIcon = (ImageView) userInfoView.findViewById(R.id.dynamic_video);
    }

    /**
     * The list view is looked up inside presentLayout, not the whole info view.
     */
    private void bindPresentViews(View view) {
        presentLayout = view.findViewById(R.id.present_layout);
        sendPresentButton = (ImageView) view.findViewById(R.id.send_present);
        presentListView = (HorizontalListView) presentLayout.findViewById(R.id.user_present_listview);
    }


    private void initScrollView() {
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.point_listview);
        // setOverScrollMode is available from API level 9, so older devices skip the call.
        if (getSdkVersion() >= 9) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Parses the legacy string form of the SDK level; if parsing fails, the trace is printed and 0
     * is returned, which makes initScrollView skip the over-scroll setting.
     */
    private int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
     * These views come from the activity layout, not from the inflated info views, so they exist
     * only after setContentView.
     */
    private void initBottomViews() {
        whisperLayout = findViewById(R.id.send_whisper_layout);
        attentionLayout = findViewById(R.id.attention_layout);
        impressionLayout = findViewById(R.id.impression_layout);
        attentionText = (TextView) findViewById(R.id.attention_text);
        attentionImage = (ImageView)findViewById(R.id.attention_image);
    }

    /**
     * Needs scrollView, headView and userInfoView from findViews. The header view goes over a
     * separately inflated zoom view, and the info view becomes the scrolling content.
     */
    private void initZoomHeader() {
        zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view,
                null, false);
        zoomImage = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(userInfoView);
        // A width of -1 is passed as given, and the height is 270dp converted to pixels for the
        // current screen.
        scrollView.setHeaderViewSize(-1, ScreenUtils.dip2px(270));
    }

    /**
     * 绑定用户信息区的按钮响应事件
     */
    final void bindClickListeners() {
        // Every view here routes to this activity's onClick, which tells them apart by view id. It
        // must run after findViews, because all these fields are null before that.
        headLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        voiceRecordView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        sendPresentButton.setOnClickListener(this);
        presentLayout.setOnClickListener(this);
        whisperLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        impressionLayout.setOnClickListener(this);
    }

    /**
     * The dialog has a single confirm button and no listeners, so it only informs and closes.
     */
    private void showSelfDialog() {
        dialog = DialogUtils.showTipsDialog(this, "提示",
                "TA和你同一性别，看看就算了吧", "确定", null, null, null);
    }

    /**
     * The like label shows "已赞" only when audioIslaud is exactly 1; any other value, or no loaded
     * info, shows "赞一个".
     */
    final void showVoiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_player_voice, null);
        Button btnDismiss = (Button) view.findViewById(R.id.btn_dimiss_view);
        Button btnPlay = (Button) view.findViewById(R.id.btn_play_voice);
        Button btnZan = (Button) view.findViewById(R.id.btn_zan);
        if (user != null && userAllInfo != null && userAllInfo.audioIslaud == 1) {    // 已点赞
            btnZan.setText("已赞");
        } else {
            btnZan.setText("赞一个");
        }

        // One listener serves all three buttons, so it must tell them apart itself; it receives
        // the play and like buttons so it can change them.
        VoiceDialogListener listener = new VoiceDialogListener(this, btnPlay, btnZan);
        btnDismiss.setOnClickListener(listener);
        btnPlay.setOnClickListener(listener);
        btnZan.setOnClickListener(listener);

        // The new dialog replaces the field without dismissing the previous one.
        dialog = com.zallarix.lingai.module.common.activity.dialog.DialogUtils.createCenteredDialog(this, view);
        dialog.show();
    }

    /** 播放语音/停止语音 */
    public void playVoice(Button btnPlay) {
        // A new proximity controller and listener pair is built on every call, including stop
        // calls where they are unused.
        ProximityController controller = new ProximityController(this, true);
        VoicePlayListener completionListener = new VoicePlayListener(this, controller, btnPlay);
        VoiceErrorListener errorListener = new VoiceErrorListener(this);
        // The choice between stopping and playing depends only on isVoicePlaying, which this
        // method never changes. Playing needs userAllInfo to be loaded, because audioSrc is read
        // from it.
        if (isVoicePlaying) {
            PlayerManager.requestFocus().cancelPlayback();
        } else {
            PlayerManager.requestFocus().play(userAllInfo.audioSrc, completionListener, errorListener);
        }
    }

    /** 标签分页绑定，每页三个 */
    public void bindLabels(ArrayList<String> labels) {
        // A null or empty list hides the label section and leaves the pager adapter unchanged.
        if (labels == null || labels.size() <= 0) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        int size = labels.size();
        // Rounds up to whole pages of three: 7 labels give (7 + 2) / 3 = 3 pages, 6 labels give 2.
        int page = (size + 2) / 3;
        ArrayList<View> pageViews = new ArrayList<>();
        for (int i = 0; i < page; i++) {
            View labelLayout = LayoutInflater.from(this).inflate(R.layout.item_user_space_label, null);
            TextView tv1 = (TextView) labelLayout.findViewById(R.id.tv_label1);
            TextView tv2 = (TextView) labelLayout.findViewById(R.id.tv_label2);
            TextView tv3 = (TextView) labelLayout.findViewById(R.id.tv_label3);
            // Colors come from the label's overall index modulo 5, so they cycle across pages. On
            // the last page of 7 labels, position is 6: tv1 shows label 6 with style 6 % 5 = 1,
            // and tv2 and tv3 are hidden because 7 < 7 is false.
            int position = i * 3;
            tv1.setText(labels.get(position));
            tv1.setBackgroundResource(labelBackgrounds[position % labelBackgrounds.length]);
            tv1.setTextColor(labelTextColors[position % labelTextColors.length]);
            if (position + 1 < size) {
                tv2.setText(labels.get(position + 1));
                tv2.setBackgroundResource(labelBackgrounds[(position + 1) % labelBackgrounds.length]);
                tv2.setTextColor(labelTextColors[(position + 1) % labelTextColors.length]);
                if (position + 2 < size) {
                    tv3.setText(labels.get(position + 2));
                    tv3.setBackgroundResource(labelBackgrounds[(position + 2) % labelBackgrounds.length]);
                    tv3.setTextColor(labelTextColors[(position + 2) % labelTextColors.length]);
                } else {
                    tv3.setVisibility(View.GONE);
                }
            } else {
                tv2.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
            }
            pageViews.add(labelLayout);
        }
        // A new adapter replaces the old one on every bind, so rebinding discards the previous
        // pages.
        labelPager.setAdapter(new BasePagerAdapter(pageViews));
        labelLayout.setVisibility(View.VISIBLE);
    }

    /** 标签背景和文字颜色 */
    private int[] labelBackgrounds = { R.drawable.label_yellow_p,
            R.drawable.lable_pink_p, R.drawable.lable_purple_red_p,
            R.drawable.lable_purple_p, R.drawable.lable_blue_p };
    /**
     * Both arrays have five entries, and bindLabels uses the same index modulo each length, so a
     * label's background and text color stay paired.
     */
    private int[] labelTextColors = { R.color.label_yellow, R.color.label_pink,
            R.color.label_purple_red, R.color.label_purple,
            R.color.label_blue };

    /** 加载图片 */
    public Bitmap loadScaledBitmap(String path) {
        // Loads the image synchronously through the application's image loader, so it blocks the
        // calling thread. When loading fails, the method returns null without scaling.
        Bitmap bitmap = LingAiApplication.getInstance2().imageLoader.loadImageSync(path);
        if (bitmap != null) {
            // The result is always 150x150 pixels, whatever the source's aspect ratio. The source
            // bitmap is recycled when a new copy was made, so only the returned bitmap may be used
            // afterwards.
            Bitmap tmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            if (tmp != bitmap) {
                bitmap.recycle();
            }
            return tmp;
        }
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        LingAiApplication application = (LingAiApplication) getApplication();
        account = LingAiApplication.getAccount();
        // A missing extra gives -1, which is then used in the requests below.
        userId = getIntent().getIntExtra("userId", -1);
        // Must come before the zoomView lookup a few lines down, because initZoomHeader is what
        // creates zoomView.
        initZoomHeader();
        // The profile response goes to userInfoCallback; the number 511 is passed as given. The
        // USER_INFO_REFRESH event later refetches with 255 and a different callback.
        SpaceRequests.startFetchTimeline(this, userId, 511, userInfoCallback);
        // Starts right after the profile request without waiting for it, so the two responses can
        // arrive in either order.
        loadUserAlbumState(userId);
        // 设置背景色
        ImageView iv_zoom = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        iv_zoom.setBackgroundColor(getResources().getColor(R.color.bg_user_space));
        // The loading dialog takes the dialog field; whatever handles the responses has to dismiss
        // it.
        dialog = DialogUtils.showLoadingDialog(this, "加载中...");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar.setLeftBackImage(new LeftBackClickListener(this));
    }

    @Override
    protected void findViews() {
        // The scroll view has to exist before the info views are built, because initZoomHeader in
        // initData attaches them to it.
        initScrollView();
        contentLayout = (RelativeLayout) findViewById(R.id.root);
        titleBar = (TitleBar)findViewById(R.id.my_titlebar);
        titleBar.initStyle();
        titleBar.setRightImage(R.drawable.more, this);
        // contentLayout and titleBar are assigned before the base findViews runs. The right-hand
        // more image reports its clicks to this activity's onClick.
        super.findViews();
        this.inflater = LayoutInflater.from(this);
        // Both views are inflated detached from any parent; they enter the hierarchy only when
        // initZoomHeader hands them to the scroll view.
        userInfoView = View.inflate(this, R.layout.view_user_info, null);
        headView = View.inflate(this, R.layout.view_user_info_head, null);
        titleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        labelLayout = userInfoView.findViewById(R.id.user_label_layout);
        labelPager = (ViewPager) userInfoView.findViewById(R.id.vp_label);
        // Each bind helper only caches child views of the view it is given; no data is bound yet.
        bindHeadViews(headView);
        bindInfoViews(userInfoView);
        bindVoiceViews(userInfoView);
        bindPhotoViews(userInfoView);
        bindDynamicViews(userInfoView);
        bindPresentViews(userInfoView);
        initBottomViews();
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // The request is forwarded to the Tencent SDK before the base handling, so SDK results
        // reach tencentListener.
        Tencent.onActivityResultData(request, response, data, tencentListener);
        super.onActivityResult(request, response, data);
    }

    @Override
    public void onClick(View view) {
        // When isSelf is true every click, including the more menu, only shows the same-gender tip
        // and does nothing else.
        if (isSelf) {
            showSelfDialog();
            return;
        }
        switch (view.getId()) {
            // 查看头像
            case R.id.layout_head:
                // Opens the avatar in the plain picture viewer, marked to use a normal image view.
                if (user != null && user.photo != null) {
                    TPhoto photo = new TPhoto();
                    photo.isUseNormalImageView = true;
                    photo.url = user.photo;
                    SimplePictureActivity.start(this, SimplePictureActivity.createIntent(this, photo));
                }
                break;
            case R.id.iv_right_titlebar:
                // more
                if (user != null && user.id > 0) {
                    // The menu needs a positive user id, so it stays closed until the profile has
                    // loaded.
                    dialog = SpaceDialogs.createUserMenuDialog(this, user.id,
                            user, onMoreClickListener, onReportClickListener,
                            moreMenuListener, moreMenuListener4, moreMenuListener2, moreMenuListener3);
                }
                break;
            case R.id.user_info_layout:
                if (user != null && user.id > 0) {
                    // Info and trends pages get userId from the intent extra under "uid", not
                    // user.id.
                    Intent intent = new Intent(this, UserInfoActivity.class);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
                break;
            // 查看语音
            case R.id.view_voice_record:
                // Nothing plays directly here: the click requests info state for the logged-in
                // account, and voicePlayCallback handles what follows.
                if (userAllInfo != null) {
                    SpaceRequests.startFetchInfoState(voicePlayCallback,
                            Account.getAccount().getId());
                }
                break;
            // 进入相册
            case R.id.user_photo_relativelayout:
                if (user != null && user.id > 0) {
                    Intent intent = UserAblumActivity.createIntent(this, user);
                    startActivity(intent);
                }
                break;
            case R.id.base_dynamic_layout:
                if (user != null && user.id > 0) {
                    Intent intent = new Intent(this, UserTrendsActivity.class);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
                break;
            // 送礼物
            case R.id.send_present:
                if (user != null) {
                    Intent send_present = new Intent(UserSpaceActivity.this, PresentListActivity.class);
                    send_present.putExtra("userId", user.id);
                    send_present.putExtra("userName", user.getName());
                    startActivity(send_present);
                }
                break;
            // 发送私信
            case R.id.send_whisper_layout:
                if (user != null && user.id != -1) {
                    startActivity(WhisperActivity.createIntent(this, user));
                }
                break;
            // 圈子添加/移出
            case R.id.attention_layout:
                // A negative relation disables the button. Bit 0x20 set means the follow is shown
                // as active, so the click asks for confirmation before removing it; otherwise the
                // follow request is sent at once.
                if (user != null && user.relation >= 0) {
                    if ((user.relation & 0x20) > 0) {
                        RemoveFollowListener listener = new RemoveFollowListener(this);
                        String message = "移出后，你将不能在领爱圈看到" + (user.gender == 0 ? "他" : "她") + "的动态";
                        // Closing any open dialog first keeps the field pointing at the only
                        // dialog on screen.
                        if (dialog != null)
                            dialog.dismiss();
                        dialog = DialogUtils.showTipsDialog(this, "提示", message, "取消", null, "移出", listener);
                    } else {
                        if (dialog != null)
                            dialog.dismiss();
                        dialog = DialogUtils.showLoadingDialog(this, null);
                        // The first argument true asks to follow; attentionCallback receives the
                        // result.
                        RequestLauncher.setCircleFollow(true, user, attentionCallback);
                    }
                }
                break;
            // TA的印象
            case R.id.impression_layout:
                if (user != null && user.id > 0) {
                    Intent intent = new Intent(this, ImpressionActivity.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                    // The zoom animations apply to this transition only.
                    overridePendingTransition(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and unregistration in onDestroy, so events are received
        // for the whole life of the activity, including while it is stopped.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_space);
    }

    @Override
    protected void onDestroy() {
        // Only the dialog in the dialog field is dismissed; dialogs it replaced earlier are not
        // tracked.
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls methods with this name on the main thread, so views may be updated directly.
     * The nickname change is not filtered by user id, so any such event replaces the shown
     * nickname.
     */
    public void onEventMainThread(AppEvent event) {
        int code = event.getCode();
        if (code == EventType.NICK_CHANGED) {// 修改昵称事件
            String newNick = (String) event.getData();
            if (!TextUtils.isEmpty(newNick)) {
                nickText.setText(newNick);
            }
        } else if (code == EventType.RELATION_CHANGED) {
            Bundle bundle = (Bundle) event.getData();
            int userId = bundle.getInt("userId", -1);
            int relation = bundle.getInt("contact", -1);
            if (relation != -1 && user != null && user.id == userId) {
                user.relation = relation;
            }
        } else if (code == EventType.ATTENTION_CHANGED) {
            Bundle bundle = (Bundle) event.getData();
            int userId = bundle.getInt("userId", -1);
            int relation = bundle.getInt("contact", -1);
            if (relation != -1 && user != null && user.id == userId) {
                user.relation = relation;
                bindAttentionState(user.relation);
            }
        } else if (code == EventType.USER_INFO_REFRESH) {
            // Refetches with 255 and trendsCallback rather than the initial 511 and
            // userInfoCallback.
            SpaceRequests.startFetchTimeline(this, userId, 255, trendsCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emoticon animation is paused while the page is hidden and resumed in onResume.
        EmoticonTextView.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Playback stops only if the screen is still on, so turning the screen off does not cut
        // the voice; leaving the page with the screen on does.
        if (pm.isScreenOn()) {
            PlayerManager.requestFocus().stop();
        }
    }
}
