/*
 * Previews a single picture as a one-item gallery on top of PhotoPreviewBaseActivity, with a top
 * bar holding cancel and send buttons. createIntent wraps one ImageItem into a list for the base
 * intent builder. startWithAnimation opens the screen for a result with a scale-in transition. The
 * shared button listener and the pager and indicator listeners are helper classes that receive
 * this activity. On API 19 and above the status bar is made translucent.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.activity.PhotoPreviewBaseActivity;

import java.util.ArrayList;

public class WhisperPreviewPictureActivity extends PhotoPreviewBaseActivity {

    /**
     * A new one-element list is built on every call, so the intent never shares a list with the
     * caller.
     */
    public static android.content.Intent createIntent(android.content.Context context, ImageItem imageItem) {
        ArrayList<ImageItem> imageItems = new ArrayList<>();
        imageItems.add(imageItem);
        return PhotoPreviewBaseActivity.createIntent(context, WhisperPreviewPictureActivity.class, imageItems, -1, null, -1);


    }

    /**
     * context must be an Activity or the casts throw ClassCastException.
     */
    public static void startWithAnimation(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        // An activity embedded in a parent has the transition set on that parent; otherwise it is
        // set on the calling activity itself.
        Activity activity = ((Activity) context).getParent();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.scale_center_browserlargerimage, android.R.anim.fade_out);
        } else {
            ((Activity) context).overridePendingTransition(R.anim.scale_center_browserlargerimage, android.R.anim.fade_out);
        }
    }

    /**
     * Cancel and send share this listener, which has to tell the two apart by the clicked view.
     */
    View.OnClickListener buttonClickListener = new ShowCaseGirlCallback(this);

    private TextView sendButton;
    private TextView cancelButton;
    private View topBar;


    /**
     * 切换顶部条的显示或隐藏
     */
    final void toggleTopBar() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        topBar = findViewById(R.id.rl_top);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        sendButton = (TextView) findViewById(R.id.tv_send);
    }

    /**
     * super.initListeners is not called, so only the listeners set here are attached.
     */
    @Override
    protected void initListeners() {
        // Page changes go to a helper listener, not to this class's own onPageSelected.
        viewPager.setOnPageChangeListener(new SelectLabelItemClickListener(this));
        pageIndicator.setItemClickListener(new SelectLabelClickListener(this));
        cancelButton.setOnClickListener(buttonClickListener);
        sendButton.setOnClickListener(buttonClickListener);

    }


    /**
     * Overridden with an empty body, so selecting a page does nothing at this level.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // API level 19 is the first that supports FLAG_TRANSLUCENT_STATUS.
        if (sdkVersion >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout is set after the window flag so the flag is in place when the content is laid
        // out.
        setContentLayout(R.layout.activity_whisper_preview_top_view);
    }
}
