/*
 * Shows and changes the chat settings for one user, who is handed over through an application-wide
 * tag rather than the intent. It reads three bits of user.relation: 0x2 means blocked, 0x10 means
 * star friend and 0x20 means circle member. These bits set the labels, the visibility of the star
 * row and the switch state. Row clicks and the switch start RequestLauncher calls, each paired
 * with a callback field built from this activity. EventBus relation events and the remark editor's
 * result update user in place and redraw through bindUser.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.IdSequence;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.session.activity.popup.DialogHelper;
import com.zallarix.lingai.module.space.activity.UserInfoCustomActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;
import com.zallarix.lingai.view.LingaiSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 一句话相关设置
 *
 */
public class WhisperSettingActivity extends TitleActivity implements
        View.OnClickListener,
        LingaiSwitchButton.SwitchListener {
    private View userInfoLayout;// 个人信息界面
    private View userNickLayout;// 备注昵称
    private View markUserLayout;// 标为星标朋友
    private View addCircleLayout;// 加入领爱圈
    private View removeRecordLayout;// 删除聊天记录
    private View blockUserLayout;// 禁止复聊
    private View blockInformLayout;// 投诉用户
    private TextView nickText;
    private TextView markUserText;
    private TextView addCircleText;
    private LingaiSwitchButton blockSwitch;
    /**
     * Shown and hidden together with markUserLayout, following circle membership.
     */
    private View markUserDeadline;

    /**
     * Taken from the application tag in initData; the activity finishes when it is null.
     */
    User user;
    /**
     * A single slot shared by the remove-from-circle dialog and the record dialog; each new one
     * replaces the earlier one, and onDestroy dismisses whatever is left.
     */
    Dialog dialog;
    /**
     * Each toggle has a separate callback for each direction, chosen by the current relation bit
     * when the request is sent.
     */
    BaseHttpTask unmarkStarCallback = new ShowCaseTabClickListener(this, this);
    BaseHttpTask markStarCallback = new ShowCaseRequestCallback(this, this);
    BaseHttpTask circleCallback = new ShowCasePageCallback(this, this);
    BaseHttpTask joinCircleCallback = new SocialCallback(this, this);
    View.OnClickListener nickClickListener = new NickClickListener(this);
    View.OnClickListener recordDialogListener = new RecordDialogListener(this);
    BaseHttpTask unblockCallback = new UnblockCallback(this, this);
    BaseHttpTask blockCallback = new ShowCaseBoyRefreshListener(this, this);

    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, WhisperSettingActivity.class);
        // The User goes into an application tag, not the intent, so only the most recent
        // createIntent call's user can be read back in initData.
        LingAiApplication.getInstance2().putTag(IdSequence.thirdId, user);
        return intent;
    }

    /**
     * 是否屏蔽
     */
    private void toggleBlock() {
        // Bit 0x2 of relation marks blocking: relation 0x12 (18) is blocked, 0x10 (16) is not.
        boolean blocked = (user.relation & 2) > 0;
        if (blocked) {
            RequestLauncher.setFollow(false, user, unblockCallback);
        } else {
            RequestLauncher.setFollow(true, user, blockCallback);
        }
    }

    /**
     * The showTip argument is not read; only relation and the name drive the display.
     */
    public void bindUser(User user, boolean showTip) {
        LogHelper.verbose("test", user.relation + " ");

        // For relation 0x32 (50) all three flags are true; for 0x20 only circle membership is, so
        // the star row shows with its "mark" label.
        boolean starFriend = (user.relation & 0x10) > 0;
        boolean blocked = (user.relation & 2) > 0;
        boolean isCycleFriend = (user.relation & 0x20) > 0;
        nickText.setText(user.getName());
        // The star-friend row and its divider appear only for circle members.
        if (isCycleFriend) {
            addCircleText.setText("移出领爱圈");
            markUserLayout.setVisibility(View.VISIBLE);
            markUserDeadline.setVisibility(View.VISIBLE);
        } else {
            addCircleText.setText("加入领爱圈");
            markUserLayout.setVisibility(View.GONE);
            markUserDeadline.setVisibility(View.GONE);
        }
        if (starFriend) {
            markUserText.setText("取消标为星标朋友");
        } else {
            markUserText.setText("标为星标朋友");
        }
        // The switch state mirrors the blocked bit.
        if (blocked) {
            blockSwitch.setSwitchState(true);
        } else {
            blockSwitch.setSwitchState(false);
        }
    }

    @Override
    public void onSwitchChanged(LingaiSwitchButton switchButton, boolean isChecked) {
        // Only the block switch is handled; any other switch reporting here is ignored.
        if (switchButton == blockSwitch) {
            toggleBlock();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The tag is written by createIntent, so starting this activity any other way leaves user
        // null.
        user = (User) LingAiApplication.getInstance2().getTag(IdSequence.thirdId);
        titleBar.showBackButton();
        titleBar.setTitle("聊天详情", this);
        // finish is called after the title bar is set up, and no user-dependent work runs on this
        // path.
        if (user == null) {
            finish();
        } else {
            // Work on the user is handed to a helper created with this activity and run with the
            // user.
            new ShowCaseBoyCallback(this).execute(user);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        userInfoLayout.setOnClickListener(this);
        userNickLayout.setOnClickListener(this);
        markUserLayout.setOnClickListener(this);
        addCircleLayout.setOnClickListener(this);
        removeRecordLayout.setOnClickListener(this);
        blockUserLayout.setOnClickListener(this);
        blockInformLayout.setOnClickListener(this);
        // The block row gets a click listener but has no case in onClick; blocking is driven by
        // the switch.
        blockSwitch.setOnSwitchListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        userInfoLayout = findViewById(R.id.user_info_layout);
        userNickLayout = findViewById(R.id.user_nick_layout);
        markUserLayout = findViewById(R.id.mark_user_layout);
        addCircleLayout = findViewById(R.id.add_circle_layout);
        removeRecordLayout = findViewById(R.id.remove_record_layout);
        blockUserLayout = findViewById(R.id.block_user_layout);
        blockInformLayout = findViewById(R.id.block_inform_layout);
        nickText = (TextView) findViewById(R.id.user_nick_text);
        markUserText = (TextView) findViewById(R.id.mark_user_text);
        addCircleText = (TextView) findViewById(R.id.add_circle_text);
        blockSwitch = (LingaiSwitchButton) findViewById(R.id.switch_button_block_user);
        markUserDeadline = findViewById(R.id.mark_user_deadline);
    }


    public void toggleStarFriend() {
        // Uses bit 0x10: with it set the request unmarks the star and uses unmarkStarCallback,
        // otherwise it marks the star and uses markStarCallback.
        boolean alreadyStarFriend = (user.relation & 0x10) > 0;
        if (alreadyStarFriend) {
            RequestLauncher.setBlocked(false, user, unmarkStarCallback);
        } else {
            RequestLauncher.setBlocked(true, user, markStarCallback);
        }
    }

    public void toggleCircle() {
        // Leaving the circle asks for confirmation, while joining sends the request at once.
        boolean isCycleFriend = (user.relation & 0x20) > 0;
        if (isCycleFriend) {
            ShowCaseGirlRefreshListener listener = new ShowCaseGirlRefreshListener(this);
            // gender 0 picks "他" and any other value picks "她".
            String tip = "移出后，你将不能在领爱圈看到" + (user.gender == 0 ? "他" : "她") + "的动态";
            // Any dialog still open is dismissed first so the field never loses track of a visible
            // dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
            // The confirm button runs ShowCaseGirlRefreshListener; cancel has no listener and only
            // closes the dialog.
            dialog = com.zallarix.lingai.birthday.DialogUtils.showTipsDialog(this, "提示", tip, "取消", null, "移出", listener);
            dialog.show();
        } else {
            RequestLauncher.setCircleFollow(true, user, joinCircleCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 31 matches the one used when the remark editor is opened in onClick.
        if (requestCode == 31
                && resultCode == Activity.RESULT_OK) {
            // 如果是修改备注请求，则使用备注
            String remark = data.getStringExtra("result");
            // The remark is applied to user and redrawn first, then stored through the relation
            // DAO and announced on EventBus.
            user.setRemark(remark);
            bindUser(user, true);
            // 保存备注
            LingAiApplication.getInstance2().getDao().getRelationDao().updateRemark(user.getId(), remark);
            // The event carries user.getName() read after setRemark, so receivers get the name as
            // it stands once the remark is set.
            EventBus.getDefault().post(new AppEvent(EventType.REMARK_CHANGED, user.getName()));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Views not listed here, including the block row, fall through without doing anything.
            case R.id.user_info_layout:
                //查看用户空间
                UserSpaceActivity.startUserSpace(this, user.getId());
                break;
            case R.id.user_nick_layout:// 备注信息
                intent = new Intent(this, UserInfoCustomActivity.class);
                intent.putExtra("title", "备注昵称");
                intent.putExtra("type", 3);
                intent.putExtra("param", "" + user.getId());
                intent.putExtra("content", user.getName());
                // The editor receives type 3, the user id as a string and the current name, and
                // its reply comes back in onActivityResult.
                startActivityForResult(intent, 31);
                break;
            case R.id.mark_user_layout:// 标为星标朋友
                toggleStarFriend();
                break;
            case R.id.add_circle_layout: // 加入领爱圈
                toggleCircle();
                break;
            case R.id.remove_record_layout: //删除聊天记录
                // An older dialog is dismissed before the shared slot is reused.
                DialogUtils.dismissDialog(dialog);
                dialog = DialogHelper.showReportDialog(this, recordDialogListener);
                break;
            case R.id.block_inform_layout: // 投诉用户
                // The report dialog is not stored in the dialog field, so onDestroy does not
                // dismiss it.
                SpaceDialogs.createReportDialog(this, user, null, 0);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initData, so user may still be unset if an event arrives this
        // early.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_whisper_setting);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before unregistering so nothing shown outlives the activity.
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both relation events are handled the same way, and only for the user on screen.
     */
    public void onEventMainThread(AppEvent event) {
        int flag = event.getCode();
        if (flag == EventType.RELATION_UPDATED) {
            Bundle bundle = (Bundle) event.getData();
            int userId = bundle.getInt("userId", -1);
            int relation = bundle.getInt("contact", -1);
            // -1 is the default when "contact" is missing, so events without a relation value are
            // ignored.
            if (relation != -1 && user.id == userId) {
                user.relation = relation;
                bindUser(user, false);
            }
        } else if (flag == EventType.RELATION_CHANGED) {
            Bundle bundle = (Bundle) event.getData();
            int userId = bundle.getInt("userId", -1);
            int relation = bundle.getInt("contact", -1);
            if (relation != -1 && user.id == userId) {
                user.relation = relation;
                bindUser(user, false);
            }
        }
    }
}
