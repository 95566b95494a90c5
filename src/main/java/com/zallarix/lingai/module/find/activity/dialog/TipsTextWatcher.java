/*
 * Caps the dialog's text at 7 characters and shows or hides a hint to match.
 */
package com.zallarix.lingai.module.find.activity.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class TipsTextWatcher implements TextWatcher {

	final TextView tipView;
	final EditText editText;
	final View container;

	TipsTextWatcher(TextView tipView, EditText editText, View container) {
		this.tipView = tipView;
		this.editText = editText;
		this.container = container;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Clears the hint before every edit, including the deletion made in afterTextChanged.
		tipView.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Past 7 characters, deletes from one before the cursor to the selection end, usually the
		// character just typed: an 8th character at the end deletes range 7 to 8. That delete
		// re-enters this watcher, which sees 7 characters and hides the hint; the outer call then
		// sets the text and shows it again, so the hint stays visible.
		if (s.toString().length() > 7) {
			s.delete(editText.getSelectionStart() - 1, editText.getSelectionEnd());
			tipView.setText("最多只能输入7个字符哦！");
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
	}
}
