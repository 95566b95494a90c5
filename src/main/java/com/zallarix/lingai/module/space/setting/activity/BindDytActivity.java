/*
 * Binds an account by sending the typed account name and password through
 * SpaceRequests.startUpdateProfile, and BindDytCallback handles the reply. The tips line gets a
 * clickable register link. A successful result for request code 100 fills the account field from
 * the returned "accountStr" extra.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.space.api.SpaceRequests;

public class BindDytActivity extends TitleActivity implements View.OnClickListener {
    private EditText accountEdit, passwordEdit;
    private TextView bindButton;
    private TextView tipsText;
    private String accountInput, passwordInput;
    Dialog dialog;
    SpannableString registerTip = null;

    private final int requestCode = 100;


    private void showRegisterTip() {
        // The text has 12 characters and the span starts at index 8, so only the last four
        // characters, the "register now" part, are clickable.
        registerTip = new SpannableString("没有星河通行证，马上注册");
        registerTip.setSpan(new BindDytLinkSpan(this), 8, registerTip.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds the link after any text the tips view already holds, instead of replacing
        // it.
        tipsText.append(registerTip);
        // Needed so touches on the tips text reach BindDytLinkSpan.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void initData() {
        titleBar.setTitle("绑定星河通行证 ", this);
        titleBar.applyStyle();
        showRegisterTip();
    }

    @Override
    protected void initListeners() {
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        accountEdit = (EditText) findViewById(R.id.account_edittext);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        bindButton = (TextView) findViewById(R.id.bind_text);
        tipsText = (TextView) findViewById(R.id.tips_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with this request code fills the account field; the password
        // field is left for the user.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            String accountStr = data.getStringExtra("accountStr");
            accountEdit.setText(accountStr);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bind_text:
                accountInput = accountEdit.getText().toString();
                passwordInput = passwordEdit.getText().toString();
                // Both inputs are sent exactly as typed, and the third argument is passed as null.
                SpaceRequests.startUpdateProfile(accountInput, passwordInput, null, new BindDytCallback(this, this));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_dyt);
    }


    @Override
    protected void onDestroy() {
        // Dismisses the dialog held in the field, if any, before the activity goes away.
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }
}
