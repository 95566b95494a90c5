/*
 * Closes the UserInfoActivity reached through the guard listener; it serves as the exit dialog's
 * confirm action.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

class ExitFinishClickListener implements View.OnClickListener {
    final ExitGuardClickListener exitGuard;

    ExitFinishClickListener(ExitGuardClickListener guard) {
        exitGuard = guard;
    }

    @Override
    public void onClick(View view) {
        exitGuard.activity.finish();
    }


}
