/*
 * Manages an EditText with a maximum length, a character counter and a clear option. The
 * constructor caps input with a length filter and watches edits. afterTextChanged hides the
 * counter layout at or below minLength and otherwise shows "length/max". Tapping the layout while
 * there is text hides the keyboard and opens a bottom dialog. ClearDialogListener handles the
 * dialog's buttons, and ClearOnDismissListener reopens the keyboard when it closes.
 */
package com.zallarix.lingai.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;

public class TextLimitWatcher implements TextWatcher, View.OnClickListener {
    /**
     * Package-private so ClearOnDismissListener can reach the field when the dialog closes.
     */
    EditText editText;
    private TextView counterView;
    private boolean enabled;
    private int minLength = 0;
    private int maxLength = 0;
    private LinearLayout layout;

    public TextLimitWatcher(EditText editText, TextView counterView, LinearLayout layout, int maxLength, int minLength, boolean enabled) {
        this.editText = editText;
        this.counterView = counterView;
        this.layout = layout;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.enabled = enabled;
        layout.setOnClickListener(this);
        // The LengthFilter already stops typing or pasting beyond maxLength, so the counter never
        // shows more than the maximum.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // The watcher is added before the text is cleared, so setText("") runs afterTextChanged
        // and sets the initial hidden state.
        editText.addTextChangedListener(this);
        editText.setText("");
    }

    private Dialog showClearDialog(Context context, EditText editText, View layout) {
        Dialog dialog = new Dialog(context);
        // An activity that is finishing cannot show a dialog, so null is returned and the caller
        // skips the dismiss listener.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
        } else {
            LayoutInflater mInflater = LayoutInflater.from(context);
            ClearDialogListener listener = new ClearDialogListener(this,editText,layout,dialog);
            // The layout has five buttons. Only the first (clear) and fifth (cancel) stay visible,
            // both handled by one ClearDialogListener.
            View view = mInflater.inflate(R.layout.view_bottom_menu_five2, null);
            TextView resetView = (TextView) view.findViewById(R.id.first_button);
            resetView.setText("清除文字");
            resetView.setOnClickListener(listener);

            view.findViewById(R.id.second_button).setVisibility(View.GONE);
            view.findViewById(R.id.third_button).setVisibility(View.GONE);
            view.findViewById(R.id.forth_button).setVisibility(View.GONE);

            TextView cancelView = (TextView) view.findViewById(R.id.fifth_button);
            cancelView.setText("取消");
            cancelView.setOnClickListener(listener);

            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.anim.dialog_enter;
            lp.gravity = Gravity.BOTTOM;
            window.setWindowAnimations(R.style.animation_dialog_style);
            // An empty ColorDrawable gives the window a transparent background, so only the
            // inflated menu is drawn.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setAttributes(lp);
            // Full width with bottom gravity makes the dialog appear as a sheet along the bottom
            // edge.
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        int length = arg0.length();
        // With minLength 0, an empty field hides the counter. The layout stays in place as
        // INVISIBLE, so surrounding views do not shift.
        if (length <= minLength) {
            layout.setVisibility(View.INVISIBLE);
        } else {
            if (length <= maxLength) {
                layout.setVisibility(View.VISIBLE);
                // For example, 12 characters with a 140 limit shows "12/140".
                counterView.setText(length + "/" + maxLength);
            } else {
                arg0.delete(300, arg0.length());
                editText.setSelection(300);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onClick(final View v) {
        // Only offers clearing when there is text, so tapping the counter on an empty field does
        // nothing.
        if( editText.getText().toString().length()>0){
            // The keyboard is hidden before the dialog opens. ClearOnDismissListener brings it
            // back on either button.
            KeyboardUtils.hideSoftInput(editText);
            Dialog dialog = showClearDialog(v.getContext(), editText, layout);
            if (dialog != null) {
                dialog.setOnDismissListener(new ClearOnDismissListener(this));
            }
        }

    }
}
