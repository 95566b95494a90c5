/*
 * Abstract full-screen activity that pages through images listed in its launch Intent. onCreate
 * reads the extras, builds the pager inside ShowImageLayout and attaches a
 * ScaleImageViewAlbumAdapter, whose click and long-click listeners call back into handleBackPress
 * and showLongClickMenu. If the device is not pre-Honeycomb and a column count is set, entry and
 * exit animate through smoothImageView from the thumbnail's grid position. Otherwise the pager is
 * shown directly and back just finishes. Subclasses supply loadImage and may add long-press menu
 * items and page hooks.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.showlargeimage.util.ImageScaleUtil;

public abstract class ShowImageActivity extends Activity
{

    /**
     * Index the viewer opened at; it stays fixed while currentPosition follows page changes.
     */
    public int position;
    public ArrayList urls;
    protected ScaleImageViewAlbumAdapter albumAdapter;
    String actionItems[];
    ImageModel selectedImage;
    private int locationX;
    private int locationY;
    private int itemWidth;
    private int itemHeight;
    public SmoothImageView smoothImageView;
    ViewPager viewPager;
    protected ShowImageLayout layout;
    private int cols;
    private int horizontalSpacing;
    private int verticalSpacing;
    private AlphaAnimation fadeOutAnimation;
    protected ActionSheetDialog actionSheet;
    int currentPosition;
    /**
     * Static, so it is shared by all instances; finish and onDestroy clear it.
     */
    private static boolean isAnimating = false;
    public static final PointF ORIGIN = new PointF(0.0F, 0.0F);

    /**
     * Only the pager's attached children are scanned, and the page is matched by identity between
     * the frame's tagged ImageModel and urls.get(position). A LargeImageView is reset to its
     * default scale and center, and a PhotoView is animated back to scale 1. The first match ends
     * the search.
     */
    void resetScaleAt(int position)
    {
        for(int i = 0; i < viewPager.getChildCount(); i++)
        {
            FrameLayout frame = (FrameLayout)viewPager.getChildAt(i);
            View subView = frame.getChildAt(0);
            ImageModel info = (ImageModel)frame.getTag();
            if(info == urls.get(position))
            {
                if(subView instanceof com.largeimage.library.view.LargeImageView)
                {
                    if(info.isScaleToTopLeft())
                        ((com.largeimage.library.view.LargeImageView)subView).resetScaleAndCenter();
                    else
                        ((com.largeimage.library.view.LargeImageView)subView).resetScaleAndCenter();
                    return;
                } else
                if(subView instanceof PhotoView)
                {
                    ((PhotoView)subView).setScale(1.0F, true);
                    return;
                } else
                {
                   return;
                }
            }
        }

        return;
    }

    /**
     * Gives smoothImageView the thumbnail bounds before starting it, then loads the opening image.
     */
    private void enterTransition()
    {
        smoothImageView.setVisibility(View.VISIBLE);
        smoothImageView.b(itemWidth, itemHeight, locationX, locationY);
        smoothImageView.a();
        showCurrentImageInfo();
    }

    private void showCurrentImageInfo()
    {
        loadImage((ImageModel)urls.get(position));
    }

    /**
     * Moves the stored thumbnail location from the opening item to the current page's grid cell,
     * so the exit animation lands on the right thumbnail. E.g. with cols 3, opening item 1 (row 1,
     * column 1) and current page 5 (row 2, column 2), X moves by one item width plus spacing and Y
     * by one item height plus spacing. Pre-Honeycomb, it builds the fade-out animation instead.
     */
    private void updateLocationOffset()
    {
        if(ImageScaleUtil.isPreHoneycomb())
        {
            createFadeOutAnimation();
        } else
        {
            int newPageIndex = viewPager.getCurrentItem();
            int oldRow = (int)Math.ceil(1.0F * (float)(position + 1) / (float)cols);
            int newRow = (int)Math.ceil(1.0F * (float)(newPageIndex + 1) / (float)cols);
            int newCol = newPageIndex % cols;
            int offset = position % cols;
            locationX += (newCol - offset) * (itemWidth + horizontalSpacing);
            locationY += (newRow - oldRow) * (itemHeight + verticalSpacing);
        }
    }

    /**
     * A long-press menu item was picked for the image; subclasses that supply items handle them.
     */
    protected void onMenuItemClick(ImageModel image, AdapterView parent, View view, int position, long id)
    {
    }

    protected String[] buildActionItems(ImageModel selectedImage)
    {
        return null;
    }

    /**
     * Half-second linear fade to transparent; FinishAnimationListener receives its events.
     */
    public Animation createFadeOutAnimation()
    {
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(500L);
        fadeOutAnimation.setInterpolator(new LinearInterpolator());
        fadeOutAnimation.setFillAfter(false);
        fadeOutAnimation.setAnimationListener(new FinishAnimationListener(this));
        return fadeOutAnimation;
    }

    /**
     * The transition override follows super.finish so that it applies to this close; the adapter's
     * originalShown flag is also set.
     */
    public void finish()
    {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, com.zallarix.b.AppResources.AnimationResources.scale_center_browserlargerimageview_out);
        isAnimating = false;
        if(albumAdapter != null)
            albumAdapter.originalShown = true;
    }

    protected abstract void loadImage(ImageModel imageModel);

    /**
     * Finishes at once pre-Honeycomb or without columns. Otherwise it loads the current image and
     * animates out only if smoothImageView then holds a BitmapDrawable. The fade-out is used when
     * it was built; if not, the pager is hidden and smoothImageView gets the shifted thumbnail
     * bounds.
     */
    public void onBackPressed()
    {
        if(ImageScaleUtil.isPreHoneycomb() || cols == 0)
        {
            finish();
        } else
        {
            loadImage((ImageModel)urls.get(currentPosition));
            boolean isFinish = true;
            if(smoothImageView.getDrawable() != null && smoothImageView.getDrawable() instanceof BitmapDrawable)
                isFinish = false;
            if(isFinish)
            {
                finish();
            } else
            {
                updateLocationOffset();
                if(albumAdapter != null);
                if(fadeOutAnimation != null)
                {
                    layout.startAnimation(fadeOutAnimation);
                } else
                {
                    viewPager.setVisibility(View.GONE);
                    smoothImageView.a(itemWidth, itemHeight, locationX, locationY);
                    smoothImageView.setVisibility(View.VISIBLE);
                    smoothImageView.b();
                }
            }
        }
    }

    /**
     * Order matters: the layout must exist before readIntentExtras and initViewPager, and urls and
     * the pager must be set before the counter and the adapter.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        layout = new ShowImageLayout(this);
        setContentView(layout);
        readIntentExtras(getIntent());
        initViewPager();
        updatePageCounter();
        setupAdapter();
    }

    protected void onDestroy()
    {
        isAnimating = false;
        super.onDestroy();
    }

    protected void onImageItemClick(ImageModel info, AdapterView parent, View view, int position, long id)
    {
    }

    public void onPositionChanged(int position)
    {
    }

    protected void onPause()
    {
        super.onPause();
    }



    protected void notifyPageChanged(int currentPosition, int oldPosition, int count)
    {
        layout.updateIndicator(currentPosition, oldPosition, count);
    }

    /**
     * The urls extra is required, since updatePageCounter calls size() on it. On screens whose
     * shorter side is 720 or 1080 px, locationY is pushed down 8dp or 10dp, e.g. 16px for 8dp at
     * density 2.
     */
    protected void readIntentExtras(Intent intent)
    {
        position = intent.getIntExtra("position", 0);
        currentPosition = position;
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        int screenSide = DimensionUtils.minScreenSide();
        if(screenSide == 720)
            locationY += DimensionUtils.dpToPx(8F);
        else
        if(screenSide == 1080)
            locationY += DimensionUtils.dpToPx(10F);
        itemWidth = intent.getIntExtra("width", 0);
        itemHeight = intent.getIntExtra("height", 0);
        cols = intent.getIntExtra("cols", 0);
        cols = 0;
        horizontalSpacing = intent.getIntExtra("horizontalSpacing", 0);
        verticalSpacing = intent.getIntExtra("verticalSpacing", 0);
        urls = (ArrayList)intent.getSerializableExtra("urls");
        LogHelper.debug("loations ", (new StringBuilder()).append(locationX).append("   ").append(locationY).toString());
    }

    /**
     * Returning false makes setupAdapter attach AlbumAdapterListener as the page listener.
     */
    protected boolean shouldAnimateEnter()
    {
        return true;
    }


    protected void updatePageCounter()
    {
        layout.setupIndicator(0, position, urls.size());
    }


    /**
     * Builds the full view set only for the animated path and just the pager otherwise. The pager
     * starts disabled.
     */
    protected void initViewPager()
    {
        if(!ImageScaleUtil.isPreHoneycomb() && cols != 0)
            layout.initViews();
        else
            layout.ensureViewPager();
        viewPager = layout.getViewPagerFixed();
        smoothImageView = layout.getSmoothImageView();
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setEnabled(false);
    }

    /**
     * Taps on an image go back, and long presses open the menu. On the animated path the pager
     * stays invisible while smoothImageView runs the entry transition, and the adapter reports
     * through LoadingProgressListener.
     */
    protected void setupAdapter()
    {
        albumAdapter = new ScaleImageViewAlbumAdapter(this, urls);
        albumAdapter.setOnItemClickListener(new BackClickListener(this));
        albumAdapter.setOnItemLongClickListener(new ImageLongClickListener(this));
        if(!shouldAnimateEnter())
            albumAdapter.setPageListener(new AlbumAdapterListener(this));
        if(ImageScaleUtil.isPreHoneycomb() || cols == 0)
        {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(albumAdapter);
            viewPager.setCurrentItem(position);
            layout.updateIndicator(position, currentPosition, urls.size());
        } else
        {
            albumAdapter.setBigmapDrawedListener(new LoadingProgressListener(this));
            enterTransition();
            smoothImageView.setOnTransformListener(new FinishOnStateListener(this));
            viewPager.setVisibility(View.INVISIBLE);
            viewPager.setAdapter(albumAdapter);
            viewPager.setCurrentItem(position);
            layout.updateIndicator(position, currentPosition, urls.size());
        }
    }

    protected void handleBackPress()
    {
        onBackPressed();
    }

    /**
     * Does nothing without a selection or when the original URL is an existing absolute file path.
     * The dialog and its items are built once, from the first selected image, and reused
     * afterwards.
     */
    final void showLongClickMenu()
    {
        if(selectedImage == null)
            return;
        if(FileUtils.isExistingAbsolutePath(selectedImage.getOriginalImageUrl()))
            return;
        if(actionSheet == null)
        {
            actionSheet = new ActionSheetDialog(this);
            actionItems = buildActionItems(selectedImage);
            actionSheet.setItems(actionItems);
            actionSheet.setOnItemClickListener(new PopupItemClickListener(this));
        }
        actionSheet.show();
    }


}
