/*
 * Pauses and resumes an image loader as a list's scroll state changes, with one switch for touch
 * scrolling and another for flinging.
 */
package com.zallarix.lib.localalbum;

import android.widget.AbsListView;

import com.zallarix.lib.imageloader.AbstractImageLoader;

/**
 * Pauses the loader while the list scrolls (and while it flings), and resumes it when it stops.
 */
class ImageScrollListener implements AbsListView.OnScrollListener {

    private final AbstractImageLoader loader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    ImageScrollListener(AbstractImageLoader loader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.loader = loader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // && binds tighter than ||, so each state is paired with its own switch. A state whose
        // switch is off neither pauses nor resumes, and only the idle state resumes.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll || scrollState == SCROLL_STATE_FLING && pauseOnFling) {
            loader.pause();
        } else if (scrollState == SCROLL_STATE_IDLE) {
            loader.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
