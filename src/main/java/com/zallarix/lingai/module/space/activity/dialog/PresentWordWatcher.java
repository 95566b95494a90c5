/*
 * Keeps a message field to at most three lines by deleting one character whenever the text wraps
 * onto a fourth line.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class PresentWordWatcher implements TextWatcher {
    final EditText editText;

    PresentWordWatcher(EditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // limit the input to three lines by removing the character just typed
        if (editText.getLineCount() > 3) {
            String etStr = s.toString();
            // When the cursor is a single point inside the text, the character before it is cut;
            // for example, "abcd" with the cursor at 2 becomes "acd".
            int selectEnd = editText.getSelectionStart();
            if(selectEnd == editText.getSelectionEnd() && selectEnd < etStr.length() && selectEnd >= 1){
                etStr = etStr.substring(0,selectEnd-1) + etStr.substring(selectEnd);
            } else{
                etStr = etStr.substring(0, s.length() - 1);
            }
            // setText fires this watcher again, so removal repeats until the line count is three
            // or less, and the cursor then moves to the end.
            editText.setText(etStr);
            editText.setSelection(editText.getText().length());
        }
    }
}
