/*
 * Adds two things to ViewPager: a page change listener that makes the jump from a padding page
 * once scrolling settles, and an AutoScrollThread that posts an AutoScrollTask to the view every
 * SCROLL_INTERVAL. startAutoScroll and stopAutoScroll own the single thread, and detaching from
 * the window also stops it.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The circle's advertisement pager. Its adapter (CircleAdvertisementAdapter) pads the list with the
 * last item in front and the first item at the end, so when the pager settles on a padding page it
 * jumps, unanimated, to the real page it copies; the pages then wrap around. While auto-scrolling
 * it moves one page forward every few seconds.
 */
public class LingaiAdvertiseViewPager extends ViewPager {

    /**
     * Milliseconds between auto-scroll steps.
     */
    static final long SCROLL_INTERVAL = 5000;

    AutoScrollThread autoScrollThread;

    public LingaiAdvertiseViewPager(Context context) {
        this(context, null);
    }

    public LingaiAdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                // Acts only once a scroll has settled, and leaves a pager of 2 pages or fewer
                // alone.
                if (state != SCROLL_STATE_IDLE || count <= 2) {
                    return;
                }
                // With 3 real pages padded to 5, settling on 4 (the copy of the first) jumps to 1,
                // and settling on 0 (the copy of the last) jumps to 3.
                if (getCurrentItem() == count - 1) {
                    setCurrentItem(1, false);
                } else if (getCurrentItem() == 0) {
                    setCurrentItem(count - 2, false);
                }
            }
        });
    }

    public void scrollToItem(int index, boolean smoothScroll) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            // The index wraps by the page count, so 7 with 5 pages goes to 2; with 0 or 1 pages
            // nothing moves.
            setCurrentItem(index % count, smoothScroll);
        }
    }

    public void startAutoScroll() {
        // Stopping first keeps at most one thread running.
        stopAutoScroll();
        autoScrollThread = new AutoScrollThread();
        autoScrollThread.start();
    }

    public void stopAutoScroll() {
        if (autoScrollThread != null) {
            // The interrupt ends the thread either inside sleep, through the InterruptedException,
            // or at the next loop check.
            autoScrollThread.interrupt();
            autoScrollThread = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the thread so it does not keep posting to a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    class AutoScrollThread extends Thread {

        final LingaiAdvertiseViewPager pager = LingaiAdvertiseViewPager.this;

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    sleep(SCROLL_INTERVAL);
                    // The page change is posted to the view rather than done here, because views
                    // may only be changed on the UI thread.
                    pager.post(new AutoScrollTask(this));
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }
    }
}
