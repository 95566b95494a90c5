/*
 * The settings hub screen. initListeners attaches this activity as the click listener to every row
 * listed in ROW_IDS, and onClick maps each row's id to the screen it opens. The logout button does
 * not log out at once: it opens a bottom menu with only a confirm and a cancel button. The menu's
 * SettingClickListener holds this activity, and the confirm choice ends in handleFirstButton,
 * which starts the logout request, opens the login screen and closes this one.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.module.space.activity.dialog.SpaceDialogs;

/**
 * 设置: opens the setting screens (notices, account binding, individuation, recovery code, pass
 * account, feedback, about) and logs out after a confirming menu.
 */
public class SettingActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_setting, because initListeners calls setOnClickListener
     * on findViewById's result with no null check. A new row needs its id here and a case in
     * onClick.
     */
    private static final int[] ROW_IDS = {R.id.rl_notice, R.id.rl_account_bind, R.id.rl_individuation,
            R.id.rl_recover, R.id.rl_bind_dyt, R.id.rl_feedback, R.id.rl_about, R.id.btn_logout};

    /**
     * Holds the dialog of the latest logout menu. It is replaced each time the menu opens.
     */
    Dialog menuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentLayout runs before the base class's initData and initListeners need the views.
        // Those hooks find the rows by id, so the layout must already be set.
        setContentLayout(R.layout.activity_setting);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("设置", null);
        titleBar.showBackButton();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no case is ignored.
        switch (v.getId()) {
            case R.id.rl_notice:
                startActivity(new Intent(this, NoticeSetActivity.class));
                break;
            case R.id.rl_account_bind:
                startActivity(new Intent(this, AccountBindActivity.class));
                break;
            case R.id.rl_individuation:
                startActivity(new Intent(this, IndividuationActivity.class));
                break;
            case R.id.rl_recover:
                startActivity(new Intent(this, RecoverShowActivity.class));
                break;
            case R.id.rl_bind_dyt:
                startActivity(new Intent(this, BindDytActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutLingaiActivity.class));
                break;
            case R.id.btn_logout:
                showLogoutMenu();
                break;
        }
    }

    private void showLogoutMenu() {
        // The shared five-button bottom menu is reused. Only the first button (logout) and the
        // fifth button (cancel) stay visible.
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_bottom_menu_five2, null);
        // The same listener object is set on both visible buttons and holds this activity.
        SettingClickListener listener = new SettingClickListener(this);
        TextView first = (TextView) menuView.findViewById(R.id.first_button);
        first.setText("退出登录");
        first.setOnClickListener(listener);
        // GONE, not INVISIBLE, so the hidden buttons take no space in the menu.
        menuView.findViewById(R.id.second_button).setVisibility(View.GONE);
        menuView.findViewById(R.id.third_button).setVisibility(View.GONE);
        menuView.findViewById(R.id.forth_button).setVisibility(View.GONE);
        TextView cancel = (TextView) menuView.findViewById(R.id.fifth_button);
        cancel.setText("取消");
        cancel.setOnClickListener(listener);
        // showDialogWindow gets a new Dialog each time, so every press of the logout button builds
        // a new menu.
        menuDialog = SpaceDialogs.showDialogWindow(this, menuView, new Dialog(this));
    }

    /** 退出登录: the account's login state is cleared and the login screen replaces the app's screens. */
    final void handleFirstButton() {
        // The logout request is started with an anonymous BaseHttpTask that overrides nothing. Its
        // outcome is not awaited, and the login screen opens right away.
        RegLoginTaskLauncher.startLogoutTask(new BaseHttpTask(this) {});
        startActivity(LoginActivity.createIntent(this));
        // Finishing removes the settings screen, so Back does not return to it after logout.
        finish();
    }
}
