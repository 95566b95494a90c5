/*
 * Base FragmentActivity that turns setContentView into a fixed setup sequence and adds slide
 * animations to starting and finishing. After either setContentView overload, handleIntent,
 * findViews, initData and initListeners run in that order as subclass hooks. onStart and onStop
 * report to BaseApplication, which counts started activities. transitionHandled links the two
 * animations: an enter transition sets it, and finish then skips the exit animation until onStart
 * clears it.
 */
package com.zallarix.lib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.res.AppResources;

public abstract class BaseActivity
extends FragmentActivity {
    /**
     * Set by playEnterTransition and cleared in onStart, so finishing right after starting another
     * activity keeps the enter animation instead of overriding it.
     */
    protected boolean transitionHandled = false;

    private void setUpContent(boolean fromSetContentView) {
        // Views are found before data and listeners are set up, so those hooks may use them.
        this.handleIntent(this.getIntent());
        this.findViews();
        this.initData();
        this.initListeners();
    }

    protected void findViews() {
    }

    public void finish() {
        super.finish();
        if (!this.transitionHandled) {
            this.playExitTransition();
        }
    }

    protected void handleIntent(Intent intent) {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setFormat(1);
        this.onPreCreate();
        DimensionUtils.init(this);
    }

    protected void onPreCreate() {
    }

    /**
     * Any Throwable from restoring is swallowed, so the activity continues without its saved view
     * state instead of crashing.
     */
    protected void onRestoreInstanceState(Bundle bundle) {
        try {
            super.onRestoreInstanceState(bundle);
            return;
        }
        catch (Throwable throwable) {
            return;
        }
    }

    /**
     * Only Exception is caught here, so Errors still propagate.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        try {
            super.onSaveInstanceState(bundle);
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    protected void onStart() {
        super.onStart();
        this.transitionHandled = false;
        // Each onStart must be paired with the onStop below, or BaseApplication's count drifts.
        BaseApplication.getInstance().activityStarted();
    }

    protected void onStop() {
        super.onStop();
        BaseApplication.getInstance().activityStopped();
    }

    protected void playEnterTransition() {
        // When this activity is embedded in a parent, the animation override is applied to the
        // parent.
        Activity activity = this.getParent();
        if (activity != null) {
            activity.overridePendingTransition(AppResources.AnimationResources.slide_in_from_right, AppResources.AnimationResources.slide_out_to_left);
        } else {
            this.overridePendingTransition(AppResources.AnimationResources.slide_in_from_right, AppResources.AnimationResources.slide_out_to_left);
        }
        this.transitionHandled = true;
    }

    /**
     * Unlike playEnterTransition, this does not set transitionHandled.
     */
    public void playExitTransition() {
        Activity activity = this.getParent();
        if (activity != null) {
            activity.overridePendingTransition(AppResources.AnimationResources.slide_in_from_left, AppResources.AnimationResources.slide_out_to_right);
        } else {
            this.overridePendingTransition(AppResources.AnimationResources.slide_in_from_left, AppResources.AnimationResources.slide_out_to_right);
        }
    }

    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.setUpContent(true);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.setUpContent(true);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.playEnterTransition();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.playEnterTransition();
    }
}
