/*
 * Handles a tap on one option in the base-info options dialog. It closes the dialog, reads the
 * {layout id, index} pair from the tapped view's tag, and writes the chosen gender or height into
 * the owner's model and its matching label.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.reglogin.model.BaseInfoModel;

class BaseInfoClickListener implements View.OnClickListener {
    final BaseInfoActivity owner;

    BaseInfoClickListener(BaseInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.optionsDialog.dismiss();
        // tag holds {layout id, selected index}
        int[] tag = (int[])v.getTag();
        // Views without an int[] tag of at least two entries are ignored once the dialog is
        // closed. Layout ids not listed below also change nothing.
        if (tag != null && tag.length >= 2) {
            int value = tag[1];
            switch (tag[0]) {
                case R.id.gender_layout:
                    owner.infoModel.gender = value;
                    owner.genderText.setText(BaseInfoModel.genderItems[owner.infoModel.gender]);
                    break;
                case R.id.height_layout:
                    // The index is an offset from 150, so index 25 stores height 175 and the label
                    // shows 175 followed by the centimetre unit.
                    owner.infoModel.height = value + 150;
                    owner.heightText.setText(owner.infoModel.height + "厘米");
                    break;
            }
        }
    }
}
