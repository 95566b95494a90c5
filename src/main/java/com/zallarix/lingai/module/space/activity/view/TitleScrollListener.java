/*
 * Fades in the scroll view's title background as content scrolls, but only when title, fading and
 * titleView are all set. Opacity is t / headerHeight up to half the header and full beyond it.
 * With headerHeight 400, t 100 gives 0.25 and any t above 200 gives 1.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.view.View;

class TitleScrollListener implements PullToZoomScrollViewEx.ScrollChangeListener {

    final PullToZoomScrollViewEx scrollView;

    TitleScrollListener(PullToZoomScrollViewEx scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(scrollView.isTitleEnabled() && scrollView.isTitleFadeEnabled() && scrollView.titleView != null) {
            if(Math.abs(t) > scrollView.headerHeight/2) {
                scrollView.titleView.setVisibility(View.VISIBLE);
                scrollView.setTitlebackground(1f);
            }else {
                scrollView.titleView.setVisibility(View.VISIBLE);
                scrollView.setTitlebackground((float) t / scrollView.headerHeight);
            }
        }
    }
}
