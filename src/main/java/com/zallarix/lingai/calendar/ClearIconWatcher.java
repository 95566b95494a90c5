/*
 * Links an EditText to a clear view. The view is shown only while the field holds text, and
 * tapping it empties the field. bind is the usual entry point: the constructor hooks the view's
 * click, and bind adds the watcher to the field's text listeners.
 */
package com.zallarix.lingai.calendar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearIconWatcher implements TextWatcher,View.OnClickListener {
    private View clearView;
    private EditText editText;

    /**
     * Registering the click here means any instance, bound or not, clears the text when the view
     * is tapped.
     */
    public ClearIconWatcher(EditText editText,View clearView) {
        this.clearView = clearView;
        this.editText = editText;
        clearView.setOnClickListener(this);
    }
    public static void bind(EditText editText,View clearView){
        editText.addTextChangedListener(new ClearIconWatcher(editText,clearView));
    }
    /**
     * A null clear view is tolerated and simply ignored. GONE rather than INVISIBLE lets
     * neighbouring views reclaim the space.
     */
    public void setClearVisible(boolean visible){
        if (null != clearView) {
            if (visible) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the setText("") from onClick, so clearing the field
        // also hides the clear view.
        setClearVisible(!s.toString().equals(""));
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
