/*
 * Comment input bar with a text/voice switch above a flipper panel whose child 0 is an emoticon
 * grid. The superclass supplies bottomView, keyboardShown and the keyboard callbacks overridden
 * here. currentPos records the panel child the user chose, or -1 for none. When the keyboard
 * hides, it decides whether the panel reopens at that child or closes. The emoticon button toggles
 * the panel through measureSize, and the state icon swaps text and voice input. setupEmoticons
 * must be called afterwards to bind the emoticon adapter.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter;
import com.zallarix.lingai.view.inputbox.AutoHideInputLayout;

public class TrendsInputBox extends AutoHideInputLayout {
    protected View emotionsView;
    protected EmoticonPagerAdapter emoticonAdapter;
    EditText chatEdit;
    protected Button sendButton;
    /**
     * -1 means no panel child is chosen. It is reset by hideBottomView and onKeyboardShown, and
     * set by showPanel.
     */
    protected int currentPos = -1;
    /**
     * 0 is text input, with the edit box, emoticon and send buttons visible; 1 is voice input,
     * with the record view visible.
     */
    protected int inputState = 0;
    private ImageView inputStateView;
    private View voiceRecordView;
    private Button emoticonButton;

    public TrendsInputBox(Context context, AttributeSet attrs) {
        // The flipper starts hidden, so bottomView must already be built when the superclass
        // constructor returns.
        super(context, attrs);
        ((ViewFlipper) bottomView).setVisibility(View.GONE);
    }

    /**
     * Toggles via measureSize, then always selects child 0; that selection only shows if the
     * flipper is still visible.
     */
    public void showDefaultPanel() {
        measureSize(0);
        ((ViewFlipper) bottomView).setDisplayedChild(0);
    }

    /**
     * Cases: if the panel is visible, the keyboard is down and position equals currentPos, the
     * panel hides, so a second tap closes it. If it is visible with the keyboard up or another
     * child chosen, it switches to position. If it is hidden, it shows position.
     */
    public void measureSize(int position) {
        if (((ViewFlipper) bottomView).getVisibility() == View.VISIBLE) {
            if (keyboardShown || currentPos != position) {
                showPanel(position);
            } else {
                hideBottomView();
            }
        } else {
            showPanel(position);
        }
    }

    /**
     * Needs chatEdit and emotionsView already created by createTopView and setupViews; otherwise
     * the adapter receives null. Without needExpand the adapter is collapsed.
     */
    public void setupEmoticons(Activity activity, boolean needExpand) {
        this.emoticonAdapter = new EmoticonPagerAdapter(activity, getChatEdit(),
                this.emotionsView);
        if (!needExpand) {
            this.emoticonAdapter.collapse();
        }
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        // Inserted at index 0 so the emoticon grid is the flipper child that showDefaultPanel
        // selects.
        this.emotionsView = createEmotionsView(context);
        ((ViewFlipper) bottomView).addView(this.emotionsView, 0);
    }

    @Override
    protected View createTopView(Context context) {
        View layout = View.inflate(context, R.layout.view_comment_panel, null);
        inputStateView = (ImageView) layout.findViewById(R.id.iv_input_state);
        this.sendButton = (Button) layout.findViewById(R.id.send_button);
        chatEdit = (EditText) layout.findViewById(R.id.chat_edit);
        voiceRecordView = layout.findViewById(R.id.view_voice_record);
        emoticonButton = (Button) layout.findViewById(R.id.emoticon_button);
        // Both listeners keep this box and act on its fields, so every view above must be found
        // before a click can arrive.
        emoticonButton.setOnClickListener(new TrendsInputBoxClickListener(this));
        inputStateView.setOnClickListener(new InputStateClickListener(this));
        return layout;
    }

    @Override
    public void hideBottomView() {
        super.hideBottomView();
        // Clearing currentPos makes a later keyboard hide close the panel instead of reopening a
        // child.
        currentPos = -1;
    }

    /**
     * With the keyboard down the child is always set; with it up, only when it differs. currentPos
     * is kept so onKeyboardHidden can restore this child.
     */
    public void showPanel(int position) {
        boolean needShow = keyboardShown;
        updateBottomView();

        if (!needShow || ((ViewFlipper) bottomView).getDisplayedChild() != position) {
            ((ViewFlipper) bottomView).setDisplayedChild(position);
        }
        currentPos = position;
    }

    protected ViewFlipper createFlipper(Context context) {
        ViewFlipper flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return flipper;
    }

    @Override
    protected void onBottomViewShown() {
        super.onBottomViewShown();
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        super.onKeyboardShown(keyboardHeight);
        this.emotionsView.setVisibility(View.GONE);
        currentPos = -1;
    }

    protected View createEmotionsView(Context context) {
        View view = View.inflate(context, R.layout.view_emotions, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onAfterShow() {
        super.onAfterShow();
    }

    @Override
    protected void onKeyboardHidden(int keyboardHeight) {
        super.onKeyboardHidden(keyboardHeight);

        LogHelper.info("onSoftInputClose", "currentPos= " + currentPos);

        // Trace: keyboard up, emoticon tap, then showPanel(0) sets currentPos to 0, so on hide
        // child 0 shows again. With no tap since the keyboard opened, currentPos is -1 and the
        // panel closes.
        if (currentPos == -1) {
            hideBottomView();
        } else {
            ((ViewFlipper) bottomView).setDisplayedChild(currentPos);
        }
    }

    @Override
    protected View createBottomView(Context context) {
        return createFlipper(context);
    }

    /**
     * Flips between 0 and 1. On return to text input, the keyboard request is posted on the edit
     * box so it runs after the box becomes visible again.
     */
    public void toggleInputState() {
        setInputState((this.inputState == 0) ? 1 : 0);
        if (inputState == 0)
            chatEdit.post(new ShowSoftInputTask(this));
    }

    public EditText getChatEdit() {
        return chatEdit;
    }

    public void setChatEditHint(String hint) {
        chatEdit.setHint(hint);
    }

    public void setInputState(int inputState) {
        // Asking for the current state does nothing, so views and the icon are not reset.
        if (this.inputState != inputState) {
            if (inputState == 0) {
                chatEdit.setVisibility(View.VISIBLE);
                emoticonButton.setVisibility(View.VISIBLE);
                voiceRecordView.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                inputStateView.setImageResource(R.drawable.bg_chat_voice_selector);
            } else {
                chatEdit.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.GONE);
                voiceRecordView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                inputStateView.setImageResource(R.drawable.bg_chat_board_selector);
            }
            this.inputState = inputState;
        }
    }

    /**
     * Takes a SendClickListener, so the box is cleared before the text is handed on.
     */
    public void setOnSendBtnClickListener(SendClickListener onClickListener) {
        sendButton.setOnClickListener(onClickListener);
    }

    public void setOnVoiceRecordViewTouchListener(View.OnTouchListener listener) {
        voiceRecordView.setOnTouchListener(listener);
    }

    public void setRecordViewPressState(boolean pressed) {
        if (pressed)
            voiceRecordView.setPressed(true);
        else
            voiceRecordView.setPressed(false);
    }

    /**
     * As an inner class, each instance is bound to a TrendsInputBox and reads its chatEdit. The
     * text is copied before clearing, and empty text is passed on as well.
     */
    public abstract class SendClickListener implements View.OnClickListener {
        public abstract void onSend(String content);

        @Override
        public void onClick(View v) {
            String text = chatEdit.getText().toString();
            chatEdit.setText("");
            onSend(text);
        }

    }
}
