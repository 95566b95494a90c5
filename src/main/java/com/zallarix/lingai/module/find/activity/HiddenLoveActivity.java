/*
 * Shows the anonymous-crush page: an explanation text with a tappable phone-binding phrase and
 * highlighted phrases, a pulsing icon, a remaining-chance counter and a send button. initListeners
 * and initData read the view fields that findViews assigns, so findViews has to run first.
 * initData builds the explanation text, starts the icon animation and requests city data, which is
 * delivered to HiddenLoveDataCallback holding this activity. The send button branches on
 * phoneBound and chanceCount, either opening PhoneContactHiddenLoveActivity with request code 1 or
 * showing a tips dialog. onActivityResult takes the new count back from request 1 and marks the
 * phone as bound on request 2.
 */
package com.zallarix.lingai.module.find.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.stats.Analytics;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;

import java.util.HashMap;

public class HiddenLoveActivity extends TitleActivity implements View.OnClickListener {

    View layoutRoot;
    private ImageView hiddenIcon;
    TextView expressingLove;
    private TextView chanceCountView;
    private View expandLayout;
    private ImageView expandArrow;
    TextView explanationView;
    /**
     * Started by toggleExplanation; onDestroy cancels both animators when they are non-null.
     */
    ObjectAnimator expandAnimator;
    ObjectAnimator collapseAnimator;
    private Account account;

    /**
     * Starts true. While true, the next toggle expands, but only if the explanation view currently
     * has zero height; while false, the next toggle collapses.
     */
    Boolean expanded = true;
    private int highlightColor;
    // 是否绑定了手机号码
    boolean phoneBound = false;
    // 当前的暗恋次数
    int chanceCount = 0;
    private Animation scaleAnimation;
    Dialog dialog;

    int pendingCount = 0;


    /**
     * Writes a fixed pixel height into the explanation view's layout params. The cast requires the
     * view's parent to be a RelativeLayout, otherwise it throws ClassCastException.
     */
    void setExplanationHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) explanationView.getLayoutParams();
        params.height = height;
        explanationView.setLayoutParams(params);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        expressingLove.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        expandArrow.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        layoutRoot = findViewById(R.id.view_layout);
        hiddenIcon = (ImageView) findViewById(R.id.hidden_icon);
        expressingLove = (TextView) findViewById(R.id.expressing_love);
        chanceCountView = (TextView) findViewById(R.id.expressing_chance_count);
        expandLayout = findViewById(R.id.layout_expand);
        expandArrow = (ImageView) findViewById(R.id.imageview_expand);
        explanationView = (TextView) findViewById(R.id.textview_explanation);
    }

    private void reportPageView() {
        OncePerDayToast.showOncePerDay("HiddenLoveActivity","uv_crush");
    }

    // 设置说明文字中的绑定手机链接和高亮文字
    private void setExplanation() {
        String content = getResources().getString(R.string.content_hidden_love_explanation);
        SpannableString text = new SpannableString(content);
        // The string resource must contain this phrase: indexOf returns -1 when it is absent, and
        // setSpan throws for a negative start. The same range then gets both the click span and
        // the blue colour span.
        int start = content.indexOf("绑定手机");
        text.setSpan(new BindPhoneSpan(this), start, start + "绑定手机".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xFF25B2FF), start,
                start + "绑定手机".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String[] highlightTexts = new String[]{"不会知道你是谁",
                "暗示对方"};

        // Unlike the link phrase, a missing highlight phrase is skipped by the start >= 0 check.
        // For example, a phrase of length 4 found at index 10 is coloured over the range 10 to 14.
        for (int i = 0; i < highlightTexts.length; i++) {
            String highlightText = highlightTexts[i];
            start = content.indexOf(highlightText);
            LogHelper.info("setExplanation", "i= " + i + " text= " + highlightText + " start= " + start);
            if (start >= 0)
                text.setSpan(new ForegroundColorSpan(highlightColor), start,
                        start + highlightText.length(), Spannable
                                .SPAN_INCLUSIVE_INCLUSIVE);
        }

        // A transparent highlight colour stops a tapped span from being drawn with the default
        // selection background.
        explanationView.setHighlightColor(getResources().getColor(R.color.transparent));
        explanationView.setText(text);
        // make links work
        explanationView.setMovementMethod(LinkMovementMethod.getInstance());
        // Queued on the view's message queue, so it runs after this method returns and the new
        // text has been set.
        explanationView.post(new ExplanationSetupRunnable(this));
    }

    /**
     * When expanded is true and the view already has a non-zero height, a tap does nothing. The
     * arrow image, the animator and the posted runnable always change together in each branch.
     */
    private void toggleExplanation() {
        if (expanded) {
            if (explanationView.getHeight() == 0) {
                expanded = false;
                expandArrow.setImageResource(R.drawable.anlian_arrow_);
                expandAnimator.start();
                explanationView.post(new ExpandRunnable(this));
            }
        } else {
            expanded = true;
            expandArrow.setImageResource(R.drawable.anlian_arrow);
            collapseAnimator.start();
            explanationView.post(new CollapseRunnable(this));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be set before setExplanation below, which reads highlightColor for the highlight
        // spans.
        highlightColor = Color.parseColor("#606d8f");
        scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.hidden_love_scale);
        titleBar.setTitle("暗恋", this);
        titleBar.show();
        setExplanation();
        hiddenIcon.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        account = LingAiApplication.getAccount();
        // messageListener is assigned in its field initializer when the activity is constructed,
        // so it is already non-null here even though it is declared further down.
        FindTaskLauncher.loadCityList(messageListener);

        reportPageView();
    }

    private ErrorToaster messageListener = new HiddenLoveDataCallback(this, this);

    /**
     * The empty-string concatenation turns the int into text. setText(int) would treat the number
     * as a resource id instead.
     */
    public void updateChanceCount() {
        chanceCountView.setText("" + chanceCount);
    }

    /**
     * Reads the gender from Account.getAccount() rather than from the account field. Gender 0 is
     * reported as "man" and any other value as "woman".
     */
    private void reportCrushMessage() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        Account account = Account.getAccount();
        if (account.getGender() == 0) {
            hashMap.put("gender", "man");
        } else {
            hashMap.put("gender", "woman");
        }
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_crush_message", hashMap);
    }

    private void reportCrushCount() {
        OncePerDayToast.showOncePerDayLegacy("user_crush","count_crush_user");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the contact picker launched from onClick; request 2 marks the phone as
        // bound.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                reportCrushMessage();
                reportCrushCount();
                // If the picker omits "leftNum", the current count is kept as the default. For
                // example, with 3 chances left and a returned value of 2, the counter shows 2.
                chanceCount = data.getIntExtra("leftNum", chanceCount);
                updateChanceCount();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                phoneBound = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The arrow and the layout around it share one toggle.
        switch (v.getId()) {
            case R.id.layout_expand:
            case R.id.imageview_expand:
                toggleExplanation();
                break;
            case R.id.expressing_love:
                // Without a bound phone, the only path is the bind prompt. With a bound phone, the
                // picker opens only while chanceCount is positive and receives that count as
                // "leftNum".
                if (phoneBound) {
                    if (chanceCount > 0) {
                        Intent intent = new Intent(this, PhoneContactHiddenLoveActivity.class);
                        intent.putExtra("leftNum", chanceCount);
                        startActivityForResult(intent, 1);
                    } else if (account != null && account.level == 14) {
                        dialog = DialogUtils.showTipsDialog(this, "提示", "您的暗恋次数已经用光了，成为svip可以拥有更多匿名表白机会!", "我知道了",
                                null, "成为svip", new SvipMoreClickListener(this));
                        dialog.show();
                    } else {
                        dialog = DialogUtils.showTipsDialog(this, "提示", "您太厉害了，把所有的匿名表白机会都用光啦！", null, null, "我知道了", null);
                    }
                } else {
                    dialog = com.zallarix.lingai.birthday.DialogUtils.showTipsDialog(this, "提示", "使用暗恋功能需绑定手机号", "否",
                            null, "是", new BindPhoneClickListener(this));
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hidden_love_);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to the finishing activity.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
        if (scaleAnimation != null) scaleAnimation.cancel();
        if (expandAnimator != null) expandAnimator.cancel();
        if (collapseAnimator != null) collapseAnimator.cancel();
    }

}
