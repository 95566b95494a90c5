/*
 * Lets the user enter an account name and submit it, under a terms line whose bracketed title is a
 * clickable span. The agreement string is set in the constructor and turned into a span in
 * initData. Tapping the confirm text reads the edit box and starts a request handled by
 * registerCallback.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.space.api.SpaceRequests;

public class RegisterDytActivity extends TitleActivity
        implements View.OnClickListener
{

    BaseHttpTask registerCallback;

    private String accountText;

    Dialog dialog;

    private String agreementText;

    SpannableString agreementSpan;
    EditText accountEdit;
    private TextView confirmText;
    private TextView tipsText;

    public RegisterDytActivity()
    {
        agreementSpan = null;
        // setupAgreementText links fixed character offsets of this string, so changing the wording
        // means moving those offsets too.
        agreementText = "我已阅读并同意《星云通行证服务条款》。";
        registerCallback = new RegisterDytCallback(this,this);
    }

    private void setupAgreementText() {
        agreementSpan = new SpannableString(this.agreementText);
        // characters 8..17 are the clickable terms title
        agreementSpan.setSpan(new RegisterDytTermsSpan(this), 8, 17, 33);
        tipsText.setText(agreementSpan);
        // Without LinkMovementMethod the clickable span would be drawn but would not respond to
        // taps.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("注册星云通行证 ", null);
        titleBar.showBackButton();
        setupAgreementText();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        accountEdit = (EditText)findViewById(R.id.account_edittext);
        confirmText = (TextView)findViewById(R.id.button_text);
        tipsText = (TextView)findViewById(R.id.tips_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_text:
                // The text is taken at click time and passed on as read, an empty string included.
                accountText = accountEdit.getText().toString();

                SpaceRequests.startRemove(accountText, registerCallback);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_register_dyt);
    }

    @Override
    protected void onDestroy() {
        // Dismisses whatever dialog is held in the dialog field before the window goes away.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
