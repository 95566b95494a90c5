/*
 * Shows one point and its comments in a single XListView whose header is the inflated detail
 * layout, which bindViews binds and bindPoint fills. findViews must bind the views first. initData
 * then reads the guid from the intent, shows the loading view and requests the detail, and the
 * callback objects created in field initialisers receive that request and the later ones.
 * bindPoint and initCommentList both read detailModel, so it must be set before either runs;
 * initCommentList then requests the first comment page. A COMMENT_SENT event reloads that page,
 * and onDestroy inserts or replaces any held pointList through the point DAO.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.point.activity.adapter.PointCommentAdapter;
import com.zallarix.lingai.module.point.activity.dialog.PointMenuDialog;
import com.zallarix.lingai.module.point.activity.view.PointInputLayout;
import com.zallarix.lingai.module.point.activity.view.TextWithImageView;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.model.PointDetailModel;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.lingai.view.xlistview.XListView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import com.zallarix.stats.Analytics;

/**
 * 观点详情界面
 */
public class PointDetailActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Identifier of the shown point, read from the "guid" intent extra; it keys the detail
     * request, the comment requests and the comment adapter.
     */
    String guid;
    PointDetailModel detailModel;
    /**
     * Built by the title bar's right button in onClick and kept so onDestroy can dismiss it.
     */
    Dialog moreDialog;
    Tencent tencent;
    String sharePrefix = "领爱分享:";
    String shareTitle;
    String shareDesc;
    String shareUrl;
    String shareImage;
    /**
     * Handed to Tencent.onActivityResultData in onActivityResult, so QQ results returned to this
     * activity are delivered to it.
     */
    IUiListener qqListener;
    private TextView titleText;//point title
    private TextView classifyText;//point classify
    private PressImgView headImage;//user head
    private TextView nickText;//user nick
    private ImageView levelBadge;//user level
    private ImageView hostIcon;//主持人标识
    private TextView userInfoText;//user info
    private View timeLayout;
    private TextView timeText;//time text
    private TextWithImageView contentView;//point content
    TextView zanText;
    ImageView zanIcon;
    TextView readText;
    /**
     * Set to true only by bindPoint when the author id is 10000, and passed on to the menu dialog.
     */
    private boolean isSecretary = false;
    private View loadingView;
    View descriptionLayout;
    TextView descriptionText;
    PointInputLayout inputLayout;//底部输入框
    RelativeLayout boardLayout;
    XListView commentList;//评论列表
    PointCommentAdapter commentAdapter;
    /**
     * Incremented once per COMMENT_SENT event received while this activity is registered.
     */
    int addedCount = 0;
    /**
     * Counts the finished detail and first-page comment loads; the second one ends the refresh.
     */
    int pendingLoads = 0;
    ArrayList comments = new ArrayList();
    /**
     * When non-null at onDestroy, its items are inserted or replaced in the point table in one
     * transaction.
     */
    ArrayList pointList;
    /**
     * From the "from_sort" extra; when true, tapping the category text does nothing.
     */
    private boolean fromSort = false;

    /**
     * Fills the header from detailModel.point; when detailModel.title is empty, classifyText keeps
     * whatever text it already had.
     */
    void bindPoint(PointDetailModel detailModel) {
        Point point = detailModel.point;
        titleText.setText(point.getTitle());
        if (!TextUtils.isEmpty(detailModel.title)) {
            classifyText.setText(detailModel.title + " >");
        }
        User author = point.getUser();
        // Author id 10000 gets a fixed avatar, nickname and info line, a hidden category link and
        // a head image that cannot be tapped, in place of the author's own profile data.
        if (author.id == 10000) {
            isSecretary = true;
            headImage.setImageResource(R.drawable.icon_secretary);
            nickText.setText("领爱小秘书");
            classifyText.setVisibility(View.GONE);
            headImage.setEnabled(false);
            userInfoText.setText("22岁，广东广州");
        } else {
            nickText.setText(author.getName());
            userInfoText.setText(author.age + "岁 " + author.province + " " + author.city);
            ImageUtils.displayCircleImage(headImage, author.photo, 1000);
            // Level 14 or higher shows a badge and a name colour by gender (gender 0 takes the
            // male ones, any other value the female ones); lower levels hide the badge and use one
            // fixed name colour.
            if (author.level >= 14) {
                if (author.gender == 0) {
                    levelBadge.setBackgroundResource(R.drawable.svip_male);
                    nickText.setTextColor(getResources().getColor(R.color.male_name_color));
                } else {
                    levelBadge.setBackgroundResource(R.drawable.svip_female);
                    nickText.setTextColor(getResources().getColor(R.color.female_name_color));
                }
                levelBadge.setVisibility(View.VISIBLE);
            } else {
                levelBadge.setVisibility(View.GONE);
                nickText.setTextColor(Color.parseColor("#576b95"));
            }
            // Enabled explicitly because the secretary branch above disables it.
            headImage.setEnabled(true);
        }
        hostIcon.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        timeText.setText(point.getTimedesc());
        zanText.setText("" + point.getLaudNum());
        // An islaud value of 1 selects the icon variant ending in an underscore; onClick also
        // sends no like request in that case.
        if (point.getIslaud().intValue() == 1) {
            zanIcon.setImageResource(R.drawable.list_guandian_icon06_);
        } else {
            zanIcon.setImageResource(R.drawable.list_guandian_icon06);
        }
        readText.setText("阅读 " + point.getReadNum());

        // Text and photo list are rendered together, with the author's gender passed along.
        contentView.setContentWithImages(point.getContent(), point.getPhotoList(), point.getUser().gender);
    }

    /**
     * True shows the comment list and hides the loading view; false does the reverse, which
     * initData uses to show the loading view while the detail loads. On true, each view is touched
     * only if it is not already in the wanted state.
     */
    void setLoadingState(boolean loading) {
        if (loading) {
            if (commentList.getVisibility() != View.VISIBLE) {
                commentList.setVisibility(View.VISIBLE);
            }
            if (loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            commentList.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter is the inflated header and shadows the contentView field, hence
     * this.contentView on the first assignment; every lookup is scoped to the header, not to the
     * activity layout.
     */
    private void bindViews(View contentView) {
        this.contentView = (TextWithImageView) contentView.findViewById(R.id.point_content);
        titleText = (TextView) contentView.findViewById(R.id.tv_point_title);
        classifyText = (TextView) contentView.findViewById(R.id.tv_point_classify);
        headImage = (PressImgView) contentView.findViewById(R.id.point_head_image);
        nickText = (TextView) contentView.findViewById(R.id.tv_nick);
        levelBadge = (ImageView) contentView.findViewById(R.id.imageview_head_level);
        hostIcon = (ImageView) contentView.findViewById(R.id.iv_point_host);
        userInfoText = (TextView) contentView.findViewById(R.id.point_userinfo_text);
        timeLayout = contentView.findViewById(R.id.point_time_layout);
        timeText = (TextView) contentView.findViewById(R.id.tv_point_time);
        zanText = (TextView) contentView.findViewById(R.id.tv_point_zan);
        zanIcon = (ImageView) contentView.findViewById(R.id.iv_point_zan);
        readText = (TextView) contentView.findViewById(R.id.tv_point_read);

        descriptionLayout = contentView.findViewById(R.id.description_layout);
        descriptionText = (TextView) contentView.findViewById(R.id.tv_description);
    }

    /**
     * Built in field initialisers, so they exist before any lifecycle method starts a request;
     * each takes this activity as both constructor arguments.
     */
    BaseHttpTask detailCallback = new PointDetailCallback(this, PointDetailActivity.this);
    BaseHttpTask commentCallback = new CommentsLoadCallback(this, PointDetailActivity.this);
    BaseHttpTask refreshCallback = new MoreCommentsCallback(this, PointDetailActivity.this);
    BaseHttpTask sendCallback = new PostCommentCallback(this, PointDetailActivity.this);
    BaseHttpTask pageCallback = new ReadCountCallback(this, PointDetailActivity.this);
    BaseHttpTask zanCallback = new LikeCallback(this, PointDetailActivity.this);

    /**
     * Needs detailModel.point loaded, because the adapter takes the author's id. The adapter is
     * attached before page 1 (20 comments) is requested.
     */
    final void initCommentList() {
        commentAdapter = new PointCommentAdapter(this, detailModel.point.getUser().id, guid);
        commentList.setAdapter(commentAdapter);
        PointTasks.loadComments(guid, 1, 20, 0.0, commentCallback);
    }

    /**
     * Reports the action_point_comment event to Analytics with the application instance as
     * context.
     */
    final void trackComment() {
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_point_comment");
    }

    @Override
    protected void initData() {
        super.initData();
        // Title bar taps are routed to this activity's onClick.
        titleBar.setTitleText("观点详情", this);
        titleBar.setLeftBackImage(this);
        titleBar.setRightImage(R.drawable.more, this);
        guid = getIntent().getStringExtra("guid");
        final int userId = getIntent().getIntExtra("userId", -1);
        fromSort = getIntent().getBooleanExtra("from_sort", false);
        // The emoticon panel's minimum height comes from the emoticon_panel_height dimension.
        inputLayout.initEmoticons(this, false);
        inputLayout.setBottomViewMinHeight(getResources().getDimensionPixelOffset(R.dimen.emoticon_panel_height));
        // The loading view stays visible until the detail request, sent with the argument 1, is
        // answered.
        setLoadingState(false);
        PointTasks.loadDetail(guid, 1, detailCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The like icon and the category text go through onClick; the head image, the send button
        // and the list gestures each get their own listener object built with this activity.
        zanIcon.setOnClickListener(this);
        classifyText.setOnClickListener(this);

        headImage.setOnClickListener(new PointAuthorClickListener(this));
        inputLayout.setOnSendBtnClickListener(new SendCommentListener(this, inputLayout));
        // Both pull to refresh and pull to load more are enabled, and both are handled by
        // CommentListLoadListener.
        commentList.setPullLoadEnable(true);
        commentList.setPullRefreshEnable(true);
        commentList.setOnRefreshListener(new CommentListLoadListener(this));
    }

    @Override
    protected void findViews() {
        // inputLayout, contentLayout and titleBar are all set, and the bar initialised, before
        // super.findViews() is called; keep this order.
        initStatusBarTint();
        inputLayout = (PointInputLayout) findViewById(R.id.input_box);
        // The input box is also the content layout the base class works with.
        contentLayout = inputLayout;
        titleBar = (TitleBar) findViewById(R.id.my_titlebar);
        titleBar.init();
        super.findViews();
        boardLayout = (RelativeLayout) findViewById(R.id.board_layout);
        loadingView = findViewById(R.id.view_listview_loading);
        commentList = (XListView) findViewById(R.id.comment_list);
        // Inflated without a parent, bound, then added as a list header so the point scrolls
        // together with its comments.
        View pointDetailView = LayoutInflater.from(this).inflate(R.layout.item_pager_point_detail, null);
        bindViews(pointDetailView);
        commentList.addHeaderView(pointDetailView);
    }

    /**
     * Each listener is created once, with this activity; the first one is handed to the menu
     * dialog in onClick.
     */
    View.OnClickListener moreClickListener = new PointDetailMenuListener(this);
    View.OnClickListener reportClickListener = new ShareClickListener(this);
    View.OnClickListener deleteClickListener = new ShareOptionAListener(this);
    View.OnClickListener shareClickListener = new ShareOptionBListener(this);
    View.OnClickListener copyClickListener = new ShareImageListener(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the Tencent SDK so it can deliver QQ results to qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onBackPressed() {
        // The back key goes to the input layout first; the default back handling runs only when
        // toggleBottomView returns false.
        if (!inputLayout.toggleBottomView()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow always works; every other id is handled only once detailModel and its
        // point exist, because those branches dereference them. For example, tapping like before
        // the detail arrives does nothing.
        if (view.getId() == R.id.iv_left_titlebar || (detailModel != null && detailModel.point != null)) {
            switch (view.getId()) {
                case R.id.iv_point_zan:
                    // Disabled before any request to block repeated taps; if the point is already
                    // liked, it stays disabled and nothing is sent. Status code 3 is the value
                    // sent for a like.
                    zanIcon.setEnabled(false);
                    if (detailModel.point.getIslaud().intValue() != 1) {
                        PointTasks.updateStatus(detailModel.point.getGuid(), 3, zanCallback);
                    }
                    break;
                case R.id.iv_right_titlebar:
                    // The dialog receives the secretary flag, the iskeep value and whether the
                    // logged-in account wrote this point.
                    moreDialog = PointMenuDialog.createMenuDialog(this, isSecretary,
                            detailModel.point.getIskeep().intValue(), detailModel.point.getUser().id == Account.getAccount().id,
                            moreClickListener);
                    break;
                case R.id.iv_left_titlebar:
                    finish();
                    break;
                case R.id.tv_point_classify: {
                    // Opens the category screen with its category, title and desc, and closes this
                    // one; when opened with from_sort true, the tap is ignored.
                    if (!fromSort) {
                        Intent intent = new Intent(this, PointSortDetailActivity.class);
                        intent.putExtra("category", detailModel.category);
                        intent.putExtra("title", detailModel.title);
                        intent.putExtra("desc", detailModel.desc);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // this activity's whole lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_point_detail);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the menu dialog and any adapter dialog first. The tencent instance is released
        // only if it was ever created.
        DialogUtils.dismissDialog(moreDialog);
        if (commentAdapter != null) {
            commentAdapter.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
        if (tencent != null) {
            tencent.releaseResource();
        }
        if (pointList != null) {
            LingAiApplication.getInstance2().getDao().getPointDao().insertOrReplaceInTx(pointList);
        }
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. On COMMENT_SENT it counts the comment, raises the
     * point's comment count by one locally and reloads page 1 of 20; every other code is ignored.
     */
    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.COMMENT_SENT) {//评论成功
            ++addedCount;
            detailModel.point.setCommnum(detailModel.point.getCommnum() + 1);
            PointTasks.loadComments(guid, 1, 20, 0.0, commentCallback);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Emoticon animations are paused here and resumed in onResume.
        EmoticonTextView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }
}
