/*
 * On each page selection in the picture preview, reports the previous and new positions with the
 * list size, then records the new page and refreshes its like state.
 */
package com.zallarix.lingai.module.common.activity;

import android.support.v4.view.ViewPager;

class PreviewPagerListener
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
        // This runs first so that it still sees the old currentPosition.
        activity.onPhotoAction(i, activity.currentPosition, activity.imageList.size());
        activity.currentPosition = i;
        activity.updateLoveState(activity.currentPosition);
    }

    PreviewPagerListener(PreviewPictureActivity previewpictureactivity)
    {
        activity = previewpictureactivity;
    }

    final PreviewPictureActivity activity;
}
