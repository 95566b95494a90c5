/*
 * Launches activities from the fragment with a right-to-left slide transition and exposes
 * analytics page start and end under the runtime class name. Nothing here calls the two tracking
 * methods; subclasses decide when to call them.
 */
package com.zallarix.lingai.base;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lingai.R;
import com.zallarix.stats.Analytics;

public class BaseFragment extends com.zallarix.lib.base.BaseFragment {

    private String className = getClass().getName();

    public void trackPageEnd() {
        Analytics.pageEnd(className);
    }

    public void trackPageStart() {
        Analytics.pageStart(className);
    }

    /**
     * 页面切换效果设置成从右滑入, 左滑出
     */
    public void applySlideTransition() {
        Activity activity = getActivity();
        // A detached fragment has no activity, so the transition is skipped.
        if (activity != null)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override only takes effect when made right after the start call, so it
        // runs after super.
        applySlideTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applySlideTransition();
    }
}
