/*
 * Pull-to-refresh header. It inflates a layout with a progress image and a time text, and starts
 * at zero height. The list drives it with setVisibleHeight while pulling and with setState as the
 * pull passes its thresholds. State 1 shows the previous refresh time and then records the current
 * one for the next pull. State 2 starts a frame animation on the progress image. The hint-text
 * flag and the progress visibility flag are read inside setState.
 */
package com.zallarix.lingai.view.xlistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.R;

/**
 * 刷新头部
 *
 */
public class RefreshHeader extends LinearLayout {
    // header view content, use it to calculate the Header's height.
    protected LinearLayout headerLayout;
    protected Context context;
    /**
     * Formatted time recorded on the last entry into state 1; null until then, so the first pull
     * shows the refreshing label instead of a time.
     */
    protected String lastRefreshTime = null;
    protected TextView timeText;
    /**
     * Last state applied; case 1 compares against it so the time text only changes when state 1 is
     * entered.
     */
    protected int state = 0;
    protected ImageView progressBar;
    protected boolean progressBarVisible = true;
    /**
     * When true, setState leaves the time text and the progress image background unchanged.
     */
    protected boolean hasHintText = false;
    protected boolean pending;

    public RefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        // Height 0 keeps the header collapsed until setVisibleHeight is called.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        this.context = context;
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_refresh_head, null);
        addView(headerLayout, lp);
        // Bottom gravity keeps the content at the bottom edge while the height grows during a
        // pull.
        setGravity(Gravity.BOTTOM);
        progressBar = (ImageView) headerLayout
                .findViewById(R.id.head_progressBar);
        timeText = (TextView) headerLayout.findViewById(R.id.header_hint_time);
    }

    // 返回可见高度
    public int getVisibleHeight() {
        // Reports the inner layout's laid-out height, which follows the value given to
        // setVisibleHeight after the next layout.
        return headerLayout.getHeight();
    }

    public void setHintText(String text) {
        // isEmpty treats null and zero-length text alike; only the flag is kept, and the text
        // itself is not shown.
        if (!TextUtils.isEmpty(text)) {
            hasHintText = true;
        } else {
            hasHintText = false;
        }
    }

    /**
     * 设置 进度条是否是可见的
     *
     * @param visible
     */
    public void setProgressBarVisible(boolean visible) {
        progressBarVisible = visible;
    }

    /**
     * 设置当前的状态
     *
     * @param state
     */
    public void setState(int state) {
        if (state == this.state && pending) {// 挂起
            pending = true;
        } else {
            // Visibility is reapplied on each state change, so setProgressBarVisible takes effect
            // on the next setState.
            if (progressBarVisible) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            switch (state) {
                case 0:
                    if (!hasHintText) {
                    }
                    break;
                case 1:// 松开可以刷新
                    // On entering state 1 from another state, the time text shows the earlier
                    // time, and then lastRefreshTime is overwritten with the current hour and
                    // minute for the next pull.
                    if (this.state != 1) {
                        if (!hasHintText) {
                            if (lastRefreshTime == null) {
                                timeText.setText(context.getResources()
                                        .getString(
                                                R.string.pull_to_refresh_refreshing_label));
                            } else {
                                timeText.setText(lastRefreshTime);
                            }
                            lastRefreshTime = String
                                    .format(context
                                                    .getResources()
                                                    .getString(
                                                            R.string.refresh_last_time),
                                            TimeUtils
                                                    .formatHourMinute(System
                                                            .currentTimeMillis()));
                            progressBar
                                    .setBackgroundResource(R.drawable.loading_00);
                        }
                    }
                    break;
                case 2:// 刷新中
                    if (this.state == 2) {

                    }
                    if (!hasHintText) {
                        // The background is swapped to the animation resource before the cast, so
                        // getBackground returns an AnimationDrawable that can be started.
                        progressBar
                                .setBackgroundResource(R.anim.loading_heart);
                        AnimationDrawable mAnimationDrawable = (AnimationDrawable) progressBar
                                .getBackground();
                        mAnimationDrawable.start();
                    }
                    break;
                default:
                    break;
            }
            // Stored after the switch so case 1 above compared against the previous state.
            this.state = state;
        }

    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped, so -15 becomes 0 and the header fully collapses.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) headerLayout
                .getLayoutParams();
        lp.height = height;
        headerLayout.setLayoutParams(lp);

    }

}
