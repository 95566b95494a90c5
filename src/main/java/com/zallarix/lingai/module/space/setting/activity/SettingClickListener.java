package com.zallarix.lingai.module.space.setting.activity;

import android.view.View;

import com.zallarix.lingai.R;

class SettingClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fifth_button:
                activity.menuDialog.dismiss();
                break;
            case R.id.first_button:
                activity.menuDialog.dismiss();
                activity.handleFirstButton();
                break;
        }
    }

}
