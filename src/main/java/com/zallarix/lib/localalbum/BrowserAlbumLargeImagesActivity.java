/*
 * Shows the images of a cursor shared through BaseApplication in a full-screen pager. start
 * launches it for a result, passing position, count and selectedCount extras. onCreate builds a
 * ShowImageLayout, reads those extras, then fetches the pager, shows the page indicator and
 * attaches a BrowserAlbumLargeImagesAdapter opened at the starting position. fitImageAt resets the
 * zoom of one page, found by the position tag on its wrapper. finish always returns result code -1
 * with an intent that carries a "finish" flag when mHasChanged is set, then plays a closing
 * animation.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.showlargeimage.showimage.ShowImageLayout;
import com.zallarix.lib.showlargeimage.util.ImageScaleUtil;
import com.zallarix.lib.ui.BaseTitlebarView;
import com.zallarix.lib.imageutil.BitmapUtils;
import com.zallarix.res.AppResources;
import com.largeimage.library.view.LargeImageView;

import uk.co.senab.photoview.PhotoView;

public class BrowserAlbumLargeImagesActivity extends Activity {
    /**
     * Shared with the adapter as the centre point passed to setScaleAndCenter.
     */
    public static final PointF ZERO_POINT = new PointF(0.0f, 0.0f);
    BaseTitlebarView bottomTitleBar;
    private Animation.AnimationListener hideAnimationListener = new SecondLayerAnimationListener(this);
    public int initialPosition;
    protected BrowserAlbumLargeImagesAdapter largeImagesAdapter;
    protected ShowImageLayout layout;
    private int mCount;
    private boolean mHasChanged;
    private int mSelectedCount;
    private Animation.AnimationListener showAnimationListener = new FirstLayerAnimationListener(this);
    int totalCount;
    BaseTitlebarView topTitleBar;
    int viewpagerCurrentPosition;
    private ViewPager viewpagerFixed;

    protected void readIntent(Intent intent) {
        // Every later step reads this shared cursor, so without it the activity finishes before
        // any field is set.
        if (BaseApplication.getInstance().getCursor() == null) {
            finish();
            return;
        }
        this.initialPosition = intent.getIntExtra("position", 0);
        this.viewpagerCurrentPosition = this.initialPosition;
        this.mCount = intent.getIntExtra("count", 0);
        // The current field value is the default, so a missing extra leaves mSelectedCount
        // unchanged.
        this.mSelectedCount = intent.getIntExtra("selectedCount", this.mSelectedCount);
        // The page total comes from the cursor's row count, not from the "count" extra.
        this.totalCount = BaseApplication.getInstance().getCursor().getCount();
    }

    protected void setupPager() {
        this.largeImagesAdapter = new BrowserAlbumLargeImagesAdapter(this);
        this.largeImagesAdapter.setOnItemClickListener(new BrowserClickListener(this));
        this.layout.updateIndicator(this.initialPosition, this.viewpagerCurrentPosition, this.totalCount);
        this.viewpagerFixed.setVisibility(0);
        this.viewpagerFixed.setAdapter(this.largeImagesAdapter);
        this.viewpagerFixed.setCurrentItem(this.initialPosition);
        this.viewpagerFixed.setOnPageChangeListener(new BrowserPageChangeListener(this));
        this.viewpagerFixed.setEnabled(false);
    }

    protected void updateIndicator(int actionType, int position, int totalCount2) {
        this.layout.updateIndicator(actionType, position, totalCount2);
    }

    /**
     * Shows the image at this position as selected when BaseApplication returns an album entry for
     * it, and as unselected otherwise. Does nothing when there is no top title bar.
     */
    public void updateSelection(int position) {
        if (this.topTitleBar != null) {
            if (BaseApplication.getInstance().getAlbumByPosition(position) == null) {
                this.topTitleBar.setSelected(false);
                this.topTitleBar.setRightImage(AppResources.DrawableResources.sign_photo_unselected);
            } else {
                this.topTitleBar.setSelected(true);
                this.topTitleBar.setRightImage(AppResources.DrawableResources.sign_photo_selected);
            }
        }
    }

    /**
     * The context is cast to Activity, so it must be one; the caller receives the result under
     * reqCode.
     */
    public static void start(Context context, int position, int count, int selectedCount, int reqCode) {
        Intent intent = new Intent(context, BrowserAlbumLargeImagesActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("count", count);
        intent.putExtra("selectedCount", selectedCount);
        ((Activity) context).startActivityForResult(intent, reqCode);
        ((Activity) context).overridePendingTransition(AppResources.AnimationResources.scale_center_browserlargerimage, 17432577);
    }

    protected void showPageInfo() {
        this.layout.setupIndicator(1, this.initialPosition, this.totalCount);
    }

    public void finish() {
        Intent intent = new Intent();
        if (this.mHasChanged) {
            intent.putExtra("finish", true);
        }
        // The caller gets -1 (Activity.RESULT_OK) whether or not anything changed; only the
        // "finish" extra differs.
        setResult(-1, intent);
        super.finish();
        overridePendingTransition(17432576, AppResources.AnimationResources.scale_center_browserlargerimageview_out);
    }

    protected void onAfterCreate() {
    }

    /**
     * ensureViewPager must run before the pager is fetched, and setupPager relies on
     * viewpagerFixed being set here.
     */
    protected void initViewPager() {
        this.layout.ensureViewPager();
        this.viewpagerFixed = this.layout.getViewPagerFixed();
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * The views must exist before the intent is read and the pager is set up. When readIntent
     * finishes (no shared cursor), nothing is set up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(17170445);
        this.layout = new ShowImageLayout(this);
        setContentView(this.layout);
        readIntent(getIntent());
        if (isFinishing()) {
            return;
        }
        initViewPager();
        showPageInfo();
        setupPager();
    }

    /**
     * Only pages the pager currently holds as children are searched; if no wrapper is tagged with
     * the position, nothing changes.
     */
    final void fitImageAt(int position) {
        int childCount = this.viewpagerFixed.getChildCount();
        int i = 0;
        while (i < childCount) {
            FrameLayout wrapper = (FrameLayout) this.viewpagerFixed.getChildAt(i);
            View image = wrapper.getChildAt(0);
            if (((Integer) wrapper.getTag()).intValue() == position) {
                if (image instanceof LargeImageView) {
                    Cursor cursor = BaseApplication.getInstance().getCursor();
                    // This moves the shared cursor, so any code relying on its current row sees it
                    // changed.
                    cursor.moveToPosition(position);
                    BitmapFactory.Options opts = BitmapUtils.readImageBounds(AlbumImage.readPath(cursor));
                    int w = opts.outWidth;
                    int h = opts.outHeight;
                    // Very long or very tall images get a fitting scale instead of a plain reset
                    if (((float) w) * 1.0f / h > 3.0f || ((float) h) * 1.0f / w > 3.0f) {
                        ((LargeImageView) image).setScaleAndCenter(ImageScaleUtil.getScaleFactor(w, h), ZERO_POINT);
                    } else {
                        ((LargeImageView) image).resetScaleAndCenter();
                    }
                } else if (image instanceof PhotoView) {
                    ((PhotoView) image).setScale(1.0f, true);
                }
                // Stops after the first wrapper with a matching tag.
                break;
            } else {
                i++;
            }
        }
    }
}
