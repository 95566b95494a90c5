/*
 * Works with a confirm dialog tied to a text field. The first button empties the field, hides its
 * clear button and closes the dialog. The fifth button only closes the dialog and shows the
 * keyboard for the field again.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.KeyboardUtils;

final class ClearTextClickListener implements View.OnClickListener {
    final EditText editText;
    final View clearButton;
    final Dialog dialog;

    ClearTextClickListener(EditText editText, View clearButton, Dialog dialog){
        this.editText = editText;
        this.clearButton = clearButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_button:
                editText.setText("");
                clearButton.setVisibility(View.GONE);
                // The dialog is used without a null check, so it must be supplied.
                dialog.dismiss();
                break;
            case R.id.fifth_button:
                dialog.dismiss();
                KeyboardUtils.showKeyboard(editText);
                break;
            // Ids other than these two are ignored.
            default:
                break;
        }
    }
}
