/*
 * Image-load callback that, once a bitmap arrives, sizes its ImageView to nearly the full screen
 * width with the bitmap's aspect ratio and then invalidates the owning TextWithImageView. Start,
 * failure and cancel do nothing, which leaves the image view as it was.
 */
package com.zallarix.lingai.module.point.activity.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zallarix.lingai.calendar.ScreenUtils;

class TextImageLoadListener implements ImageLoadingListener {

    /**
     * The list to redraw; the view parameter of each callback is the image view instead.
     */
    final TextWithImageView view;

    TextImageLoadListener(TextWithImageView textWithImageView) {
        view = textWithImageView;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ImageView imageView = (ImageView) view;
        // The cast needs the image's layout params to be LinearLayout params or null.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
        }
        // 图片宽度为屏幕宽度减去12倍密度的边距，高度按原图比例缩放
        int screeWidth = (int) (ScreenUtils.getScreenWidth() - (12.0f * ScreenUtils.density));
        // Example: a screen 1080 px wide with density 3 gives a width of 1080 - 36 = 1044, and a
        // 500x250 bitmap then gets a height of 1044*250/500 = 522, truncated by integer division.
        int height = (screeWidth * bitmap.getHeight()) / bitmap.getWidth();
        layoutParams.width = screeWidth;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        this.view.invalidate();
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }
}
