/*
 * Runs a daily quiz screen: it loads a question for one of two tabs, shows its answer options,
 * switches to a result panel with a timed answer lock, and offers sharing. Tab clicks and the
 * next-question button call FindTaskLauncher.loadPhotoWall with tabIndex as the second argument
 * and answerCallback as the receiver. The lists rightAnswers and wrongAnswers decide what happens
 * on back. With no answers the screen closes. Otherwise a menu offers to share the right, wrong or
 * review questions. That choice is stored in shareType, and getSharePath reads it to pick either
 * the current question's cached image or a freshly rendered JPEG of a question list.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.R;
import com.zallarix.stats.Analytics;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.SchoolAnsOptionAdapter;
import com.zallarix.lingai.module.find.activity.view.AnsLinLayout;
import com.zallarix.lingai.module.find.activity.view.ScreenLayout;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;
import com.zallarix.lingai.module.find.model.SchoolTodayDataModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.view.imageview.PressImgView;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.WrapHeightListView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 学堂答题页面
 */
public class SchoolActivity extends TitleActivity implements View.OnClickListener {
    /**
     * 显示问题的图片控件
     */
    ImageView questionImage;

    /**
     * 显示问题的文字控件
     */
    TextView questionText;
    /**
     * The two title-bar tabs; refreshTabs colours them from leftTabActive.
     */
    TextView leftTabText, rightTabText;
    WrapHeightListView answerList;
    ImageView completeImage;
    SchoolAnsOptionAdapter answerAdapter;
    /**
     * True while the left tab is selected; it is kept in step with tabIndex by the tab clicks.
     */
    boolean leftTabActive = true;
    Button nextQuestionButton;
    Button helpButton;
    /**
     * Three panels: question and answers, the per-question result, and the completion view.
     * findViews hides the last two at start.
     */
    View questionAnswerView, resultView, completeView;
    ImageView resultImage;
    ImageView errorLockImage;
    TextView unlockStatusText;
    TextView trueAnswerText;
    TextView descriptionText;
    View resultContentView;
    TextView resultScoreLevelText;
    TextView weekScoreText;
    Context context;

    /**
     * 当前问题的对象，包含了问题的ID，描述，以及所有的问题项目
     */
    SchoolQuesModel currentQuestion;

    private Skin skinTheme;
    private ScreenLayout screenLayout;
    Tencent tencentApi;
    IUiListener tencentListener;
    private TextView helpText;
    Dialog dialog;
    private Account account;
    /**
     * 分享时生成图片的位图
     */
    Bitmap shareBitmap;
    private Button scoreBoardButton;
    private PressImgView shareQzoneImage;
    private PressImgView completeShareQzoneImage;
    private PressImgView shareQqImage;
    private PressImgView completeShareQqImage;
    private PressImgView shareWechatTimelineImage;
    private PressImgView completeShareWechatTimelineImage;
    private PressImgView shareWechatSessionImage;
    private PressImgView completeShareWechatSessionImage;
    Handler handler;
    /**
     * Tab sent to the server with each question request: 0 for the left tab, 1 for the right.
     */
    private int tabIndex;
    /**
     * Chooses the share source in getSharePath: -1 is the current question's cached image; 1, 2
     * and 3 render rightAnswers, wrongAnswers and reviewAnswers.
     */
    private int shareType = -1;
    private Button completeScoreButton;
    /**
     * Set to true only by showShareDialog, when sharing a question list. Every direct share button
     * and the help entries reset it to false.
     */
    boolean shareMode = false;
    /**
     * Receives every loadPhotoWall response started from this screen.
     */
    private ErrorToaster answerCallback = new SchoolQuesCallback(this, this);
    /**
     * The four share listeners go to DialogUtils.showShareMenu in this order. onClick also calls
     * them directly for the matching share icons; the timeline one also serves the help button.
     */
    View.OnClickListener qqShareListener = new SchoolShareSaveClickListener(this);
    View.OnClickListener qzoneShareListener = new SchoolShareBitmapClickListener(this);
    View.OnClickListener wechatSessionShareListener = new SchoolShareQzoneClickListener(this);
    View.OnClickListener timelineShareListener = new SchoolShareTargetClickListener(this);
    /**
     * Answered questions grouped for sharing. The back handling reads only the sizes of the first
     * two.
     */
    ArrayList<SchoolQuesModel> rightAnswers = new ArrayList<>();
    ArrayList<SchoolQuesModel> wrongAnswers = new ArrayList<>();
    ArrayList<SchoolQuesModel> reviewAnswers = new ArrayList<>();


    BaseHttpTask shareCallback = new SchoolAnswerCallback(this, this);
    /**
     * Passed to FindTaskLauncher.checkVersion on start and on each next question.
     */
    private BaseHttpTask todayDataCallback = new SchoolTodayDataCallback(this, this);
    SchoolTodayDataModel todayData;

    /**
     * 将模型中的选项与其回复内容显示到控件中
     *
     * @param ans_linlayout 装配的容器
     * @param sqmodels      数据源
     */
    private void fillAnswerLayout(LinearLayout ans_linlayout, ArrayList<SchoolQuesModel.AnswersModel> sqmodels) {
        // Cleared first so a reused container never holds rows from an earlier question.
        ans_linlayout.removeAllViews();
        AnsLinLayout temp = null;
        for (int i = 0; i < sqmodels.size(); i++) {
            temp = (AnsLinLayout) View.inflate(this, R.layout.item_la_ans_layout2, null);
            TextView item_text = (TextView) temp.findViewById(R.id.item_text);
            TextView ans_text = (TextView) temp.findViewById(R.id.ans_text);
            item_text.setText(sqmodels.get(i).option);
            ans_text.setText(sqmodels.get(i).answer);

            // Rows are added at index i, which keeps the model order; each row's tag holds the
            // same index.
            ans_linlayout.addView(temp, i);
            temp.setTag(i);
        }

        // Only the last row built is handed to screenLayout. For an empty list temp stays null,
        // and null is passed.
        screenLayout.setAnsLinLayout(temp);

    }

    /**
     * 访问学堂的页面统计
     */
    private void logPageView() {
        // Counts a page visit under a once-per-day key for this screen.
        OncePerDayToast.showOncePerDay("SchoolActivity", "uv_school");
    }

    /**
     * 答题行为统计
     */
    final void logAnswerAction() {
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_school_answer");
    }

    /**
     * 点击回答的人数统计
     */
    final void logAnswerCount() {
        OncePerDayToast.showOncePerDayLegacy("school_answer", "count_school_answer_user");
    }

    /**
     * 显示退出时的分享菜单
     */
    private void showShareMenu() {
        // Both counts come from the shared lists and pick one of three menu layouts below.
        int right = rightAnswers.size();
        int errorNum = wrongAnswers.size();
        View view = View.inflate(this, R.layout.view_bottom_menu_five2, null);
        //菜单标题
        TextView first = (TextView) view.findViewById(R.id.first_button);
        //分享正确题目的按钮
        TextView second = (TextView) view.findViewById(R.id.second_button);
        //分享错误题目的按钮
        TextView third = (TextView) view.findViewById(R.id.third_button);
        //分享全部题目的按钮
        TextView forth = (TextView) view.findViewById(R.id.forth_button);
        TextView fifth = (TextView) view.findViewById(R.id.fifth_button);
        //全部答错的分享标题
        String zeroRight = this.getResources().getString(R.string.laqa_share_all_error);
        //全部答对的分享标题
        String allRight = this.getResources().getString(R.string.laqa_share_all_right).replace("N", right + "");
        //部分答对的分享标题
        String halfRight = this.getResources().getString(R.string.laqa_share_half).replace("N", (right + errorNum) + "");
        LogHelper.info("infoRightError", "right:" + right + "errorNum:" + errorNum);
        first.setClickable(false);
        first.setTextAppearance(this, R.style.title_bottom_dialog);
        first.setGravity(Gravity.LEFT);
        first.setPadding(20, 15, 20, 15);
        // Callers only open this menu when at least one question was answered, so one of the three
        // branches always runs. With only right answers just the second button stays, and it maps
        // to code 1. With only wrong answers just the third stays, and it maps to code 2.
        if (right != 0 && errorNum != 0) {
            //按对错分享
            first.setText(halfRight + "");
            second.setText("只分享答对题目");
            third.setText("只分享答错题目");
            forth.setText("分享全部题目");
            fifth.setText("不分享");
        } else if (right != 0 && errorNum == 0) {
            //全部答对时候分享
            first.setText(allRight + "");
            second.setText("分享");
            third.setVisibility(View.GONE);
            forth.setVisibility(View.GONE);
            fifth.setText("不分享");
        } else if (right == 0 && errorNum != 0) {
            //全部答错的时候
            first.setText(zeroRight + "");
            second.setVisibility(View.GONE);
            third.setText("分享");
            forth.setVisibility(View.GONE);
            fifth.setText("不分享");
        }
        // These buttons route to onClick, whose second_button, third_button and forth_button cases
        // call showShareDialog with 1, 2 and 3; the fifth closes the screen.
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        forth.setOnClickListener(this);
        fifth.setOnClickListener(this);

        // Kept in the dialog field so showShareDialog and the fifth button can dismiss it later.
        dialog = DialogUtils.showBottomDialog(this, view);
        dialog.show();
    }

    /**
     * 获取当前问题的分享路径
     *
     * @return 分享文件的路径字符串
     */
    final String getSharePath() {
        String path = null;
        // Default case: the file is expected under the picture cache, named after the current
        // question's brguid.
        if (shareType == -1) {
            path = AppDirs.getPicCacheDir().getAbsolutePath() + "/" + currentQuestion.brguid + ".jpg";
        } else if (shareType == 1) {
            path = saveShareImage(rightAnswers);
        } else if (shareType == 2) {
            path = saveShareImage(wrongAnswers);
        } else if (shareType == 3) {
            path = saveShareImage(reviewAnswers);
        }
        // A null result comes from an unknown shareType or a failed render and write; a path whose
        // file does not exist is also turned into null.
        if (path == null)
            return null;
        File file = new File(path);
        if (file != null && !file.exists())
            return null;
        return path;
    }

    /**
     * 根据当前选中的标签刷新标签的文字颜色和背景
     */
    private void refreshTabs() {
        // Needs skinTheme, set by applySkin, before the first call. The selected tab gets the
        // theme text colour and the underscore-suffixed background; the other tab gets white text.
        leftTabText.setTextColor(leftTabActive ? skinTheme.themeColor : Color.parseColor("#ffffffff"));
        rightTabText.setTextColor(leftTabActive ? Color.parseColor("#ffffffff") : skinTheme.themeColor);
        leftTabText.setBackgroundResource(leftTabActive ? R.drawable.topbanner_left_ : R.drawable.topbanner_left);
        rightTabText.setBackgroundResource(leftTabActive ? R.drawable.topbanner_right : R.drawable.topbanner_right_);
    }

    /**
     * Builds one tall image from a header and one block per question, writes it as a JPEG and
     * returns the path, or null if writing fails.
     */
    public String saveShareImage(ArrayList<SchoolQuesModel> list) {
        // Dismisses whichever dialog is current; dialog must not be null here.
        dialog.dismiss();
        View lv = View.inflate(this, R.layout.view_lashcoll_share, null);
        LinearLayout shareLV = (LinearLayout) lv.findViewById(R.id.share_listview);
        int totalHeight = 0;
        int totalWidth = (int) ScreenUtils.getScreenWidth();
        View shareIMG = View.inflate(this, R.layout.view_lashcoll_share_img, null);
        // These views are never attached to a window, so each is measured at the exact screen
        // width with unbounded height and laid out by hand. Without this, getHeight would return 0
        // and nothing would draw.
        shareIMG.measure(View.MeasureSpec.makeMeasureSpec((int) ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareIMG.layout(0, 0, shareIMG.getMeasuredWidth(), shareIMG.getMeasuredHeight());
        // i collects the total bitmap height, starting with the header.
        int i = 0 + shareIMG.getHeight();
        int index2 = 0;
        ArrayList<View> altlist = new ArrayList<>();
        shareLV.addView(shareIMG);

        LogHelper.info("领爱学堂", shareIMG.getWidth() + "|" + shareIMG.getWidth());
        for (SchoolQuesModel model : list) {
            // index2 grows by 200 per question and is only used to choose the compression argument
            // below.
            index2 += 200;
            View item = View.inflate(this, R.layout.view_laschool_share_itme, null);
            LinearLayout ans = (LinearLayout) item.findViewById(R.id.anses_layout);
            TextView que = (TextView) item.findViewById(R.id.que_text);
            que.setText(model.bricon);
            // Each call also passes that block's last answer row to screenLayout.
            fillAnswerLayout(ans, model.models);
            item.measure(View.MeasureSpec.makeMeasureSpec((int) ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            i = i + item.getHeight();
            shareLV.addView(item);
            altlist.add(item);
            LogHelper.info("领爱学堂", item.getMeasuredHeight() + "|" + item.getMeasuredWidth());
        }

        // Width is the screen width and height is the sum of all block heights. For an empty list
        // only the header is drawn.
        Bitmap bm = Bitmap.createBitmap(totalWidth, i, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(R.color.bg_color));
        // Paints the background colour first so gaps between blocks are not transparent.
        canvas.drawRect(new Rect(0, 0, totalWidth, i), p);
        Paint p2 = new Paint();
        shareIMG.draw(canvas);
        int index = shareIMG.getHeight();
        // Canvas translations add up, so after each draw the origin moves down by the block just
        // drawn, stacking the blocks in list order.
        canvas.translate(0, index);
        for (View tool : altlist) {
            tool.draw(canvas);
            index = tool.getHeight();
            canvas.translate(0, index);
        }

        byte[] data = null;
        // More than 10 questions (index2 over 2000) selects 2000 instead of 1000; 11 questions
        // give index2 = 2200 and therefore 2000.
        data = BitmapUtils.compressToBytes(bm, index2 > 2000 ? 2000 : 1000);
        // The name is fixed, so every list share overwrites the previous image.
        return writeFile(data, AppDirs.getPicCacheDir().getAbsolutePath() + "/" + "schoollist.jpg");
    }

    /**
     * Returns filename on success, or null for null data, a null or empty name, or any exception
     * while creating or writing. FileOutputStream replaces any earlier content.
     */
    public String writeFile(byte[] data, String filename) {
        if (data == null || filename == null || filename.equals(""))
            return null;
        try {
            File file = new File(filename);
            if (!file.exists()) file.createNewFile();

            FileOutputStream output = new FileOutputStream(file);
            output.write(data);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        return filename;
    }

    /**
     * Marks a list share with the menu's code (1, 2 or 3), then swaps the exit menu for the
     * share-target menu.
     */
    public void showShareDialog(int code) {
        shareMode = true;
        shareType = code;
        dialog.dismiss();
        dialog = DialogUtils.showShareMenu(context, qqShareListener, qzoneShareListener, wechatSessionShareListener, timelineShareListener);
        dialog.show();
    }

    /**
     * Stacks the top banner, the given bitmap and the bottom banner vertically. The canvas takes
     * the top banner's width and the summed heights; for heights 200, 800 and 150 it is 1150 tall.
     */
    public void composeShareBitmap(Bitmap bitmap) {
        //合成分享图片并保存到文件
        Bitmap topBg = BitmapFactory.decodeResource(getResources(), R.drawable.img_laschool_share_top);
        Bitmap bottomBg = BitmapFactory.decodeResource(getResources(), R.drawable.img_laschool_share_bottom);
        shareBitmap = Bitmap.createBitmap(topBg.getWidth(), topBg.getHeight() + bitmap.getHeight() + bottomBg.getHeight(), topBg.getConfig());
        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawBitmap(topBg, 0, 0, null);
        canvas.drawBitmap(bitmap, 0, topBg.getHeight(), null);
        canvas.drawBitmap(bottomBg, 0, topBg.getHeight() + bitmap.getHeight(), null);
        String picPath = AppDirs.getPicCacheDir().getAbsolutePath();
        // Saves under the picture cache with the current question's brguid, the same directory and
        // id that getSharePath's default case builds from.
        ImageFileUtil.saveToGallery(shareBitmap, currentQuestion.brguid, picPath, this);
    }

    @Override
    public void applySkin(Skin skin) {
        super.applySkin(skin);
        // Stored for refreshTabs, which runs before any tab click.
        skinTheme = skin;
    }

    @Override
    protected void initData() {
        super.initData();
        // context is used by onClick and showShareDialog to start screens and build the share
        // menu.
        context = this;
        leftTabActive = true;
        account = LingAiApplication.getAccount();
        tabIndex = 0;
        answerAdapter = new SchoolAnsOptionAdapter(this);
        answerList.setAdapter(answerAdapter);
        // First question load for the left tab (tabIndex 0); the same call is repeated for next
        // question and tab switches.
        FindTaskLauncher.loadPhotoWall(-1, tabIndex, -1, -1.0, 1, answerCallback);
        FindTaskLauncher.checkVersion(todayDataCallback);
        // Created here because CountdownTask posts its next tick on this handler.
        handler = new Handler();
        titleBar.setLeftBackImage(SchoolActivity.this);
        titleBar.setRightImage(R.drawable.icon_note_list, SchoolActivity.this);
        // Repeated after findViews because leftTabActive was just reset to true.
        refreshTabs();
        logPageView();
    }

    @Override
    protected void initListeners() {
        // Every control except the answer list goes to this activity's onClick; picking an answer
        // is handled by SchoolItemClickListener.
        super.initListeners();
        helpButton.setOnClickListener(this);
        shareQzoneImage.setOnClickListener(this);
        completeShareQzoneImage.setOnClickListener(this);
        shareWechatTimelineImage.setOnClickListener(this);
        completeShareWechatTimelineImage.setOnClickListener(this);
        shareQqImage.setOnClickListener(this);
        completeShareQqImage.setOnClickListener(this);
        leftTabText.setOnClickListener(this);
        rightTabText.setOnClickListener(this);
        completeScoreButton.setOnClickListener(this);
        answerList.setOnItemClickListener(new SchoolItemClickListener(this));
        nextQuestionButton.setOnClickListener(this);
        weekScoreText.setOnClickListener(this);
        scoreBoardButton.setOnClickListener(this);
        completeShareWechatSessionImage.setOnClickListener(this);
        shareWechatSessionImage.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The tab layout is inflated into titleBar and then set as its centre view, so both tabs
        // sit in the title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.title_bar_center_tab, titleBar);
        titleBar.setCenterView(view);
        leftTabText = (TextView) view.findViewById(R.id.tv_left_tab);
        rightTabText = (TextView) view.findViewById(R.id.tv_right_tab);
        refreshTabs();
        View questionContainerLayout = (View) findViewById(R.id.rl_question);
        // The question area keeps a fixed aspect: height is screen width × 43 / 64, so a
        // 1080-pixel width gives 725 after integer division. -1 is MATCH_PARENT.
        questionContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, getScreenWidth() * 43 / 64));
        questionImage = (ImageView) questionContainerLayout.findViewById(R.id.iv_question);
        questionText = (TextView) questionContainerLayout.findViewById(R.id.tv_question);
        answerList = (WrapHeightListView) findViewById(R.id.answer_list);
        resultView = (View) findViewById(R.id.rl_result);
        questionAnswerView = (View) findViewById(R.id.rl_ques_ans);
        completeView = (View) findViewById(R.id.ll_complete);
        // Only the question panel shows at start; the result and completion panels stay hidden
        // until shown by other code.
        resultView.setVisibility(View.GONE);
        completeView.setVisibility(View.GONE);
        unlockStatusText = (TextView) findViewById(R.id.tv_ans_result);
        resultContentView = findViewById(R.id.rl_result_content);
        resultScoreLevelText = (TextView) findViewById(R.id.tv_result_score_level);
        trueAnswerText = (TextView) findViewById(R.id.tv_true_answer);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        errorLockImage = (ImageView) findViewById(R.id.iv_error_lock);
        scoreBoardButton = (Button) findViewById(R.id.btn_scorebroad);
        nextQuestionButton = (Button) findViewById(R.id.btn_next_ques);
        helpButton = (Button) findViewById(R.id.btn_help);
        weekScoreText = (TextView) findViewById(R.id.tv_week_score);
        completeShareWechatSessionImage = (PressImgView) findViewById(R.id.complete_share_wechat_session_image);
        shareWechatSessionImage = (PressImgView) findViewById(R.id.share_wechat_session_image);
        completeImage = (ImageView) findViewById(R.id.complete_image);
        completeScoreButton = (Button) findViewById(R.id.complete_score_button);
        screenLayout = (ScreenLayout) findViewById(R.id.screen_layout);
        helpText = (TextView) findViewById(R.id.help_text);
        shareQqImage = (PressImgView) findViewById(R.id.share_qq_image);
        completeShareQqImage = (PressImgView) findViewById(R.id.complete_share_qq_image);
        shareQzoneImage = (PressImgView) findViewById(R.id.share_qzone_image);
        completeShareQzoneImage = (PressImgView) findViewById(R.id.complete_share_qzone_image);
        shareWechatTimelineImage = (PressImgView) findViewById(R.id.share_wechat_timeline_image);
        completeShareWechatTimelineImage = (PressImgView) findViewById(R.id.complete_share_wechat_timeline_image);
    }

    /**
     * One tick of the answer-lock countdown. Each run posts a fresh task with one second less on
     * handler, 1000 ms later.
     */
    class CountdownTask implements Runnable {
        private int remainingSeconds;

        public CountdownTask(int seconds) {
            remainingSeconds = seconds;
        }

        @Override
        public void run() {
            // Starting from 3, the label reads 3, 2 and then 1 one second apart, and the third
            // second later this branch unlocks. It hides the lock and help button, shows the true
            // answer, the description and the next button, and switches the result background and
            // icon.
            if (remainingSeconds <= 0) {
                unlockStatusText.setText("解锁成功");
                errorLockImage.setVisibility(View.GONE);
                trueAnswerText.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.VISIBLE);
                nextQuestionButton.setVisibility(View.VISIBLE);
                helpButton.setVisibility(View.GONE);
                resultContentView.setBackgroundColor(Color.rgb(52, 152, 219));
                resultImage.setImageResource(R.drawable.icon_laque_unlock);
            } else {
                unlockStatusText.setText("答案锁定" + "（" + remainingSeconds + "''）");
                handler.postDelayed(new CountdownTask(remainingSeconds - 1), 1000);
            }
        }

    }

    /**
     * Needs questionAnswerView laid out with non-zero size, since createBitmap rejects zero
     * dimensions. The drawing cache is copied into a mutable ARGB_8888 bitmap, so shareBitmap does
     * not depend on the view's cache.
     */
    public void captureAnswerBitmap() {
        shareBitmap = Bitmap.createBitmap(questionAnswerView.getWidth(), questionAnswerView.getHeight(), Bitmap.Config.ARGB_8888);
        questionAnswerView.setDrawingCacheEnabled(true);
        shareBitmap = questionAnswerView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Opens the share-target menu for the current question's image. It does not dismiss an earlier
     * dialog, so callers do that first.
     */
    void showDefaultShareDialog() {
        shareMode = false;
        shareType = -1;
        dialog = DialogUtils.showShareMenu(this, qqShareListener, qzoneShareListener, wechatSessionShareListener, timelineShareListener);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the result to the Tencent SDK only when a listener has been set.
        if (tencentListener != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tv_week_score, btn_scorebroad and complete_score_button all open the ranking screen
            // on tab 3.
            case R.id.tv_week_score:
                Intent intent = new Intent(context, RankBoardActivity.class);
                intent.putExtra("tab", 3);
                startActivity(intent);
                break;
            case R.id.help_text:
                if (dialog != null) {
                    dialog.dismiss();
                }
                shareMode = false;
                shareType = -1;
                showDefaultShareDialog();
                break;
            case R.id.btn_scorebroad:
                Intent intent1 = new Intent(context, RankBoardActivity.class);
                intent1.putExtra("tab", 3);
                startActivity(intent1);
                break;
            case R.id.btn_help:
                shareMode = false;
                shareType = -1;
                // The help button reuses the timeline share listener with the default
                // single-question share.
                timelineShareListener.onClick(helpButton);
                break;
            case R.id.btn_next_ques:
                // Loads a new question on the current tab and refreshes today's data. It then
                // re-enables both tabs and returns from the result panel to the question panel.
                FindTaskLauncher.loadPhotoWall(-1, tabIndex, -1, -1.0, 1, answerCallback);
                FindTaskLauncher.checkVersion(todayDataCallback);
                leftTabText.setEnabled(true);
                rightTabText.setEnabled(true);
                questionAnswerView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);

                break;
            case R.id.share_qq_image:
                shareMode = false;
                shareType = -1;
                qqShareListener.onClick(shareQqImage);
                break;
            case R.id.share_qzone_image:
                shareMode = false;
                shareType = -1;
                qzoneShareListener.onClick(shareQzoneImage);
                break;
            case R.id.share_wechat_session_image:
                shareMode = false;
                shareType = -1;
                wechatSessionShareListener.onClick(shareWechatSessionImage);
                break;
            case R.id.share_wechat_timeline_image:
                shareMode = false;
                shareType = -1;
                timelineShareListener.onClick(shareWechatTimelineImage);
                break;
            case R.id.complete_score_button:
                Intent intent2 = new Intent(context, RankBoardActivity.class);
                intent2.putExtra("tab", 3);
                startActivity(intent2);
                break;
            case R.id.complete_share_qq_image:
                shareMode = false;
                shareType = -1;
                qqShareListener.onClick(completeShareQqImage);
                break;
            case R.id.complete_share_qzone_image:
                shareMode = false;
                shareType = -1;
                qzoneShareListener.onClick(completeShareQzoneImage);
                break;
            case R.id.complete_share_wechat_session_image:
                shareMode = false;
                shareType = -1;
                wechatSessionShareListener.onClick(completeShareWechatSessionImage);
                break;
            case R.id.complete_share_wechat_timeline_image:
                shareMode = false;
                shareType = -1;
                timelineShareListener.onClick(completeShareWechatTimelineImage);
                break;
            // The title-bar back icon behaves like the back key: leave directly if nothing was
            // answered, else show the share menu.
            case R.id.iv_left_titlebar:
                if ((rightAnswers.size() + wrongAnswers.size()) < 1) {
                    finish();
                } else {
                    showShareMenu();
                }
                break;
            case R.id.tv_left_tab:
                // Switching tabs resets tabIndex and refreshes the tab look before requesting a
                // question for that tab.
                leftTabActive = true;
                tabIndex = 0;
                refreshTabs();
                FindTaskLauncher.loadPhotoWall(-1, tabIndex, -1, -1.0, 1, answerCallback);
                break;
            case R.id.tv_right_tab:
                leftTabActive = false;
                tabIndex = 1;
                refreshTabs();
                FindTaskLauncher.loadPhotoWall(-1, tabIndex, -1, -1.0, 1, answerCallback);
                break;
            case R.id.iv_right_titlebar:
                Intent intent4 = new Intent(context, SchoolMyAnsweredActivity.class);

                startActivity(intent4);

                break;
            //只分享答对题目
            case R.id.second_button:
                showShareDialog(1);
                break;
            //只分享答错题目
            case R.id.third_button:
                showShareDialog(2);
                break;
            //分享全部题目
            case R.id.forth_button:
                showShareDialog(3);
                break;
            //不分享并退出
            case R.id.fifth_button:
                // Not sharing closes the menu and leaves the screen.
                dialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_la_school);
    }

    @Override
    protected void onDestroy() {

        // The dialog is dismissed before super.onDestroy so no open dialog outlives the activity.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
        if (tencentApi != null)
            tencentApi.releaseResource();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // getRepeatCount() == 0 ignores auto-repeats from a held back key. The back key is
        // consumed with true; every other key returns false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((rightAnswers.size() + wrongAnswers.size()) < 1) {
                finish();
            } else {
                showShareMenu();
            }
            ret = true;
        }
        return ret;
    }


}
