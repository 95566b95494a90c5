/*
 * Reacts to the whisper screen's input box. Focus and a panel opening bring the list to its end,
 * and losing focus starts a PreviewImageTask. A touch-up hides the preview layout, and while free
 * notes are enabled, long text raises a warning.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.text.Editable;

import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.session.chat.view.InputBoxLayout;

class InputBoxListener implements InputBoxLayout.EditChangeListener {


    InputBoxListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onEditFocused() {
        int i = activity.adapter.getCount();
        if (i > 0) {
            // Passes count, one past the last index, so the list settles on its final row.
            activity.listView.setSelection(i);
        }
    }

    @Override
    public void onTextChanged(Editable editable) {
        // Fires on every change while the text is 100 characters or longer, and each time replaces
        // the stored dialog with a new one.
        if ((activity.freeNoteEnabled) && (activity.inputBox.editText.getText().length() >= 100)) {
            activity.dialog = DialogUtils.showTipsDialog(activity, null, "免费短信内容不能超过一百字",
                    "确定", null, null, null);
            activity.dialog.show();
        }
    }

    @Override
    public void onEditBlurred() {
        activity.new PreviewImageTask().execute();
    }

    @Override
    public void onTouchUp() {
        if (activity.previewLayout.getVisibility() == 0) {
            activity.previewLayout.setVisibility(8);
        }
    }

    @Override
    public void onPanelOpened() {
        // Uses the same delayed scroll as DelayedScrollListener.
        activity.listView.postDelayed(activity.scrollRunnable, 100L);
    }

}
