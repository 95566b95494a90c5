/*
 * Copies the trimmed nickname text into the owner's model when the nickname field loses focus, so
 * the model takes the typed value once the user leaves the field.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.view.View;

class BaseInfoFocusListener implements View.OnFocusChangeListener {
    final BaseInfoActivity owner;

    BaseInfoFocusListener(BaseInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            owner.infoModel.nickname = owner.nicknameEdit.getText().toString().trim();
        }
    }
}
