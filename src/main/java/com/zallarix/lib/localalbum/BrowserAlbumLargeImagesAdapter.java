/*
 * Provides one pager page for each row of the shared BaseApplication cursor. For each page,
 * instantiateItem reads the path, date and file bounds, then uses BitmapUtils.isSizeAcceptable to
 * choose a PhotoView or a LargeImageView. It reuses a recycled wrapper of the same kind, or builds
 * a FrameLayout holding the image view as child 0 and a progress bar as child 1, and starts
 * loading. PhotoView pages show a cached thumbnail first, then a half-screen decode through
 * ImageLoader. LargeImageView pages wait for layout and are then filled by bindImage. Taps on
 * either kind go to the one listener set by setOnItemClickListener.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.lib.imageutil.BitmapUtils;
import com.zallarix.res.AppResources;
import com.largeimage.library.view.LargeImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BrowserAlbumLargeImagesAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener {
    private View.OnClickListener clickListener;
    Context context;
    private int count;
    private int defaultSize;
    private boolean firstLoad = true;
    private View.OnLongClickListener longClickListener;
    /**
     * The 3 is only an initial capacity; wrappers are added in destroyItem and removed when
     * takeRecycledLayout reuses them.
     */
    private List recycledLayouts = new ArrayList(3);

    public BrowserAlbumLargeImagesAdapter(Context context2) {
        this.context = context2;
        this.defaultSize = ImageGridAdapter.thumbnailSize;
        // The page count is fixed here from the shared cursor, which must be non-null, otherwise a
        // NullPointerException is thrown.
        this.count = BaseApplication.getInstance().getCursor().getCount();
    }

    private void markLoadedOnce() {
        if (this.firstLoad) {
            this.firstLoad = false;
        }
    }

    /**
     * The casts require child 0 to match the kind chosen by isOriginalSize: a PhotoView when true
     * and a LargeImageView when false. takeRecycledLayout only hands back wrappers of that kind.
     */
    private void loadImage(View imageView, View progressView, boolean isOriginalSize, String path, int width, int height, long dateModified) {
        if (isOriginalSize) {
            loadThumbnail((PhotoView) imageView, (ProgressBar) progressView, path, dateModified);
            return;
        }
        LargeImageView largeImageView = (LargeImageView) imageView;
        largeImageView.setIsLocalImage(true);
        loadPreview(largeImageView, (ProgressBar) progressView, path, width, height, dateModified);
    }

    /**
     * The cached bitmap is shown at once if present and not recycled, then a decode at half the
     * screen is requested; a 1080x1920 screen gives 540x960. ThumbnailLoadingListener receives the
     * progress bar and the view.
     */
    private void loadThumbnail(ImageView imageView, ProgressBar progressbar, String path, long dateModified) {
        progressbar.setVisibility(0);
        Bitmap thumb = ImageLoader.lookupBitmap(path, this.defaultSize, this.defaultSize, dateModified);
        if (thumb != null && !thumb.isRecycled()) {
            imageView.setImageBitmap(thumb);
        }
        markLoadedOnce();
        int width = DimensionUtils.getScreenWidth() / 2;
        int height = DimensionUtils.getScreenHeight() / 2;
        ImageLoader sdLoader = ImageLoader.getInstance(this.context);
        sdLoader.displayImage(imageView, path, 0, ImageView.ScaleType.FIT_CENTER, width, height, dateModified, new ThumbnailLoadingListener(this, progressbar, imageView), 1);
    }

    private void loadPreview(LargeImageView imageView, ProgressBar progressbar, String path, int width, int height, long dateModified) {
        // The key uses the same path, thumbnailSize and date as loadThumbnail's lookup, so both
        // look for the same cached bitmap.
        String cacheKey = ImageLoader.buildCacheKey(path, this.defaultSize, this.defaultSize, dateModified);
        Bitmap cachedThumbnail = BaseApplication.getInstance().getCachedBitmap(cacheKey);
        // Binding is deferred to a global layout listener, which receives the cached thumbnail,
        // possibly null, together with the sizes.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, imageView, progressbar, path, width, height, cachedThumbnail));
    }

    /**
     * A zero width or height shows the lose_img resource. Positive sizes load the file with known
     * dimensions, using the cached thumbnail as a preview when there is one, otherwise lose_img as
     * a preview only when isOriginalSize. Other sizes set no image.
     */
    final void bindImage(LargeImageView imageView, View progressView, String path, int width, int height, boolean isOriginalSize, Bitmap preview, Bitmap thumbnail) {
        LargeImageView largeImage = imageView;
        largeImage.setOnImageEventListener(new ProgressVisibilityListener(this, progressView));
        markLoadedOnce();
        if (width == 0 || height == 0) {
            largeImage.setImage(ImageSource.resource(AppResources.DrawableResources.lose_img));
        } else if (width > 0 && height > 0) {
            if (thumbnail == null) {
                if (isOriginalSize) {
                    largeImage.setImage(ImageSource.uri(path).dimensions(width, height), ImageSource.resource(AppResources.DrawableResources.lose_img));
                } else {
                    largeImage.setImage(ImageSource.uri(path).dimensions(width, height));
                }
            } else {
                largeImage.setImage(ImageSource.uri(path).dimensions(width, height), ImageSource.bitmap(thumbnail));
            }
        }
        // An aspect ratio above 3 gets the scale from AlbumImage.calculateScale; 600x3000 gives 5
        // and qualifies.
        if (((float) width) * 1.0f / height > 3.0f || ((float) height) * 1.0f / width > 3.0f) {
            largeImage.setScaleAndCenter(AlbumImage.calculateScale(width, height), BrowserAlbumLargeImagesActivity.ZERO_POINT);
        }
    }

    /**
     * Each recycled wrapper's tagged row is re-read from the shared cursor and its file bounds are
     * checked again. The first wrapper whose kind matches is removed and returned; null means the
     * caller builds a new layout. This moves the shared cursor.
     */
    public FrameLayout takeRecycledLayout(boolean isOriginalSize) {
        int size = this.recycledLayouts.size();
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = (FrameLayout) this.recycledLayouts.get(i);
            int position = ((Integer) frameLayout.getTag()).intValue();
            Cursor cursor = BaseApplication.getInstance().getCursor();
            cursor.moveToPosition(position);
            BitmapFactory.Options opts = BitmapUtils.readImageBounds(AlbumImage.readPath(cursor));
            if (isOriginalSize == BitmapUtils.isSizeAcceptable(opts.outWidth, opts.outHeight)) {
                return (FrameLayout) this.recycledLayouts.remove(i);
            }
        }
        return null;
    }

    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The wrapper is kept for reuse before it leaves the container.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        FrameLayout wrapper = (FrameLayout) object;
        this.recycledLayouts.add(wrapper);
        container.removeView(wrapper);
    }

    public int getCount() {
        return this.count;
    }

    /**
     * The cursor must be moved to this row before the path and date are read; the bounds decide
     * which view kind the page needs.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout frameLayout;
        Cursor cursor = BaseApplication.getInstance().getCursor();
        cursor.moveToPosition(position);
        String path = AlbumImage.readPath(cursor);
        long dateModified = AlbumImage.readDate(cursor);
        BitmapFactory.Options opts = BitmapUtils.readImageBounds(path);
        int w = opts.outWidth;
        int h = opts.outHeight;
        boolean isOriginalSize = BitmapUtils.isSizeAcceptable(w, h);
        FrameLayout recycleLayout = takeRecycledLayout(isOriginalSize);
        if (recycleLayout == null) {
            FrameLayout layout = new FrameLayout(this.context);
            layout.setBackgroundResource(17170444);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtils.getScreenWidth(), DimensionUtils.getScreenHeight());
            View imageView;
            if (isOriginalSize) {
                imageView = new PhotoView(this.context);
                layoutParams.gravity = 17;
                imageView.setLayoutParams(layoutParams);
                ((PhotoView) imageView).setOnPhotoTapListener(this);
                layout.addView(imageView);
            } else {
                imageView = new LargeImageView(this.context);
                layoutParams.gravity = 17;
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(this);
                layout.addView(imageView);
            }
            // The Integer tag holds the row position; fitImageAt and takeRecycledLayout read it
            // back.
            layout.setTag(Integer.valueOf(position));
            ProgressBar progressBar = new ProgressBar(this.context);
            FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(30.0f), DimensionUtils.dpToPx(30.0f));
            pbParams.gravity = 17;
            progressBar.setLayoutParams(pbParams);
            progressBar.setIndeterminateDrawable(this.context.getResources().getDrawable(AppResources.AnimationResources.progress_rotate));
            layout.addView(progressBar);
            frameLayout = layout;
        } else {
            frameLayout = recycleLayout;
        }
        container.addView(frameLayout);
        // Indices 0 and 1 follow the order in which the image view and the progress bar were
        // added.
        loadImage(frameLayout.getChildAt(0), frameLayout.getChildAt(1), isOriginalSize, path, w, h, dateModified);
        return frameLayout;
    }

    /**
     * instantiateItem returns the wrapper view itself, so identity is enough.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Photo taps are routed through onClick so both view kinds reach the same listener.
     */
    public void onPhotoTap(View view, float x, float y) {
        onClick(view);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null keeps no adapter state for the pager to restore.
     */
    public Parcelable saveState() {
        return null;
    }

    public boolean onLongClick(View v) {
        if (this.longClickListener != null) {
            this.longClickListener.onLongClick(v);
        }
        // Returns false, so the long click is never reported as consumed.
        return false;
    }
}
