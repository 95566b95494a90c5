/*
 * A variant input bar whose top view carries a function area plus emoticon and photo buttons but
 * no text field of its own. The edit text comes from outside through bindChatEdit or setChatEdit.
 * Below it, a ViewFlipper keeps the emoticon panel at child 0, and currentPosition tracks the
 * opened child, or -1 for none. The emoticon button toggles panels through measureSize and
 * showPanel; opening the keyboard resets currentPosition, and closing it either hides the bottom
 * view or reselects the remembered child.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter;
import com.zallarix.lingai.view.inputbox.AutoHideInputLayout;

public class WritePointInputLayout extends AutoHideInputLayout {

    public EmoticonPagerAdapter emoticonAdapter;

    protected int currentPosition = -1;// the index of current dialog panel

    protected View emoticonPanel;

    protected int inputState = 0; // 0--普通模式 1--隐藏输入模式

    private EditText chatEdit;
    private Button emoticonButton;
    private Button photoButton;
    private View functionView;

    public WritePointInputLayout(Context context, AttributeSet attrs) {
        // The cast on the next line needs bottomView to be already set by the base constructor.
        super(context, attrs);
        ((ViewFlipper)bottomView).setVisibility(View.GONE);
    }

    public void showFirstPanel() {
        measureSize(0);
        ((ViewFlipper) bottomView).setDisplayedChild(0);
    }

    /**
     * A visible bottom view with the keyboard closed and the same position open is hidden and
     * reset to -1; every other case shows position.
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
        // chatEdit is still null here unless setChatEdit ran first, and bindChatEdit later points
        // the adapter at the real field.
        emoticonAdapter = new EmoticonPagerAdapter(activity, chatEdit, emoticonPanel);
        if (!needExpand) {
            emoticonAdapter.collapse();
        }
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        emoticonPanel = createEmoticonView(context);
        ((ViewFlipper) bottomView).addView(emoticonPanel,0);
    }

    /**
     * Needs initEmoticons to have run, because it writes into emoticonAdapter; unlike setChatEdit,
     * it also redirects emoticon input and refreshes the adapter.
     */
    public void bindChatEdit(EditText editText) {
        chatEdit = editText;
        emoticonAdapter.inputEdit = editText;
        emoticonAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createTopView(Context context) {
        View v = View.inflate(context, R.layout.view_write_point_input_box, null);

        functionView = v.findViewById(R.id.function_layout);
        emoticonButton = (Button) v.findViewById(R.id.iv_emoticon);
        photoButton = (Button) v.findViewById(R.id.iv_photo);

        emoticonButton.setOnClickListener(new WritePanelClickListener(this));

        return v;
    }

    @Override
    public void hideBottomView() {
        super.hideBottomView();
        currentPosition = -1;
    }

    public void showPanel(int position) {
        // Read before updateBottomView, so the check uses the keyboard state from before the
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
        // Only the remembered child is cleared here, and the emoticon panel's visibility is left
        // as it is.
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
        // -1 means nothing was opened since the keyboard appeared, so the bottom view hides;
        // otherwise the remembered child is displayed again.
        if (currentPosition == -1) {
            hideBottomView();
        }else {
            ((ViewFlipper) bottomView).setDisplayedChild(currentPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the inherited superDispatchTouchEvent instead of any
        // dispatchTouchEvent logic in the base class.
        return superDispatchTouchEvent(ev);
    }

    @Override
    protected View createBottomView(Context context) {
        return createFlipper(context);
    }


    public EditText getChatEdit() {
        return chatEdit;
    }

    public View getFunctionView() {
        return functionView;
    }

    public void setChatEdit(EditText chatEdit) {
        this.chatEdit = chatEdit;
    }

    /**
     * photoButton is set in createTopView, which must have run before this call.
     */
    public void setOnImageBtnClickListener(ImageClickListener listener){
        photoButton.setOnClickListener(listener);
    }

    //photoButton 按键回调
    public abstract class ImageClickListener implements OnClickListener{
        /**
         * Called on each photo button click with no arguments; as an inner class, each subclass
         * needs an enclosing WritePointInputLayout instance.
         */
        public abstract void onImageClick();

        @Override
        public void onClick(View view) {
            onImageClick();
        }
    }

}
