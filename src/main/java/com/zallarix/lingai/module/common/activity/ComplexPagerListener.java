/*
 * Keeps a photo preview's current page in step with its pager: on each selection it reports the
 * old and new positions, then stores the new one and refreshes that page's like state.
 */
package com.zallarix.lingai.module.common.activity;

import android.support.v4.view.ViewPager;

class ComplexPagerListener
    implements ViewPager.OnPageChangeListener
{

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // This call runs before currentPosition is overwritten, so its second argument is still
        // the previous page.
        activity.onPhotoAction(i, activity.currentPosition, activity.imageList.size());
        activity.currentPosition = i;
        activity.updateLoveState(activity.currentPosition);
    }

    ComplexPagerListener(PhotoPreviewBaseActivity photopreviewbaseactivity)
    {
        activity = photopreviewbaseactivity;
    }

    final PhotoPreviewBaseActivity activity;
}
