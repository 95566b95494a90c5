/*
 * Gives each ViewPager page within one page width of the centre a slide-in animation. Pages left
 * of centre get the left-side animation, and the centre page and those right of it get the
 * right-side one. Pages further out are left unchanged.
 */
package com.zallarix.lingai.module.find.activity.anmin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zallarix.lingai.R;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private Context context;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        // Position runs from -1 to 1 across the pages next to the current one and is 0 for the
        // centred page.
        if (position >= -1 && position <= 1) {

            float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
            float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;

            context = view.getContext();
            if (position < 0) {
                view.setAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.photo_wall_left_side_in));
            } else {
                view.setAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.photo_wall_right_side_in));
            }

        }
    }

}
