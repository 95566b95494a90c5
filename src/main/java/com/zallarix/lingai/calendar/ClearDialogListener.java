/*
 * Handles the two visible buttons of the bottom clear-text dialog built by TextLimitWatcher. One
 * button empties the field, hides the counter layout and closes the dialog. The other only closes
 * it. Either way the dialog's dismiss listener then brings the keyboard back.
 */
package com.zallarix.lingai.calendar;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lingai.R;

class ClearDialogListener implements android.view.View.OnClickListener {
    final TextLimitWatcher watcher;
    final EditText editText;
    final View layout;
    final Dialog dialog;

    ClearDialogListener(TextLimitWatcher watcher, EditText edittext, View view, Dialog dialog) {
        this.watcher = watcher;
        this.editText = edittext;
        this.layout = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Emptying the field also runs the watcher's afterTextChanged, and the layout is
            // hidden here as well so the counter disappears at once.
            case R.id.first_button:
                editText.setText("");
                layout.setVisibility(View.GONE);
                dialog.dismiss();
                break;

            // Cancel leaves the text as it is and just closes the dialog.
            case R.id.fifth_button:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }
}
