/*
 * Caps the text in StarApplyActivity's editText. beforeTextChanged saves the old text. When the
 * text grew and activity.getTextLength reports more than 21, afterTextChanged removes the newly
 * added characters before the cursor and puts the cursor back.
 */
package com.zallarix.lingai.module.space.activity;

import android.text.Editable;
import android.text.TextWatcher;

class StarApplyLengthWatcher implements TextWatcher {
	/**
	 * Set in beforeTextChanged; afterTextChanged needs it from the same edit, or the length call
	 * on a null value throws.
	 */
	String lastText;
	final StarApplyActivity activity;
	StarApplyLengthWatcher(StarApplyActivity paramStarApplyActivity){ activity = paramStarApplyActivity; }

	@Override
	public void afterTextChanged(Editable paramEditable) {
		int cursorPos = activity.editText.getSelectionStart();
		// k is how many characters this edit added, e.g. "abc" to "abcde" gives 2; it is negative
		// on deletions, which the length check below rules out.
		int k = paramEditable.toString().length() - this.lastText.length();
		if ((!paramEditable.toString().equals(lastText)) && (paramEditable.toString().length() >= lastText.length()))
		{
			int i = this.activity.getTextLength(paramEditable.toString());
			if (i > 21)
			{
				// Drops the k characters just before the cursor: cursor at 15 with k 3
				// deletes 12 to 15.
				paramEditable.delete(cursorPos - k, cursorPos);
				this.activity.editText.setText(paramEditable);
				activity.editText.setSelection(cursorPos - k);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}


}
