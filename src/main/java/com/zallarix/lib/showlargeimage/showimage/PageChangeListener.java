package com.zallarix.lib.showlargeimage.showimage;

import android.support.v4.view.ViewPager;

class PageChangeListener
    implements ViewPager.f
{

    final ShowImageActivity activity;

    /**
     * The indicator update and the zoom reset use the old currentPosition. It must be updated only
     * after them, or the new page would be reset.
     */
    public void a(int position)
    {
        activity.notifyPageChanged(position, activity.currentPosition, activity.urls.size());
        activity.resetScaleAt(activity.currentPosition);
        activity.currentPosition = position;
        activity.onPositionChanged(position);
    }

    public void a(int i, float f, int j)
    {
    }

    public void b(int i)
    {
    }

    PageChangeListener(ShowImageActivity activity)
    {
        super();
        this.activity = activity;
    }
}
