/*
 * Mirrors a LingaiSwitchButton into IndividuationActivity.currentState, storing the inverse of the
 * reported state: a switch reported as on sets currentState to false.
 */
package com.zallarix.lingai.module.space.setting.activity;

import com.zallarix.lingai.view.LingaiSwitchButton;

class IndividuationSwitchListener implements LingaiSwitchButton.SwitchListener {


    IndividuationActivity activity;
    IndividuationSwitchListener(IndividuationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(LingaiSwitchButton switchButton, boolean state) {
        activity.currentState = !state;
    }

}
