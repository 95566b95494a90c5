/*
 * Chat input bar with two parts. The top row, inflated from a layout, holds a voice/text toggle,
 * the text field, an emoticon button, a more button and a send button. Below it is a ViewFlipper
 * whose child 0 is a function grid and child 1 an emoticon panel. measureSize decides on each tap
 * whether to show a page or close the panel, showPage switches pages and icons, and the keyboard
 * callbacks keep currentPos equal to the shown page or NO_SHOW. EditChangeListener receives focus,
 * panel and touch events, and the abstract listener classes let callers handle send and grid
 * actions.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonGridAdapter;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter;
import com.zallarix.lingai.module.session.chat.activity.adapter.FunctionAdapter;
import com.zallarix.lingai.view.inputbox.AutoHideInputLayout;

public class InputBoxLayout extends AutoHideInputLayout {

    /**
     * Value of currentPos when no bottom page counts as current.
     */
    private static final int NO_SHOW = -1;

    public View voiceRecordView;
    public View editTextDivider;
    ImageView inputStateIv;
    /**
     * 0 means the text field is shown and 1 means the voice record view is shown; only
     * setInputState changes it.
     */
    protected int inputState = 0;
    public EditText editText;
    protected Button sendButton;
    protected View emoticonView;
    protected GridView functionGrid;

    private ImageView moreImage;
    private Button emoticonButton;
    protected int currentPos = NO_SHOW;

    protected EmoticonPagerAdapter emoticonAdapter;
    protected EditChangeListener editChangeListener;

    public InputBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ViewFlipper) bottomView).setVisibility(View.GONE);
        ((ViewFlipper) bottomView).setBackgroundColor(Color.WHITE);
    }

    public void showTextInput() {
        // The same toggle as measureSize(0), page 0 being the function grid.
        measureSize(0);
    }

    /**
     * With the panel visible and the keyboard down, asking for the page already current closes the
     * panel; any other request shows page pos. With the panel hidden, the page is shown and the
     * listener then gets onPanelOpened and onEditBlurred. For example, if page 1 is open,
     * measureSize(1) hides it and resets currentPos, while measureSize(0) switches to page 0.
     */
    public void measureSize(int pos) {
        if (((ViewFlipper) bottomView).getVisibility() == View.VISIBLE) {
            if (!keyboardShown && currentPos == pos) {
                //当前pos已经是pos了  且正在显示
                hideBottomView();
            } else {
                showPage(pos);
            }
        } else {
            showPage(pos);
            if (editChangeListener != null) {
                editChangeListener.onPanelOpened();
                editChangeListener.onEditBlurred();
            }
        }
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        // The addView indexes fix the page numbers, grid at 0 and emoticons at 1, which
        // setDisplayedChild and currentPos rely on.
        functionGrid = createFunctionGridView(context);
        ((ViewFlipper) bottomView).addView(functionGrid, 0);
        emoticonView = createEmotionPanel(context);
        ((ViewFlipper) bottomView).addView(emoticonView, 1);
    }

    @Override
    protected View createTopView(Context context) {
        View rootView = View.inflate(context, R.layout.view_chat_edit_text, null);

        inputStateIv = (ImageView) rootView.findViewById(R.id.iv_input_state);
        moreImage = (ImageView) rootView.findViewById(R.id.more_image);
        sendButton = (Button) rootView.findViewById(R.id.send_button);
        editText = (EditText) rootView.findViewById(R.id.chat_edit);
        voiceRecordView = rootView.findViewById(R.id.view_voice_record);
        emoticonButton = (Button) rootView.findViewById(R.id.emoticon_button);
        editTextDivider = rootView.findViewById(R.id.edittext_divider);

        editText.addTextChangedListener(new InputTextWatcher(this));
        editText.setOnFocusChangeListener(new InputFocusListener(this));

        moreImage.setOnClickListener(new InputResetClickListener(this));
        emoticonButton.setOnClickListener(new EmoticonToggleClickListener(this));
        inputStateIv.setOnClickListener(new InputStateClickListener(this));
        return rootView;
    }

    @Override
    public void hideBottomView() {
        super.hideBottomView();
        // Closing with page 0 current restores the default more icon, replacing the keyboard icon
        // that showPage set.
        if (currentPos == 0) {
            setEmoticonIcon();
        }
        currentPos = NO_SHOW;
    }

    public void showPage(int pos) {
        // The keyboard state is captured before updateBottomView runs, and the captured value
        // decides the check below.
        boolean isKeyboardShown = this.keyboardShown;
        updateBottomView();
        // The page and icon change unless the keyboard was up and pos was already displayed. For
        // example, with the keyboard up and page 1 showing, showPage(1) only refreshes the bottom
        // view, notifies the listener and sets currentPos.
        if (!isKeyboardShown || ((ViewFlipper) bottomView).getDisplayedChild() != pos) {
            ((ViewFlipper) bottomView).setDisplayedChild(pos);
            if (pos == 0) {
                setKeyboardIcon();
            } else {
                setEmoticonIcon();
            }
        }
        // A listener must be set through setEditChangeListener before any page is shown, or this
        // throws NullPointerException.
        editChangeListener.onEditFocused();
        currentPos = pos;
    }

    /**
     * 创建viewFlipper  做切换
     */
    protected ViewFlipper createFlipper(Context context) {
        ViewFlipper flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return flipper;
    }

    /**
     * 功能页显示时将更多按钮转换为键盘图标
     */
    @Override
    protected void onBottomViewShown() {
        super.onBottomViewShown();
        if (currentPos == 0) {
            setKeyboardIcon();
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        // When the keyboard opens, both pages are hidden and none counts as current, so the next
        // measureSize opens a page instead of closing one.
        super.onKeyboardShown(height);
        emoticonView.setVisibility(GONE);
        functionGrid.setVisibility(GONE);
        currentPos = NO_SHOW;
    }

    protected GridView createFunctionGridView(Context context) {

        // A four-column grid with a transparent selector, so tapped items leave no highlight.
        GridView view = new GridView(context, null, R.style.chat_input_box_function_gridview);
        view.setNumColumns(4);
        view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * 功能页时恢复更多按钮图标
     */
    @Override
    protected void onAfterShow() {
        // Once page 0 has finished showing, the default more icon is restored.
        super.onAfterShow();
        if (currentPos == 0) {
            setEmoticonIcon();
        }
    }

    @Override
    protected void onKeyboardHidden(int height) {
        super.onKeyboardHidden(height);
        LogHelper.info("onSoftInputClose", "currentPos= " + currentPos);

        // Because onKeyboardShown resets currentPos, the panel survives the keyboard closing only
        // if a page was picked while the keyboard was up; that page is redisplayed, otherwise the
        // panel is hidden.
        if (currentPos == NO_SHOW) {
            hideBottomView();
        } else {
            ((ViewFlipper) bottomView).setDisplayedChild(currentPos);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Every ACTION_UP in this layout is reported to the listener, and the event still
                // goes through normal dispatch unchanged.
                if (editChangeListener != null) {
                    editChangeListener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected View createBottomView(Context context) {
        return createFlipper(context);
    }

    public void showFunctionPanel() {
        // Child 1 is forced afterwards, so the flipper's displayed child is 1 even when
        // measureSize closed the panel.
        measureSize(1);
        ((ViewFlipper) bottomView).setDisplayedChild(1);
    }

    protected View createEmotionPanel(Context context) {
        View emotionPanel = View.inflate(context, R.layout.view_emotions, null);
        emotionPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return emotionPanel;
    }

    public void toggleVoiceInput() {
        // Switches between text (0) and voice (1).
        boolean show = (inputState == 0);
        setInputState(show ? 1 : 0);
        if (!show) {
            // Posted to the edit text's queue so it runs after the visibility changes from
            // setInputState have been applied.
            editText.post(new ShowSoftInputRunnable(this));
        }
    }

    protected void setEmoticonIcon() {
        moreImage.setImageResource(R.drawable.chat_icon01);
    }

    protected void setKeyboardIcon() {
        moreImage.setImageResource(R.drawable.chat_icon02);
    }

    public void setBigGifListener(EmoticonGridAdapter.EmoticonSelectListener bigGifListener) {
        // Stores the listener in a static field of EmoticonGridAdapter, so it is shared by every
        // adapter and the last caller wins.
        EmoticonGridAdapter.listener = bigGifListener;
    }

    public void setEditChangeListener(EditChangeListener editChangeListener) {
        this.editChangeListener = editChangeListener;
    }

    public void setEmoticonAdapter(Activity activity) {
        // Uses editText and emoticonView, so it must run after createTopView and setupViews have
        // created them.
        emoticonAdapter = new EmoticonPagerAdapter(activity, editText, emoticonView);
    }

    public void setFunctionAdapter(FunctionAdapter adapter) {
        functionGrid.setAdapter(adapter);
    }

    public void setInputState(int state) {
        // Nothing changes if the state is unchanged. 0 shows the text field, divider and emoticon
        // button and hides the voice view; any other value does the reverse and is stored as
        // given, and toggleVoiceInput treats every non-zero value as voice.
        if (inputState != state) {
            if (state == 0) {
                editTextDivider.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                emoticonButton.setVisibility(View.VISIBLE);
                voiceRecordView.setVisibility(View.GONE);
                inputStateIv.setImageResource(R.drawable.voice_button_selector);
            } else {
                editTextDivider.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.GONE);
                voiceRecordView.setVisibility(View.VISIBLE);
                inputStateIv.setImageResource(R.drawable.bg_chat_board_selector);
            }
            inputState = state;
        }
    }

    public void setOnFuntionItemClickListener(FunctionItemClickListener listener) {
        functionGrid.setOnItemClickListener(listener);
    }

    public void setOnSendBtnClickListener(SendClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    public void setOnVoiceRecordViewTouchListener(OnTouchListener listener) {
        voiceRecordView.setOnTouchListener(listener);
    }

    public abstract class SendClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The text is read, then the field is cleared before onSendText runs, so the callback
            // gets the text while the field is already empty; empty text is passed on too.
            String text = editText.getText().toString();
            editText.setText("");
            onSendText(text);
        }

        public abstract void onSendText(String text);
    }

    public abstract class FunctionItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid position picks the action: 0 photo, 1 camera, 2 location, 3 file, 4 red packet;
            // other positions do nothing.
            switch (position) {
                case 0:
                    onPhotoSelected(parent, view, position, id);
                    break;
                case 1:
                    onCameraSelected(parent, view, position, id);
                    break;
                case 2:
                    onLocationSelected(parent, view, position, id);
                    break;
                case 3:
                    onFileSelected(parent, view, position, id);
                    break;
                case 4:
                    onRedPacketSelected(parent, view, position, id);
                    break;
                default:
                    break;
            }
            // The panel closes after any item tap, including positions with no action.
            hideBottomView();
        }

        public abstract void onRedPacketSelected(AdapterView<?> parent, View view, int position, long id);

        public abstract void onPhotoSelected(AdapterView<?> parent, View view, int position, long id);

        public abstract void onFileSelected(AdapterView<?> parent, View view, int position, long id);

        public abstract void onLocationSelected(AdapterView<?> parent, View view, int position, long id);

        public abstract void onCameraSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Implemented by the screen that hosts the bar and set through setEditChangeListener; every
     * call is made on the UI thread from the touch, focus and panel paths above.
     */
    public interface EditChangeListener {
        void onTextChanged(Editable s);

        void onEditFocused();

        void onEditBlurred();

        void onPanelOpened();

        void onTouchUp();
    }
}
