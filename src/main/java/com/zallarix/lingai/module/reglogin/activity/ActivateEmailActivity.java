/*
 * Shows the email address of an account that is not yet activated and offers two actions: opening
 * WebViewActivity with that address, or requesting another activation email through
 * RequestLauncher.sendEmailCode. The activity listens on the default EventBus from onCreate until
 * onDestroy. It closes itself on an ACCOUNT_ACTIVATED event or when the title bar's back image is
 * tapped.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.view.skin.Skin;

import de.greenrobot.event.EventBus;

/**
 * 邮箱未激活：打开邮箱网页激活，或重发激活邮件。激活后回到登录页。
 */
public class ActivateEmailActivity extends TitleActivity implements View.OnClickListener {

    String email;
    TextView emailText;
    Button openButton;
    Button resendButton;

    /**
     * Handles the result of a resend. It is built once, at field initialisation, and reused for
     * every resend tap.
     */
    BaseHttpTask resendCallback = new ActivateEmailCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy; without registration, onEventMainThread
        // would never be called.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.activity_activate_email);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("帐号激活", this);
        titleBar.setLeftBackImage(this);
        titleBar.setSkin(Skin.PINK);
        emailText = (TextView) findViewById(R.id.email_text);
        openButton = (Button) findViewById(R.id.open_email_button);
        resendButton = (Button) findViewById(R.id.resend_email_button);
    }

    @Override
    protected void initData() {
        super.initData();
        // The address comes only from the launching intent. If it is absent, both the displayed
        // text and the value passed on by either button are null.
        email = getIntent().getStringExtra("email");
        emailText.setText(email);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        openButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setLeftBackImage(this) makes this activity the back image's listener, so its id
            // arrives here.
            case R.id.iv_left_titlebar:
                finish();
                break;
            case R.id.open_email_button:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
                break;
            case R.id.resend_email_button:
                // Each tap sends a new request; nothing here stops repeated taps.
                RequestLauncher.sendEmailCode(email, resendCallback);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, so finish can be called directly. Other event codes
     * are ignored.
     */
    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.ACCOUNT_ACTIVATED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
