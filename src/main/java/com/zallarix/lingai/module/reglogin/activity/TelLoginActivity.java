/*
 * Phone-number login screen. The get-code button validates the number, disables itself and
 * requests an SMS code; TelLoginCodeCallback then starts a CountdownRunnable that restores the
 * button after the resend delay. The login button validates the number and code, shows a loading
 * dialog and sends the verify request. When no device identifier is stored yet, it first waits for
 * the identifier broadcast. TelLoginCallback reports back through onLoginSuccess, which picks the
 * next screen.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.KeyboardUtils;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.view.skin.Skin;

public class TelLoginActivity extends TitleActivity implements View.OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button bindButton;
    Animation animation;
    ImageView heartLeft;
    ImageView heartRight;
    /**
     * These hold the values read on the last button tap. identifierReceiver reuses them when it
     * sends the delayed verify request.
     */
    String phone;
    String code;

    /**
     * Both callbacks are built with this activity as owner and reach its fields directly, such as
     * loadingDialog and the buttons.
     */
    BaseHttpTask codeCallback = new TelLoginCodeCallback(this, this);
    BaseHttpTask loginCallback = new TelLoginCallback(this, this);
    /**
     * Set when a login starts. The callbacks and onDestroy dismiss it.
     */
    Dialog loadingDialog;

    /**
     * Checks run in order and the first one broken shows its tip. The text must not be empty, must
     * parse as a nonzero long, and must be 11 characters long. A parse failure leaves phoneNum at
     * 0, so "abc" and "0" both get the format tip. "1380013800" parses but fails the length check.
     */
    private boolean checkPhone(String phone) {
        if (phone.equals("")) {
            showTip("请填写手机号码");
            return false;
        } else {
            long phoneNum = 0;
            try {
                phoneNum = Long.parseLong(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (phoneNum == 0) {
                showTip("手机号码格式错误");
                return false;
            }
            if (phone.length() != 11) {
                showTip("手机号码长度不正确");
                return false;
            }
        }
        return true;
    }

    // Counts the resend delay down once per second on the code button
    class CountdownRunnable implements Runnable {
        /**
         * Each run either restores the button or shows the seconds left and posts a new runnable
         * one second later with one second less. Starting from 59, it shows 59s down to 1s and
         * restores the button on the run that sees 0. A start value of 0 or less restores it at
         * once.
         */
        private int secondsLeft;

        public CountdownRunnable(int secondsLeft) {
            this.secondsLeft = secondsLeft;
        }

        @Override
        public void run() {
            if (secondsLeft <= 0) {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(secondsLeft + "s");
                LingAiApplication.postToMainDelayed(new CountdownRunnable(secondsLeft - 1), 1000);
            }
        }
    }

    /**
     * A loginCode of 3 opens BaseInfoActivity with "phone" and false, and this activity stays in
     * place. Any other code opens HomeActivity and finishes this screen.
     */
    public void onLoginSuccess(Account acc) {
        bindButton.setEnabled(true);
        if (acc.loginCode == 3) {
            BaseInfoActivity.start(this, "phone", false);
        } else {
            startActivity(HomeActivity.createIntent(this));
            finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        getCodeButton.setText(" 获取\n验证码");
        bindButton.setText("登录");

        // The field is reused, so afterwards it holds only the right heart's animation. Each
        // ImageView still keeps its own.
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim1);
        heartLeft.setAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.login_anim2);
        heartRight.setAnimation(animation);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        // onClick handles the title bar's left image under iv_left_titlebar.
        titleBar.setTitle("手机号码登录", this);
        titleBar.setLeftBackImage(this);
        titleBar.setSkin(Skin.PINK);

        phoneEdit = (EditText)findViewById(R.id.phone_edit);
        codeEdit = (EditText)findViewById(R.id.code_edit);
        getCodeButton = (Button)findViewById(R.id.get_code_button);
        bindButton = (Button)findViewById(R.id.bind_button);
        heartLeft = (ImageView)findViewById(R.id.heart_left_hdpi);
        heartRight = (ImageView)findViewById(R.id.heart_right_hdpi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                // The keyboard is hidden for both fields because either one may hold focus.
                KeyboardUtils.hideSoftInputFromActivity(this, phoneEdit);
                KeyboardUtils.hideSoftInputFromActivity(this, codeEdit);
                finish();
                break;
            case R.id.get_code_button:
                phone = phoneEdit.getText().toString().trim();
                if (checkPhone(phone)) {
                    // Disabling the button before the request blocks repeated sends.
                    // TelLoginCodeCallback re-enables it on failure, or through the countdown on
                    // success.
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText("发送中...");
                    RegLoginTaskLauncher.startSmsTask(phone, codeCallback);
                }
                break;
            case R.id.bind_button:
                phone = phoneEdit.getText().toString().trim();
                if (checkPhone(phone)) {
                    code = codeEdit.getText().toString().trim();
                    if (code.equals("")) {
                        // Clearing the field also removes whitespace-only input that trimmed to
                        // empty.
                        codeEdit.setText("");
                        showTip("请填写手机验证码");
                    } else {
                        // TelLoginCallback re-enables the button on either outcome.
                        bindButton.setEnabled(false);
                        loadingDialog = DialogUtils.showLoadingDialog(this, "正在登录……");
                        // With no stored device identifier, the fetch thread is started first and
                        // identifierReceiver sends the verify request once it is done.
                        if (TextUtils.isEmpty(DeviceIdentifier.getStoredIdentifier(LingAiApplication.getInstance2()))) {
                            // The receiver is registered before the fetch starts, so the
                            // completion broadcast cannot arrive unheard.
                            registerReceiver(identifierReceiver, new IntentFilter("com.zallarix.akdeviceinfo.ACTION_INFO_GOT"));
                            DeviceIdentifier.startFetchThread(this);
                        } else {
                            RegLoginTaskLauncher.startVerifyTask(phone, code, loginCallback);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 设备信息获取完成后继续登录
     */
    BroadcastReceiver identifierReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself first so later broadcasts send no further requests.
            // It uses the phone and code stored when login was tapped.
            unregisterReceiver(this);
            RegLoginTaskLauncher.startVerifyTask(phone, code, loginCallback);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_login);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing if the activity is destroyed during a login.
        DialogUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }
}
