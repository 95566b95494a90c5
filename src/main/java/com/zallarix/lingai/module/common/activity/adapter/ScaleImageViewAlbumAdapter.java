/*
 * Builds the pages of a swipeable image album, one page per ImageModel in the list. For each page
 * it makes a black FrameLayout holding a preview view and a centred spinner. The preview is a
 * GifView for URLs ending in ".gif", a PhotoView when the model asks for the normal view, and a
 * LargeImageView otherwise. Loading takes one of three routes: GIFs go to the gif helper, local
 * file paths are read from disk, and remote images show a memory-cached or thumbnail bitmap before
 * the compressed URL is loaded. The nested listeners hold weak references to the adapter and
 * views; they hide spinners and overlays, and for LargeImageView they pass the decoded size back
 * to applyLoadedImage. Shared adapter state includes a one-shot first-load callback, a list of
 * destroyed pages and a notify counter.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.FileUtils;
import com.zallarix.lib.gif.GifView;
import com.zallarix.lib.imageloader.AbstractImageLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.imageutil.BitmapUtils;
import com.zallarix.lib.imageutil.ImageUrlUtils;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.showlargeimage.util.ImageLoadHelper;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.lib.showlargeimage.showimage.ImageModel;
import com.zallarix.lib.showlargeimage.showimage.ProgressIndicator;
import com.zallarix.lingai.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.largeimage.library.view.LargeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The adapter is itself the click, long-click and photo-tap listener for every page. Taps on a
 * RelativeLayout overlay start loading the original image, and all other taps go to the externally
 * set listeners.
 */
public class ScaleImageViewAlbumAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener{
    /**
     * Static, yet reassigned in every constructor, so all adapter instances share the loader
     * obtained from the most recently constructed adapter's context.
     */
    private static AbstractImageLoader imageLoader ;
    Context context;
    /**
     * Written by loadSizedThumbnail. In the code shown it is otherwise only read by the debug log
     * in loadLocalImage.
     */
    Bitmap cachedBitmap;
    private List items;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Set to the item count by notifyDataSetChanged and decremented on each getItemPosition call,
     * never below zero. It does not change what getItemPosition returns.
     */
    private int pendingNotifyCount = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Together with the model's own flag, this gates whether a page gets an original-image
     * overlay. Nothing shown here sets it to false.
     */
    private boolean showOriginalEnabled = true;
    /**
     * Pages removed in destroyItem are kept here until takeRecycledLayout pulls out one whose size
     * class matches.
     */
    private List recycledViews = new ArrayList(3);
    /**
     * While true, a failed load leaves the progress view visible instead of hiding it.
     */
    public boolean loadingPaused = false;
    private ImageSize maxImageSize;
    private DisplayMetrics displayMetrics;
    private int thumbnailSize;
    /**
     * Cleared by the first triggerFirstLoad call, so the drawn listener fires at most once per
     * adapter.
     */
    private boolean firstLoadPending = true;
    /**
     * Handed to every LargeImageView page and invoked once through triggerFirstLoad. It must be
     * assigned before pages are instantiated to reach those views.
     */
    LargeImageView.OnPreviewBigmapDrawedListener bigmapDrawnListener;

    public ScaleImageViewAlbumAdapter(Context context, List items) {
        super();
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        // Width of one cell in a four-column grid with five 10dp gaps. For example, a 1080px
        // screen at density 3 gives (1080 - 5*30) / 4 = 232.5, truncated to 232.
        thumbnailSize = (int) ((DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(10.0f) * 5) / 4.0f);
        screenWidth = DimensionUtils.getScreenWidth();
        screenHeight = DimensionUtils.getScreenHeight();
        displayMetrics = context.getResources().getDisplayMetrics();
        // Full display size in pixels, used as the target bound when loadScaleImage decodes the
        // compressed image.
        maxImageSize = new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
    
    public static final PointF ZERO_POINT = new PointF(0, 0);

    private View createOriginalView(){
         return null;
    }


    /**
     * Puts the overlay view into the page and makes the adapter its click listener. A click on the
     * overlay therefore reaches onClick, which sends RelativeLayout views to loadOriginalImage.
     */
    private View addOriginalView(FrameLayout view){
        View result = createOriginalView();
        result.setOnClickListener(this);
        view.addView(result);
        return result;
    }


    /**
     * Reads the three tags that bindTags stored on the overlay and marks the model as showing the
     * original. For a PhotoView preview it loads the original URL straight into that view. For any
     * other preview it decodes with an unbounded target size so the original is not scaled down.
     * In both cases the overlay is passed as the progress view, so it disappears on completion,
     * and the progress listener updates its percent text.
     */
    private void loadOriginalImage(View view){
        ImageModel imageInfo = (ImageModel) view.getTag(R.id.userId);
        imageInfo.setIsShowOriginalView(true);
        boolean normalView = (Boolean) view.getTag(R.array.province16);
        View previewView = (View) view.getTag(R.array.province32);
        if(imageInfo != null){
            if(previewView instanceof PhotoView){
                ImageLoadHelper.display(imageInfo.getOriginalImageUrl(), (PhotoView) previewView, 0,
                        new ImageLoadListener(this, previewView, null, view, imageInfo),
                        new ImageProgressListener(this, view, null, imageInfo));
            }
            else{
                // A bound of Integer.MAX_VALUE in both directions means the requested size never
                // forces a downscale.
                ImageLoadHelper.displayAware(imageInfo.getOriginalImageUrl(), new ImageSize(Integer.MAX_VALUE, Integer.MAX_VALUE), 0,
                        new ImageLoadListener(this, previewView, null, view, imageInfo),
                        new ImageProgressListener(this, view, null, imageInfo));
            }
        }
    }

    /**
     * Handles local file paths. A PhotoView goes through the compressed-image route, while a
     * LargeImageView is flagged as local and sized from the file on disk.
     */
    private void loadItemImage(View view, View progress, int position, boolean normalView){
        if(normalView){
            loadCompressedImage((PhotoView) view, (ProgressBar) progress, position);
        }else{
            ((LargeImageView) view).setIsLocalImage(true);
            loadLocalImage((LargeImageView) view, (ProgressBar) progress, position);
        }
    }

    /**
     * Dispatch order matters: the ".gif" suffix test comes first, then the file-path test, then
     * the remote load. endsWith is case-sensitive, so a URL ending in ".GIF" falls through to the
     * other branches.
     */
    private void loadImageAtPosition(View view, View progress,
                                     View imageLayout, int position, boolean normalView) {
        ImageModel imageInfo = (ImageModel) items.get(position);
        String url = imageInfo.getOriginalImageUrl();
        if(url.endsWith(".gif")){
            com.zallarix.lib.gif.ImageLoadHelper.load((GifView) view, progress, imageInfo.getCacheUrlKey(), imageInfo.getOriginalImageUrl(), new AlbumScaleListener(this));
            
        }else if(FileUtils.isFilePath(url)){
            loadItemImage(view, progress, position, normalView);
        }else{
            loadImageWhenReady(view, progress, imageLayout, imageInfo, normalView);
        }
    }

    /**
     * A PhotoView is loaded at once. A LargeImageView instead registers ScaleImageLayoutListener
     * on its view tree observer, so its work runs on a later layout pass.
     */
    private void loadImageWhenReady(View view, View progress, View imageLayout, ImageModel imageInfo, boolean normalView) {
        if(normalView){
            loadPhotoImage((PhotoView) view, (ProgressBar)progress, imageLayout, imageInfo);
        }else{
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ScaleImageLayoutListener(this, view, progress, imageInfo));
        }
    }

    /**
     * Stores the flag, the preview view and the model on the overlay. loadOriginalImage casts
     * these tags back, so they must be set before the overlay can be clicked.
     */
    private void bindTags(View imageLayout, boolean normalView, View view, ImageModel imageInfo) {
        imageLayout.setTag(R.array.province16, normalView);
        imageLayout.setTag(R.array.province32, view);
        imageLayout.setTag(R.id.userId, imageInfo);
    }

    /**
     * A PhotoView reports taps through its photo-tap listener, which onPhotoTap turns into
     * onClick. Other views use a plain click listener, and every preview gets the long-click
     * listener.
     */
    private void setupTapListeners(View view, boolean normalView, ImageModel imageInfo) {
        if(normalView){
            ((PhotoView) view).setOnPhotoTapListener(this);
        }else{
            view.setOnClickListener(this);
        }
        view.setOnLongClickListener(this);
    }

    /**
     * The adapter and views are held weakly, so a load still in flight does not keep a destroyed
     * page alive. The model is held strongly because its real size is written on completion.
     */
    private static class ImageLoadListener implements ImageLoadingListener{
        private WeakReference adapterRef;
        private WeakReference imageRef;
        private WeakReference placeholderRef;
        private WeakReference progressRef;
        private ImageModel imageInfo;
        
        
        public ImageLoadListener(ScaleImageViewAlbumAdapter adapter, View view, View placeHolder, View progressView, ImageModel imageInfo) {
            super();
            adapterRef = new WeakReference(adapter);
            imageRef = new WeakReference(view);
            placeholderRef = new WeakReference(placeHolder);
            progressRef = new WeakReference(progressView);
            this.imageInfo = imageInfo;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            View placeHolder = (View) placeholderRef.get();
            if(placeHolder != null){
                placeHolder.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            //loading starts
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            //loading success
            View placeHolder = (View) placeholderRef.get();
            if(progressRef.get() != null){
                ((View) progressRef.get()).setVisibility(View.GONE);
            }
            View previewView = (View) imageRef.get();
            ScaleImageViewAlbumAdapter adapter = (ScaleImageViewAlbumAdapter) adapterRef.get();
            // Only a LargeImageView is sized from the URI. Given "800x600" + separator + "key",
            // the split yields ["800","600"], so the real size becomes 800x600 and "key" is passed
            // on as the image URI. Without a separator or with a single part, nothing is applied.
            // Non-numeric parts make Integer.valueOf throw NumberFormatException.
            if(previewView instanceof LargeImageView){
                // the uri carries the image size as "WIDTHxHEIGHT" before the separator
                if(imageUri.contains(ImageUrlUtils.SIZE_SEPARATOR)){
                    int index = imageUri.indexOf(ImageUrlUtils.SIZE_SEPARATOR);
                    String cacheKey = imageUri.substring(index + ImageUrlUtils.SIZE_SEPARATOR.length());
                    String imgSizeStr = imageUri.substring(0, index);
                    String sizeInfos[] = imgSizeStr.split("x");
                    if(sizeInfos.length > 1){
                        imageInfo.setRealWidth(Integer.valueOf(sizeInfos[0]));
                        imageInfo.setRealHeight(Integer.valueOf(sizeInfos[1]));
                        Bitmap cachedBitmap = BaseApplication.getInstance()
                                .getCachedBitmap(imageInfo.getCacheUrlKey());
                        // The bitmap from the memory cache under the model's cache key becomes the
                        // second ImageSource given to the view in applyLoadedImage.
                        adapter.applyLoadedImage((LargeImageView) previewView, placeHolder,imageInfo, cacheKey, false, loadedImage, cachedBitmap);
                    }
                }
            }else{
                if(placeHolder != null){
                    placeHolder.setVisibility(View.GONE);
                }
            }
            if(LogHelper.isEnabled() && loadedImage != null){
                LogHelper.debug("ScaleImageViewAlbumAdapter", "bitmap size : " + loadedImage.getWidth() + " " + loadedImage.getHeight());
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failType) {
            //loading was failed
            View placeHolder = (View) placeholderRef.get();
            if(placeHolder != null){
                placeHolder.setVisibility(View.GONE);
            }
            if(adapterRef.get() != null){
                ScaleImageViewAlbumAdapter adapter = (ScaleImageViewAlbumAdapter) adapterRef.get();
                // While loading is paused, a failure keeps the progress view on screen.
                if(!adapter.loadingPaused && progressRef.get() != null){
                    ((View) progressRef.get()).setVisibility(View.GONE);
                }
            }
        }
        
    }
    /**
     * The container must be a RelativeLayout whose child 0 is a TextView and child 1 a
     * ProgressBar, otherwise the casts in the constructor throw. The indicator is optional, and
     * the callers shown pass null for it.
     */
    private static class ImageProgressListener implements ImageLoadingProgressListener{
        private WeakReference adapterRef;
        private StringBuilder percentBuilder;
        private ProgressIndicator progressView;
        private ImageModel imageInfo;
        private TextView percentText;
        private View containerView;
        private ProgressBar progressBar;
        public ImageProgressListener(ScaleImageViewAlbumAdapter adapter, View view, ProgressIndicator progressIndicator, ImageModel imageInfo) {
            super();
            adapterRef = new WeakReference(adapter);
            containerView = view;
            this.progressView = progressIndicator;
            this.imageInfo = imageInfo;
            if(view != null){
                RelativeLayout layout = (RelativeLayout) view;
                percentText = (TextView) layout.getChildAt(0);
                progressBar = (ProgressBar) layout.getChildAt(1);
            }
        }

        @Override
        public void onProgressUpdate(String uri, View view, int current, int total) {
            if(progressView != null){
                // A total of -1 means the length is unknown, so the indicator is hidden instead of
                // being given a max.
                if(total == -1){
                    progressView.setVisibility(View.GONE);
                }else{
                    progressView.setMax(total);
                    progressView.setProgress(current);
                    if(total == current){
                        // Once current reaches total, the indicator is hidden after 800 ms instead
                        // of immediately.
                        progressView.hideDelayed(800L);
                    }
                }
            }
            if(containerView != null && adapterRef.get() != null){
                ScaleImageViewAlbumAdapter adapter =  (ScaleImageViewAlbumAdapter) adapterRef.get(); 
                if(current != 0){
                    // Multiplying by 1.0f first avoids integer division. For example, 512 of 2048
                    // bytes gives 0.25 * 100 = 25, shown as "25%".
                    int percent = (int) (1.0f * current / total * 100);
                    if(percentBuilder == null){
                        // The builder is created once and cleared on later updates, so each update
                        // reuses one buffer.
                        percentBuilder = new StringBuilder();
                    }else{
                        percentBuilder.delete(0, percentBuilder.length());
                    }
                    percentBuilder.append(percent).append("%");
                    String percentStr = percentBuilder.toString();
                    percentText.setText(percentStr);
                    progressBar.setProgress(percent);
                    // At 100% the whole overlay is hidden. The percent string and value are stored
                    // on the model as well.
                    if(percent == 100){
                        containerView.setVisibility(View.GONE);
                    }
                    imageInfo.setPercentStr(percentStr);
                    imageInfo.setPercent(percent);
                }
            }
            
        }
    }
    
    /**
     * Shows the spinner, then fills the view at once: with the memory-cached bitmap if it is
     * present and not recycled, otherwise with a listener-less load at the model's own width and
     * height. A second load of the same compressed URL at half the screen size then reports
     * through ProgressImageLoadListener, which receives the spinner.
     */
    private void loadCompressedImage(ImageView view, ProgressBar progress,
                                     int position) {

        ImageModel imageInfo = (ImageModel) items
                .get(position);
        String compressUrl = imageInfo.getCompressImageUrl();
        progress.setVisibility(View.VISIBLE);
        Bitmap cachedBitmap = BaseApplication.getInstance()
                .getCachedBitmap(imageInfo.getCacheUrlKey());
        if (LogHelper.isEnabled()) {
            LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cachedBitmap
                    + " " + imageInfo.getCacheUrlKey());
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            view.setImageBitmap(cachedBitmap);
        } else {
            imageLoader.displayImage(view, compressUrl, 0,
                    ImageView.ScaleType.FIT_CENTER, imageInfo.getWidth(),
                    imageInfo.getHeight(),
                    imageInfo.getDateModified(), null, 0);
        }
        triggerFirstLoad();
        // On a 1080x1920 screen, the target for this load is 540x960.
        imageLoader.displayImage(view, compressUrl, 0, ImageView.ScaleType.FIT_CENTER, DimensionUtils.getScreenWidth()/2, DimensionUtils.getScreenHeight()/2, 
                imageInfo.getDateModified(), new ProgressImageLoadListener(this, progress), 1);
    }
    
    /**
     * The cache key joins the thumbnail's file URL with "_size" and the cell size twice, for
     * example "..._size232x232" when thumbnailSize is 232. On a cache miss the view is left
     * unchanged.
     */
    private void loadSizedThumbnail(ImageView imageView, ImageModel imageInfo){
        String cacheKey = ImageUrlUtils.toFileUrl(imageInfo.getThumUrl(), 0) + "_size" + thumbnailSize + "x" + thumbnailSize;
        cachedBitmap = BaseApplication.getInstance().getCachedBitmap(cacheKey);
        if(cachedBitmap != null && !cachedBitmap.isRecycled()){
            imageView.setImageBitmap(cachedBitmap);
        }
    }
    
    /**
     * Registers the image-event callback and fires the first-load hook. Nothing is set while
     * either screen dimension is zero. Width and height come from the real size when it is
     * non-zero, otherwise from the model's size. For example, real 0x0 with a model size of
     * 1200x900 uses 1200x900. If either value is still not positive, the bounds are read from the
     * URI. When both are still not positive, no image is set.
     */
    final void applyLoadedImage(LargeImageView previewView, View placeHolder, ImageModel imageInfo, String uri, boolean normalView, Bitmap thumbnail, Bitmap imageBitmap){
        previewView.setOnImageEventListener(new ScaleImageLoadCallback(this, placeHolder, imageInfo,  previewView));
        triggerFirstLoad();
        if(screenWidth != 0 && screenHeight != 0){
            int imageWidth = imageInfo.getRealWidth() == 0?imageInfo.getWidth():imageInfo.getRealWidth();
            int imageHeight  = imageInfo.getRealHeight() == 0?imageInfo.getHeight():imageInfo.getRealHeight();
            if (imageWidth <= 0 || imageHeight <= 0) {
                BitmapFactory.Options imageBounds = BitmapUtils
                        .readImageBounds(uri);
                imageWidth = imageBounds.outWidth;
                imageHeight = imageBounds.outHeight;
            }
            if (imageWidth > 0 && imageHeight > 0) {
                // Without a cached bitmap only the URI source is given. With one, the bitmap is
                // passed as a second source.
                if(imageBitmap == null){
                    previewView.setImage(ImageSource.uri(uri)
                            .dimensions(imageWidth, imageHeight));
                }else{
                    previewView.setImage(
                            ImageSource.uri(uri)
                                    .dimensions(imageWidth, imageHeight),
                                    ImageSource.bitmap(imageBitmap));
                }
            }
        }
        
    }

    /**
     * Reads the file's bounds from the compressed URL, which is a local path on this route, and
     * records them as the real size. It marks the model as showing the original, then passes the
     * path to ImageLoadLayoutListener on the view tree observer.
     */
    private void loadLocalImage(LargeImageView view, ProgressBar progress,
                                final int position) {

        ImageModel imageInfo = (ImageModel) items.get(position);
        String url = imageInfo.getCompressImageUrl();
        if (LogHelper.isEnabled()) {
            LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cachedBitmap
                    + " " + imageInfo.getCacheUrlKey());
        }
        BitmapFactory.Options imageBounds = BitmapUtils
                .readImageBounds(url);
        imageInfo.setRealWidth(imageBounds.outWidth);
        imageInfo.setRealHeight(imageBounds.outHeight);
        imageInfo.setIsShowOriginalView(true);
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ImageLoadLayoutListener(this, view, progress, imageInfo, url));

    }

    /**
     * Shows the spinner and, when a cached bitmap exists for the cache key, displays it with
     * tiling enabled. It then decodes the compressed URL bounded by the display size. The spinner
     * is passed in the listener's placeholder slot and the overlay in its progress slot, so
     * completion hides the overlay and applyLoadedImage receives the spinner.
     */
    void loadScaleImage(LargeImageView view, ProgressBar progress, View imageLayout, ImageModel imageInfo){
        String uri = imageInfo.getCacheUrlKey();
        progress.setVisibility(View.VISIBLE);
        Bitmap cachedBitmap = null;
        if (!TextUtils.isEmpty(uri)) {
            cachedBitmap = BaseApplication.getInstance()
                    .getCachedBitmap(uri);
        }
        if (LogHelper.isEnabled()) {
            LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cachedBitmap
                    + " " + uri);
        }
        if (cachedBitmap != null) {
            view.setImage(ImageSource.bitmap(cachedBitmap).tiling(true));
        }
        triggerFirstLoad();
        ImageLoadHelper.displayAware(imageInfo.getCompressImageUrl(), maxImageSize, 0,
                new ImageLoadListener(this, view, progress, imageLayout, imageInfo), null);
    }

    /**
     * Scans in order and removes the first recycled page whose model's size check matches the
     * request. It returns null when none matches. Each recycled page's tag must be its ImageModel,
     * which instantiateItem sets.
     */
    public FrameLayout takeRecycledLayout(boolean useNormalSize){
        FrameLayout result = null;
        int size = recycledViews.size();
        for(int i = 0; i < size; i++){
            FrameLayout view = (FrameLayout) recycledViews.get(i); 
            ImageModel imageInfo = (ImageModel) view.getTag();
            boolean isNormalSize = BitmapUtils.isSizeAcceptable(imageInfo.getWidth(), imageInfo.getHeight());
            if(useNormalSize == isNormalSize){
                result = (FrameLayout) recycledViews.remove(i);
                break;
            }
        }
        return result;
    }

    
    private void attachOverlay(ImageModel imageInfo, RelativeLayout originalViewContainer){
    }


    /**
     * Shows the spinner and fills the PhotoView first from the memory cache, or else from the
     * sized thumbnail. It then loads the compressed URL into the view. As in loadScaleImage, the
     * spinner is the placeholder and the overlay is the progress view, so both are hidden on
     * completion.
     */
    private void loadPhotoImage(PhotoView view, ProgressBar progress, final View imageLayout, ImageModel imageInfo){
        progress.setVisibility(View.VISIBLE);
        Bitmap cachedBitmap = null;
        String uri = imageInfo.getCacheUrlKey(); 
        if (!TextUtils.isEmpty(uri)) {
            cachedBitmap = BaseApplication.getInstance()
                    .getCachedBitmap(uri);
        }
        if (LogHelper.isEnabled()) {
            LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cachedBitmap
                    + " " + uri);
        }
        if (cachedBitmap != null) {
            view.setImageBitmap(
                    cachedBitmap
                    );
        }else{
            loadSizedThumbnail(view, imageInfo);
        }
        triggerFirstLoad();
        ImageLoadHelper.display(imageInfo.getCompressImageUrl(),
                view, 
                0, new ImageLoadListener(this, view,
                progress, imageLayout, imageInfo), null);
    }

    /**
     * The flag is cleared even when no listener is set, so a listener assigned later never
     * receives this call.
     */
    private void triggerFirstLoad() {
        if(firstLoadPending){
            firstLoadPending = false;
            if(bigmapDrawnListener != null){
                bigmapDrawnListener.a();
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        if (LogHelper.isEnabled()) {
            LogHelper.debug("ScaleImageViewAlbumAdapter", "destroyItem     : "
                    + object);
        }
        // The container is added to the recycle list before it is removed from the pager.
        FrameLayout container = (FrameLayout) object;
        recycledViews.add(container);
        view.removeView((View) container);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager destroy and rebuild all pages
        // on each notifyDataSetChanged.
        if (pendingNotifyCount > 0) {
            --pendingNotifyCount;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        ImageModel imageInfo = (ImageModel) items.get(position);
        boolean normalView = imageInfo.isUseNormalImageView();
        View previewView = null, originalView = null, progressView;
        takeRecycledLayout(normalView);
        FrameLayout boxView = new FrameLayout(context);
        boxView.setBackgroundResource(android.R.color.black);
        // Pages start at full screen size. The GIF branch overrides this to MATCH_PARENT.
        android.widget.FrameLayout.LayoutParams imageLayout = new android.widget.FrameLayout.LayoutParams(screenWidth, screenHeight);
        if(imageInfo.getOriginalImageUrl().endsWith(".gif")){
            // Both branches build the same view type.
            previewView = normalView ? new GifView(context) : new GifView(context);
            imageLayout.gravity = Gravity.CENTER;
            imageLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
            imageLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
            previewView.setLayoutParams(imageLayout);
            ((GifView)previewView).setLoadOrigGif(true);
            boxView.addView(previewView);
        }else if(normalView){
            previewView = new PhotoView(context);
            imageLayout.gravity = Gravity.CENTER;
            previewView.setLayoutParams(imageLayout);
            boxView.addView(previewView);
        }else{
            previewView = new LargeImageView(context);
            ((LargeImageView)previewView).setOnPreviewBigmapDrawed(bigmapDrawnListener);
            imageLayout.gravity = Gravity.CENTER;
            previewView.setLayoutParams(imageLayout);
            boxView.addView(previewView);
        }
        // takeRecycledLayout reads this tag back as the page's model.
        boxView.setTag(imageInfo);
        progressView = new ProgressBar(context);
        // The spinner is 30dp square, for example 90px at density 3.
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(DimensionUtils.dip2px(30.0f), DimensionUtils.dip2px(30.0f));
        imageParam.gravity = Gravity.CENTER;
        progressView.setLayoutParams(imageParam);
        boxView.addView(progressView);
        
        
        // The same condition is checked again below. The overlay is added before the page joins
        // the pager, while its tags are bound after the tap listeners.
        if (imageInfo.isShowOriginalView() && showOriginalEnabled) {
            originalView = addOriginalView(boxView);
        }
        view.addView(boxView);

        setupTapListeners(previewView, normalView, imageInfo);
        if (imageInfo.isShowOriginalView() && showOriginalEnabled) {
            bindTags(originalView, normalView, previewView, imageInfo);
            attachOverlay(imageInfo,(RelativeLayout)originalView);
        }
        // originalView stays null when no overlay was added, and it is passed on as the
        // imageLayout argument.
        loadImageAtPosition(previewView, progressView, originalView, position, normalView);

        if (LogHelper.isEnabled()) {
            LogHelper.debug("ScaleImageViewAlbumAdapter",
                    "instantiateItem : " + boxView + "  " + previewView);
        }
        return boxView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the FrameLayout returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter must be set before super, because super triggers the getItemPosition calls
        // that count it down.
        pendingNotifyCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the overlay is a RelativeLayout. Preview views, including PhotoView taps routed
        // through onPhotoTap, go to the external listener when one is set.
        if((view instanceof RelativeLayout)){
            loadOriginalImage(view);
        }
        else if(clickListener != null){
            clickListener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if(longClickListener != null){
            longClickListener.onLongClick(view);
        }
        // Returns false whatever the external listener returns, so the long press is never
        // reported as consumed.
        return false;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap coordinates are dropped.
        onClick(view);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
