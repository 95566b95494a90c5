/*
 * Builds the image viewer screen in code as a RelativeLayout holding a full-size pager, a
 * full-size transition image view, a centred spinner and a bottom-centred page indicator.
 * initViews creates the first three, each only once, in that order, so later ones draw above
 * earlier ones. setupIndicator records the style and fills the indicator row, so it must run
 * before updateIndicator, which reads that row. Style 0 shows one dot per image, using two asset
 * bitmaps loaded once in the constructor and shared by every dot; any other style shows a single
 * "current/total" label.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zallarix.lib.imageutil.BitmapUtils;

/**
 * ShowImageActivity布局
 */
public class ShowImageLayout extends RelativeLayout {

    private SmoothImageView smoothImageView;
    private ViewPagerFixed viewPager;
    private ProgressBar progressBar;

    private LinearLayout dotLayout;
    /**
     * Style last passed to setupIndicator: 0 means dots and any other value means text. It stays 0
     * until that call.
     */
    private int indicatorStyle;
    /**
     * Shared by every dot ImageView, with no per-dot copy.
     */
    private Bitmap selectedDot;
    private Bitmap unselectedDot;

    public ShowImageLayout(Context context) {
        super(context);
        loadDotBitmaps(context);
    }



    private void loadDotBitmaps(Context context) {
        selectedDot = BitmapUtils.loadAssetBitmap(context, "showlargeimg_resource_cannotdelete/dot_selected.png");
        unselectedDot = BitmapUtils.loadAssetBitmap(context, "showlargeimg_resource_cannotdelete/dot_unselected.png");
    }

    /**
     * The created view is added after the pager, so it covers the pager until it is hidden.
     */
    private void ensureSmoothImageView() {
        if (smoothImageView == null) {
            smoothImageView = new SmoothImageView(getContext());
            smoothImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(smoothImageView);
            // addView supplies default RelativeLayout params, and this code widens that same
            // object to fill the parent rather than passing params in.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smoothImageView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
    }

    private void buildIndicator(int indicatorStyle, int defaultIndex, int imageArrayLength) {
        // 样式0为圆点指示器，其他为"当前/总数"文字
        if (indicatorStyle == 0) {
            // Clearing first lets a repeat call rebuild the dots instead of appending to them.
            dotLayout.removeAllViews();
            // A single image gets no dots at all, and zero images leaves the row empty because the
            // loop never runs.
            if (imageArrayLength == 1) {
                return;
            }
            // 设置参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtils.dip2px(5.0F), DimensionUtils.dip2px(5.0F));
            layoutParams.setMargins(DimensionUtils.dip2px(2.0F), DimensionUtils.dip2px(2.0F), DimensionUtils.dip2px(2.0F), DimensionUtils.dip2px(2.0F));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            ImageView image;
            // Each dot is tagged with its index, and only the one at defaultIndex is selected; for
            // example, 3 images with index 1 give unselected, selected, unselected.
            for (int i = 0; i < imageArrayLength; i++) {
                image = new ImageView(getContext());
                image.setLayoutParams(layoutParams);
                image.setTag(i);
                if (i == defaultIndex) {
                    image.setImageBitmap(selectedDot);
                } else {
                    image.setImageBitmap(unselectedDot);
                }
                dotLayout.addView(image);
            }
        } else {
            // The label shows a one-based position, so defaultIndex 0 with 5 images reads "1/5".
            TextView image = new TextView(getContext());
            // Converts 10 dp to pixels here, so the unit is passed as px.
            image.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.dip2px(10.0F));
            image.setTextColor(getResources().getColor(android.R.color.white));
            image.setText((defaultIndex + 1) + "/" + imageArrayLength);
            dotLayout.addView(image);
            // After addView the label carries LinearLayout params, which are changed to wrap
            // content and centre it in the row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            image.setLayoutParams(layoutParams);
        }
    }

    private void createViewPager() {
        if (viewPager == null) {
            // Added as the first child, so every other overlay draws above it.
            viewPager = new ViewPagerFixed(getContext());
            addView(viewPager);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
    }

    private void createProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtils.dip2px(30.0F), DimensionUtils.dip2px(30.0F));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(layoutParams);
            // It starts hidden and is shown only through setProgressBarVisibility.
            progressBar.setVisibility(View.GONE);
            addView(progressBar);
        }
    }

    private void createIndicatorLayout() {
        if (dotLayout == null) {
            dotLayout = new LinearLayout(getContext());
            dotLayout.setBackgroundResource(android.R.color.transparent);
            addView(dotLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Makes the row 20 dp tall, places it 10 dp above the bottom edge and centres it
            // horizontally, with a width that follows its children.
            layoutParams.height = DimensionUtils.dip2px(20.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = DimensionUtils.dip2px(10.0F);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * Repeat calls reuse the existing pager rather than adding a second one.
     */
    public void ensureViewPager() {
        createViewPager();
    }

    /**
     * In dot style the bitmaps swap on the children at lastIndex and currentIndex, and an index
     * with no child is skipped, as every index is for a single image. Text style rewrites the
     * first child, so currentIndex 2 of 4 reads "3/4".
     */
    public void updateIndicator(int currentIndex, int lastIndex, int imageArrayLength) {
        if (indicatorStyle == 0) {
            ImageView image = (ImageView) dotLayout.getChildAt(lastIndex);
            ImageView currentImage = (ImageView) dotLayout.getChildAt(currentIndex);
            if (image != null) {
                image.setImageBitmap(unselectedDot);
            }
            if (currentImage != null) {
                currentImage.setImageBitmap(selectedDot);
            }
        } else {
            ((TextView) dotLayout.getChildAt(0)).setText((currentIndex + 1) + "/"
                    + imageArrayLength);
        }
    }

    /**
     * The creation order sets the drawing order: pager at the bottom, then the transition view,
     * then the spinner.
     */
    public void initViews() {
        createViewPager();
        ensureSmoothImageView();
        createProgressBar();
    }

    public void setupIndicator(int indicatorStyle, int defaultIndex, int imageArrayLength) {
        this.indicatorStyle = indicatorStyle;
        createIndicatorLayout();
        buildIndicator(indicatorStyle, defaultIndex, imageArrayLength);
    }

    /**
     * Null until initViews has run.
     */
    public SmoothImageView getSmoothImageView() {
        return smoothImageView;
    }

    /**
     * Null until initViews or ensureViewPager has run.
     */
    public ViewPagerFixed getViewPagerFixed() {
        return viewPager;
    }

    public void setProgressBarVisibility(int visibility) {
        // Calls made before initViews creates the spinner are ignored.
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

}
