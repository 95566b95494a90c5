/*
 * Builds the publish screens' input area on AutoHideInputLayout. createTopView supplies the
 * emoticon button bar, createBottomView supplies a ViewFlipper, and setupViews puts the inflated
 * emoticon panel in as the flipper's first page. The screen then calls setupEmoticons to connect
 * the panel to its EditText. The emoticon button's PublishInputBoxClickListener works from this
 * box and can call showFirstPage to open or close the panel.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.adapter.EmoticonPagerAdapter;
import com.zallarix.lingai.view.inputbox.AutoHideInputLayout;

/**
 * Input box of the publish screens: an emoticon button on top and, below it, a ViewFlipper whose
 * first page is the emoticon panel for the screen's own text box.
 */
public class PublishInputBox extends AutoHideInputLayout {
    protected View emotionsView;
    protected EmoticonPagerAdapter emoticonAdapter;

    public PublishInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel starts hidden once the base has built the views.
        bottomView.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews(Context context) {
        // super runs first, and the cast below relies on bottomView being the ViewFlipper created
        // in createBottomView.
        super.setupViews(context);
        // The panel is added at index 0, so it is the child that showFirstPage displays with
        // setDisplayedChild(0).
        emotionsView = View.inflate(context, R.layout.view_emotions, null);
        emotionsView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewFlipper) bottomView).addView(emotionsView, 0);
    }

    @Override
    protected View createTopView(Context context) {
        View layout = View.inflate(context, R.layout.view_publish_input_box, null);
        layout.findViewById(R.id.emoticon_button).setOnClickListener(createPanelListener());
        return layout;
    }

    /**
     * Protected so that a subclass can give the emoticon button its own listener.
     */
    protected View.OnClickListener createPanelListener() {
        return new PublishInputBoxClickListener(this);
    }

    @Override
    protected View createBottomView(Context context) {
        ViewFlipper flipper = new ViewFlipper(context);
        flipper.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return flipper;
    }

    /**
     * Binds the emoticon panel to the screen's text box; call it once the box is attached.
     */
    public void setupEmoticons(Activity activity, EditText editText) {
        // emotionsView must already exist, meaning setupViews has run, because the adapter is
        // built over it.
        emoticonAdapter = new EmoticonPagerAdapter(activity, editText, emotionsView);
    }

    /**
     * Shows the emoticon panel, or closes it when it is already open without the keyboard.
     */
    public void showFirstPage() {
        // A visible panel with the keyboard hidden means the panel is what the user sees, so the
        // button closes it; otherwise, with the panel hidden or the keyboard up, the panel is
        // brought up on its first page.
        if (bottomView.getVisibility() == View.VISIBLE && !keyboardShown) {
            hideBottomView();
        } else {
            updateBottomView();
            ((ViewFlipper) bottomView).setDisplayedChild(0);
        }
    }
}
