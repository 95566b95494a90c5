/*
 * Handles success of a request made for a trends list row. It hides the row's qiuzan icon and
 * plays the alpha zoom-in animation on its zan image, with ZoomInAnimationListener receiving the
 * animation's events.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;

class TrendsAnimationCallback extends ErrorToaster
{
    final TrendsAdapter.ViewHolder holder;
    
    TrendsAnimationCallback(final TrendsAdapter.ViewHolder holder, final Activity activity) {
        super(activity);
        this.holder = holder;
    }
    
    @Override
    public void onFlagResult(final FlagTask flagTask, final Object o) {
        // Only null can be cast to Void, so any non-null result would throw here.
        this.onFlagResult(flagTask, (Void)o);
    }
    
    public void onLoadSuccess(final Task task, final HttpResponse2 httpResponse2) {
        // 8 is View.GONE, so the icon also stops taking up layout space.
        this.holder.qiuzanIcon.setVisibility(8);
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.holder.outer.context, R.anim.alpha_zoom_in);
        loadAnimation.setAnimationListener(new ZoomInAnimationListener(this));
        this.holder.zanImage.startAnimation(loadAnimation);
    }
    
    public void onFlagResult(final FlagTask flagTask, final Void void1) {
    }
    
    @Override
    public void onLoadSuccess(final Task task, final Object o) {
        this.onLoadSuccess(task, (HttpResponse2)o);
    }
}
