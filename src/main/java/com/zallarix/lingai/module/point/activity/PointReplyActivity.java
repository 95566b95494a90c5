/*
 * Shows one comment read from the static PointPost.instance and lets the user reply to it or
 * report its author. When that instance is set, initData fills in the author's name, age,
 * location, avatar, badges and name color, an optional quoted reply line with a colored nickname,
 * and the comment text. Sending goes through PointReplyInputListener on the input layout, and
 * replyCallback holds a PointReplyCallback built with this activity. onDestroy clears
 * PointPost.instance unless the activity is being recreated for a configuration change.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.point.activity.view.PointInputLayout;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonString;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;
import com.zallarix.lingai.view.title.TitleBar;
import com.zallarix.stats.Analytics;

/**
 * 评论回复
 */

public class PointReplyActivity extends TitleActivity implements OnClickListener {

    /**
     * Author id of the point from the pointuserid extra, or -1 when absent; it is compared with
     * the commenter's id for the host badge.
     */
    private int pointUserId;
    private TextView userInfoText, nameText, commentTimeText;
    private ImageView levelBadge,  hostBadge;
    private PressImgView headImage;
    private EmoticonTextView commentContent, quoteContent;
    private View timeLayout;
    private Dialog dialog;
    String pointGuid;
    PointInputLayout inputLayout;
    /**
     * Stays null when PointPost.instance was null, which is why the avatar click checks it first.
     */
    PointPost replyData;

    BaseHttpTask replyCallback = new PointReplyCallback(this, this);

    @Override
    protected void initData() {
        super.initData();
        // Emoticons and the panel height are set up before the null check, so the input box is
        // ready even when no comment is shown.
        inputLayout.initEmoticons(this, false);
        inputLayout.setBottomViewMinHeight(getResources().getDimensionPixelOffset(
                R.dimen.emoticon_panel_height));
        // Without PointPost.instance nothing below runs, and the title, labels and comment stay
        // empty.
        if (PointPost.instance != null) {
            pointGuid = getIntent().getStringExtra("pointguid");
            pointUserId = getIntent().getIntExtra("pointuserid", -1);
            replyData = PointPost.instance;
            titleBar.setTitle("评论回复", this);
            titleBar.setDefaultLeft();
            titleBar.setRightText("举报", this);
            titleBar.showRightText();
            User user = replyData.getUser();
            inputLayout.getChatEdit().setHint("回复:" + user.getName());
            nameText.setText(user.getName());
            // Joined with spaces: age 20, province A and city B give "20岁 A B".
            userInfoText.setText(user.age + "岁" + " " + user.province + " "
                    + user.city);
                ImageUtils.displayCircleImage(headImage,user.photo,1000);

            // At level 14 and up an svip badge is shown and the name gets a gender color (gender 0
            // male, any other value female). Below that, the badge is hidden and the name gets
            // #576b95.
            if(user.level >= 14){
                if(user.gender == 0){
                    levelBadge.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(getResources().getColor(R.color.male_name_color));
                }else{
                    levelBadge.setBackgroundResource(R.drawable.svip_female);
                    nameText.setTextColor(getResources().getColor(R.color.female_name_color));
                }
                levelBadge.setVisibility(View.VISIBLE);
            }else{
                levelBadge.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor("#576b95"));
            }
            // Marks a commenter who is also the point's author. With the -1 default it shows only
            // for a user whose id is -1.
            if (user.id == pointUserId) {
                hostBadge.setVisibility(View.VISIBLE);
            } else {
                hostBadge.setVisibility(View.GONE);
            }
            // The quote line appears only when the comment answers another user.
            if (replyData.getReplyUser() != null) {
                User ruser = replyData.getReplyUser();
                String nick = ruser.getName();
                EmoticonString estr = EmoticonString.parseAll(this,
                        "回复" + nick + "：" + replyData.getReplycontent(), -1);
                int color = Color.parseColor("#576b95");
                if(ruser.level >= 14){
                    if(ruser.gender == 0){
                        color = getResources().getColor(R.color.male_name_color);
                    }else{
                        color = getResources().getColor(R.color.female_name_color);
                    }
                }
                // 回复 is two characters, so the span from 2 to 2 + nick.length covers just the
                // nickname. For nick "Ann" it colors indexes 2 to 4 and stops before the colon.
                estr.setSpan(new ForegroundColorSpan(color), 2, 2 + nick.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                quoteContent.setEmoticonString(estr);
                quoteContent.setVisibility(View.VISIBLE);
            } else {
                quoteContent.setVisibility(View.GONE);
            }
            timeLayout.setVisibility(View.VISIBLE);
            commentTimeText.setText(replyData.getTimedesc());
            EmoticonHelper.setEmoticonText(this, commentContent, replyData.getContent(), -1);
            // The report text is hidden on the user's own comments and shown on everyone else's.
            if (user.id == Account.getAccount().id) {
                titleBar.rightText.setVisibility(View.GONE);
            } else {
                titleBar.rightText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headImage.setOnClickListener(this);
        inputLayout.setOnSendBtnClickListener(new PointReplyInputListener(
                this, inputLayout));
    }

    @Override
    protected void findViews() {
        // inputLayout, contentLayout and titleBar are assigned before super.findViews, so the base
        // call already sees them; the other views are looked up after it.
        initStatusBarTint();
        inputLayout = (PointInputLayout) findViewById(R.id.input_box);
        contentLayout = inputLayout;
        titleBar = (TitleBar) findViewById(R.id.my_titlebar);
        super.findViews();
        headImage = (PressImgView) findViewById(R.id.point_head_image);
        nameText = (TextView) findViewById(R.id.tv_nick);
        levelBadge = (ImageView) findViewById(R.id.imageview_head_level);
        hostBadge = (ImageView) findViewById(R.id.iv_point_host);
        userInfoText = (TextView) findViewById(R.id.point_userinfo_text);
        timeLayout = findViewById(R.id.comment_time_layout);
        commentTimeText = (TextView) findViewById(R.id.tv_comment_time);
        commentContent = (EmoticonTextView) findViewById(R.id.tv_comment_content);
        quoteContent = (EmoticonTextView) findViewById(R.id.tv_quote_content);
    }

    @Override
    public void onBackPressed() {
        // While toggleBottomView reports that it closed the bottom panel, the back press is
        // consumed; otherwise the activity closes normally.
        boolean flag = inputLayout.toggleBottomView();
        if (!flag) {
            super.onBackPressed();
        }
    }

    /**
     * Sends the action_point_comment event to Analytics with the application instance.
     */
    final void trackComment() {
        Analytics.onEvent(LingAiApplication.getInstance2(), "action_point_comment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_head_image:
                // Covers the case where setup was skipped because PointPost.instance was null.
                if (replyData == null || replyData.getUser() == null) {
                    return;
                }
                UserSpaceActivity.startUserSpace(this, replyData.getUser().getId());
                break;
            case R.id.tv_right_titlebar:
                // Any earlier dialog is closed before the report dialog for the comment's author
                // and guid opens.
                if (dialog != null) {
                    dialog.dismiss();
                }
                SpaceDialogs.createReportDialog(this, replyData.getUser(),
                        replyData.getGuid(), 3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses setContentView rather than setContentLayout, which is why findViews looks up the
        // title bar itself.
        setContentView(R.layout.activity_reply_comment);
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
        // Cleared after the activity is destroyed so a later launch cannot show stale reply data;
        // kept while the screen is only made again (a rotation), as the new one reads it.
        if (!isChangingConfigurations()) {
            PointPost.instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Emoticon animations pause while the screen is hidden and resume in onResume.
        EmoticonTextView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }

}
