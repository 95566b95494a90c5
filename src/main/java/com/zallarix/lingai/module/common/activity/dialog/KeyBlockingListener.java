/*
 * Dialog key listener that marks every key event as handled, so Back never reaches the default
 * dismiss.
 */
package com.zallarix.lingai.module.common.activity.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlockingListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
