/*
 * First step of identity verification: it checks the entered name and ID number, and on success
 * passes both to AuthenticateIdCardSecondActivity and finishes.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.calendar.IdCardValidator;

public class AuthenticateIdCardFirstActivity extends TitleActivity implements View.OnClickListener {

    private EditText nameInput, idCardInput;

    private Button nextButton;

    @Override
    protected void initListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.showBackButton();
        titleBar.setTitle("", null);
        nameInput = (EditText) findViewById(R.id.et_input_name);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The checks run in order: empty name, name format, empty ID number, then
                // IdCardValidator. Only the first failure is shown as a tip.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    showTip("名字不能为空");
                } else if (!IdCardValidator.isChineseName(nameInput.getText().toString())) {
                    showTip("名字只能输入2-6个汉字");
                } else if (TextUtils.isEmpty(idCardInput.getText().toString())) {
                    showTip("身份证号码不能为空");
                } else {
                    // a non-empty result is the validation error message
                    String error = IdCardValidator.checkIdCard(idCardInput.getText().toString());
                    if (!TextUtils.isEmpty(error)) {
                        showTip(error);
                    } else {
                        AuthenticateIdCardSecondActivity.start(this, nameInput.getText().toString(),
                            idCardInput.getText().toString());
                        // Finishing here means going back from the second step skips this form.
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_authenticate_id_card_first);
    }
}
