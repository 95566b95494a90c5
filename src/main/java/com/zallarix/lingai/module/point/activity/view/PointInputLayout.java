/*
 * An input bar whose top view holds a chat field, a send button and an emoticon button, above a
 * ViewFlipper whose child 0 is the emoticon panel. currentPosition records which flipper child the
 * user opened, or -1 for none, and the emoticon button changes it through measureSize and
 * showPanel. Showing the soft keyboard resets it to -1 and hides the emoticon panel. When the
 * keyboard closes, the bottom view hides if the value is -1 and otherwise shows the panel again.
 * initEmoticons must run after the views exist, since the adapter is built from chatEdit and
 * emoticonPanel.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter;
import com.zallarix.lingai.view.inputbox.AutoHideInputLayout;

/**
 * Description: Input
 *
 *
 */
public class PointInputLayout extends AutoHideInputLayout {

    protected EmoticonPagerAdapter emoticonAdapter;

    protected int currentPosition = -1;// the index of current dialog panel

    protected View emoticonPanel;

    protected int inputState = 0; // 0--普通模式 1--隐藏输入模式

    protected Button sendButton;
    private EditText chatEdit;
    private Button emoticonButton;

    public PointInputLayout(Context context, AttributeSet attrs) {
        // The next line casts bottomView, so the base constructor must already have set it to the
        // flipper from createBottomView.
        super(context, attrs);
        ((ViewFlipper)bottomView).setVisibility(View.GONE);
    }

    /**
     * Child 0 is selected even after measureSize has hidden the bottom view, so the next open
     * starts on the emoticon panel.
     */
    public void showFirstPanel() {
        measureSize(0);
        ((ViewFlipper) bottomView).setDisplayedChild(0);
    }

    /**
     * Toggle rule: a visible bottom view with the keyboard closed and the same panel open is
     * hidden, and every other case shows position. For example, currentPosition 0 with position 0
     * hides the view and resets the value to -1.
     */
    public void measureSize(int position) {
        if (((ViewFlipper) bottomView).getVisibility() == View.VISIBLE) {
            if (keyboardShown || currentPosition != position) {
                showPanel(position);
            } else {
                hideBottomView();
            }
        } else {
            showPanel(position);
        }
    }

    public void initEmoticons(Activity activity, boolean needExpand) {
        emoticonAdapter = new EmoticonPagerAdapter(activity, chatEdit, emoticonPanel);
        if (!needExpand) {
            emoticonAdapter.collapse();
        }
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        // Inserted at index 0, which is why showFirstPanel and measureSize(0) refer to the
        // emoticon panel.
        emoticonPanel = createEmoticonView(context);
        ((ViewFlipper) bottomView).addView(emoticonPanel,0);
    }

    @Override
    protected View createTopView(Context context) {
        View v = View.inflate(context, R.layout.view_point_detail_comment, null);
        sendButton = (Button) v.findViewById(R.id.send_button);

        chatEdit = (EditText) v.findViewById(R.id.chat_edit);

        emoticonButton = (Button) v.findViewById(R.id.emoticon_button);

        emoticonButton.setOnClickListener(new PanelClickListener(this));
        return v;
    }

    @Override
    public void hideBottomView() {
        super.hideBottomView();
        currentPosition = -1;
    }

    public void showPanel(int position) {
        // Read before updateBottomView, so the check below uses the keyboard state from before the
        // update.
        boolean wasShow = keyboardShown;
        updateBottomView();
        if (!wasShow || ((ViewFlipper) bottomView).getDisplayedChild() != position)
            ((ViewFlipper) bottomView).setDisplayedChild(position);
        currentPosition = position;
    }

    protected ViewFlipper createFlipper(Context context) {
        ViewFlipper flipper = new ViewFlipper(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        flipper.setLayoutParams(lp);
        return flipper;
    }

    @Override
    protected void onBottomViewShown() {
        super.onBottomViewShown();
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        emoticonPanel.setVisibility(View.GONE);
        currentPosition = -1;
    }

    protected View createEmoticonView(Context context) {
        View emoticonPanel = View.inflate(context, R.layout.view_emotions, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        emoticonPanel.setLayoutParams(lp);
        return emoticonPanel;
    }

    @Override
    protected void onAfterShow() {
        super.onAfterShow();
    }

    @Override
    protected void onKeyboardHidden(int height) {
        super.onKeyboardHidden(height);
        LogHelper.info("onSoftInputClose", "currentPos= "+ currentPosition);
        if (currentPosition == -1) {
            hideBottomView();
        }else {
            emoticonPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View createBottomView(Context context) {
        return createFlipper(context);
    }


    public EditText getChatEdit() {
        return chatEdit;
    }

    /**
     * Only 0 shows the chat field and the emoticon button; any other value hides both, and
     * repeating the current state does nothing. The send button is never changed here.
     */
    public void setInputState(int state) {
        if (inputState != state){
            if (state == 0) {
                // 显示输入模式
                chatEdit.setVisibility(VISIBLE);
                emoticonButton.setVisibility(VISIBLE);
            }else {
                // 隐藏输入模式
                chatEdit.setVisibility(GONE);
                emoticonButton.setVisibility(GONE);
            }
            inputState = state;
        }
    }

    /**
     * sendButton is set in createTopView, which must have run before this call.
     */
    public void setOnSendBtnClickListener(SendClickListener listener){
        sendButton.setOnClickListener(listener);
    }

    //sendButton 按键回调
    public abstract class SendClickListener implements OnClickListener{
        public abstract void onSend(String content);

        @Override
        public void onClick(View view) {
            // The text is read and the field cleared before onSend, so the callback gets the typed
            // text, which may be empty, while the field already shows blank.
            String content =  chatEdit.getText().toString();
            chatEdit.setText("");
            onSend(content);
        }
    }

}
