/*
 * Passes ViewPager page selections to ShowImageActivity; scroll callbacks are ignored.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.support.v4.view.ViewPager;

class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final ShowImageActivity activity;

    /**
     * Order matters: the activity is notified and the zoom of the page being left is reset while
     * currentPosition still holds the old page, and only then is it replaced.
     */
    public void onPageSelected(int position)
    {
        activity.notifyPageChanged(position, activity.currentPosition, activity.urls.size());
        activity.resetScaleAt(activity.currentPosition);
        activity.currentPosition = position;
        activity.onPositionChanged(position);
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    PageChangeListener(ShowImageActivity activity)
    {
        super();
        this.activity = activity;
    }
}
