/*
 * Builds one black FrameLayout page per ImageModel, holding an image view and a centered
 * ProgressBar, and then loads that page's picture. instantiateItem picks a GifView for .gif URLs,
 * a PhotoView when the model asks for a normal image view, and a LargeImageView otherwise.
 * bindItem then routes by source: GIFs go to the GIF helper, local file paths to bindImage, and
 * other URLs to bindItemModel. Each loader first shows any bitmap in the application memory cache
 * under the model's cache key, then starts a load whose ImageLoadListener and ProgressListener
 * update the page. destroyItem pushes removed pages into recycledLayouts.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zallarix.lingai.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.largeimage.library.view.LargeImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScaleImageViewAlbumAdapter extends PagerAdapter implements
	View.OnClickListener, View.OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener
{

	/**
	 * Declares no methods; setPageListener only stores the instance in listener.
	 */
	public interface PageListener{}

	private List items;
	private PageListener listener;
	private boolean originalViewEnabled = true;
	Context context;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Pages handed back by destroyItem, which findRecycledLayout removes again when they match.
	 * The list is raw, so entries are cast to FrameLayout when read.
	 */
	private List recycledLayouts = new ArrayList(3);
	/**
	 * Read by ImageLoadListener.onLoadingFailed: while this is false, a failed load also hides the
	 * original-image button.
	 */
	public boolean originalShown = false;
	/**
	 * Edge length in pixels that loadMemoryThumb puts into its cache key.
	 */
	private int thumbSize;
	private Bitmap thumbBitmap;
	/**
	 * Cleared by the first notifyFirstShown call, so the preview listener is told at most once per
	 * adapter.
	 */
	private boolean firstLoad = true;

    private int screenWidth;
    private int screenHeight;

    LargeImageView.OnPreviewBigmapDrawedListener bigmapDrawedListener;

    /**
     * This field is static, so every adapter shares one loader, and each constructor replaces it
     * with ImageLoader.getInstance for its own context.
     */
    private static AbstractImageLoader imageLoader;

	public ScaleImageViewAlbumAdapter(Context context, List items)
	{
		super();
		this.items = items;
		this.context = context;

		imageLoader = ImageLoader.getInstance(context);
        // Fits four thumbnails across with five 10dp gaps. For example, if dipToPx(10) were 30 on
        // a 1080-pixel-wide screen, the result is (1080 - 150) / 4 = 232.5, truncated to 232.
        thumbSize = (int)((DimensionUtils.getScreenWidth() - DimensionUtils.dipToPx(10.0F) * 5) / 4.0f);

        // Read once here. showLargeImage does nothing while either value is 0, and every page's
        // layout params use these sizes.
        screenWidth = DimensionUtils.getScreenWidth();
        screenHeight = DimensionUtils.getScreenHeight();
    }
	
	private void bindItem(View imageView, View progressBar, View originalView,
			int position, boolean photo)
	{
		ImageModel model = (ImageModel)items.get(position);
		String imageUrl = model.getOriginalImageUrl();
		
		// This is a case-sensitive suffix test. A URL ending in .GIF, or with anything after the
		// extension, takes one of the other branches.
		boolean isGif = imageUrl.endsWith(".gif");
		if(isGif){
			GifView gifView = (GifView)imageView;
			com.zallarix.lib.gif.ImageLoadHelper.load(gifView, progressBar, model.getCacheUrlKey(),
                    model.getOriginalImageUrl(), new ItemTapListener(this));
		}else if(FileUtils.isFilePath(imageUrl))
		{
			bindImage(imageView, progressBar, position, photo);
		}else{
			bindItemModel(imageView, progressBar, originalView, model, photo);	
		}
	}

	private void bindItemModel(View imageView, View progressBar, View originalView, ImageModel model,boolean photo)
	{
		// PhotoView pages start loading at once. LargeImageView pages are handed to an
		// ItemLayoutListener, which Android calls on the next global layout pass of the view tree.
		if (photo)
			loadPhotoImage((PhotoView)imageView, (ProgressBar)progressBar, null, model);
		else
           imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ItemLayoutListener(this, imageView, progressBar,
                   model));
    }
	
	private void bindImage(View imageView, View progressBar, int position,
			boolean photo)
	{
			// The photo flag must match the view built in instantiateItem, because each branch
			// casts imageView to that view's type.
			if (photo)
				loadThumbnail((PhotoView)imageView, (ProgressBar)progressBar, position);
			else 
			{
				LargeImageView largeImageView = (LargeImageView)imageView;
				largeImageView.setIsLocalImage(true);
				prepareLargeImage(largeImageView, (ProgressBar)progressBar, position);
			}

	}

	private void bindOriginalLayout(ImageModel model,
			RelativeLayout originalLayout)
	{
	}

	private View createOriginalView()
	{
        return null;
    }

	/**
	 * Registers the adapter as the click handler, so a click on this view reaches onClick, which
	 * sends RelativeLayout clicks to loadOriginal.
	 */
	private View addOriginalView(FrameLayout frameLayout)
	{
		View originalView = createOriginalView();
		originalView.setOnClickListener(this);
		frameLayout.addView(originalView);
		return originalView;
	}

	/**
	 * Runs when the original-image button is clicked. It reads back the model, photo flag and
	 * image view that setImageTags stored on the button, sets the model's show-original flag, and
	 * loads the full image with listeners that update the button's percent display.
	 */
	private void loadOriginal(View currentView)
	{
		ImageModel model = (ImageModel)currentView.getTag(R.id.relative);
        model.setIsShowOriginalView(true);
		// The resource ids serve only as unique tag keys. The values are the ones written in
		// setImageTags.
		boolean photo = (Boolean)currentView.getTag(R.array.province16);
		View imageView = (View)currentView.getTag(R.array.province32);

		if (model != null)
		{
			if (imageView instanceof PhotoView)
				ImageLoadHelper.display(model.getOriginalImageUrl(), (PhotoView)imageView, 0, new ImageLoadListener(this, imageView, null, currentView,
						model), new ProgressListener(this, currentView, null, model));
			else
            {
				// Integer.MAX_VALUE in both dimensions puts no size bound on the request for the
				// original.
				ImageSize originalImageSize = new ImageSize(
						Integer.MAX_VALUE, Integer.MAX_VALUE);
				ImageLoadHelper.displayAware(model.getOriginalImageUrl(), originalImageSize, 0, new ImageLoadListener(this, imageView,
						null, currentView, model), new ProgressListener(this, currentView, null, model));
			}
		}
	}

	private void loadMemoryThumb(ImageView imageView, ImageModel model)
	{
		// For a thumbSize of 232, the key is the thumbnail's file URL followed by _size232x232.
		// Only a bitmap already in the memory cache is used; nothing is loaded here.
		String key = ImageUrlUtils.toFileUrl(model.getThumUrl(), 0) + "_size" + this.thumbSize + "x" + this.thumbSize;
		this.thumbBitmap = BaseApplication.getInstance().getCachedBitmap(key);
		if ((this.thumbBitmap != null) && (!this.thumbBitmap.isRecycled()))
			imageView.setImageBitmap(this.thumbBitmap);
	}

	/**
	 * Loader for local files shown in a PhotoView. It displays from memory or at the model's
	 * nominal size, then always issues a second request for the same compressed URL.
	 */
	private void loadThumbnail(ImageView imageView, ProgressBar progressBar, int position)
	{
		ImageModel model = (ImageModel)this.items.get(position);
		String imageUrl = model.getCompressImageUrl();
		// 0 is View.VISIBLE. The ThumbnailLoadListener attached to the second request is what
		// receives the progress bar.
		progressBar.setVisibility(0);

		Bitmap bitmap = BaseApplication.getInstance().getCachedBitmap(model.getCacheUrlKey());
		if (LogHelper.isEnabled())
			LogHelper.debug("ImageLoader", "memery bitmap 2 : " + bitmap + " " + model.getCacheUrlKey());
		// A recycled bitmap can't be drawn, so it counts as a cache miss and is loaded instead.
		if ((bitmap != null) && (!(bitmap.isRecycled())))
			imageView.setImageBitmap(bitmap);
		else	
            imageLoader.displayImage(imageView, imageUrl, 0, ImageView.ScaleType.FIT_CENTER, model.getWidth(), model.getHeight(), model.getDateModified(), null, 0);
		notifyFirstShown();
            // Runs in every case after the first display. It requests the same URL at half the
            // screen size in each dimension, with a ThumbnailLoadListener and a final argument of
            // 1 instead of 0.
            imageLoader.displayImage(imageView, imageUrl, 0, ImageView.ScaleType.FIT_CENTER, DimensionUtils.getScreenWidth() / 2,
                    DimensionUtils.getScreenHeight() / 2, model.getDateModified(),
                    new ThumbnailLoadListener(this, progressBar), 1);
    }

	/**
	 * Each dimension comes from the model's real size, else its nominal size, else the file's
	 * decoded bounds. For example, a real size of 0x0 with a nominal size of 1080x720 uses
	 * 1080x720. With a preview bitmap, the preview is passed along with the path. Without one, the
	 * path is set only when deferLoad is false.
	 */
	final void showLargeImage(LargeImageView imageView, View progressBar, ImageModel model, String path, boolean deferLoad,
			Bitmap loadedBitmap, Bitmap previewBitmap)
	{
		// The event listener is attached before any setImage call and receives the progress bar,
		// which is not hidden anywhere in this method.
		imageView.setOnImageEventListener(new LargeImageEventListener(this, progressBar));
		notifyFirstShown();
		if (screenWidth != 0 && screenHeight != 0)
		{
			int width;
			if (model.getRealWidth() == 0)
				width = model.getWidth();
			else
				width = model.getRealWidth();
			int height;
			if (model.getRealHeight() == 0)
				height = model.getHeight();
			else
				height = model.getRealHeight();
			// 没有尺寸信息时从文件读取图片边界
			if (width <= 0 || height <= 0)
			{
				BitmapFactory.Options options = BitmapUtils.readImageBounds(path);
				width = options.outWidth;
				height = options.outHeight;
			}
			// If the bounds can't be read and stay at 0 or below, no image source is set and the
			// view stays empty.
			if (width > 0 && height > 0)
			{
				if (previewBitmap == null)
				{
					if (!deferLoad)
						imageView.setImage(ImageSource.uri(path).dimensions(width, height));
				}
				else
					imageView.setImage(ImageSource.uri(path).dimensions(width, height),
							ImageSource.bitmap(previewBitmap));
			}
		}
	}

	/**
	 * Shows any cached bitmap as a tiled source, then requests the compressed image with no size
	 * bound. ImageLoadListener.onLoadingComplete parses the returned key and calls showLargeImage
	 * with the real path and size.
	 */
	void loadLargeImage(LargeImageView imageView, ProgressBar progressBar, View originalBtn, ImageModel model)
	{
		String cacheUrl = model.getCacheUrlKey();
		progressBar.setVisibility(0);

		Bitmap cacheBitmap = BaseApplication.getInstance().getCachedBitmap(cacheUrl);
		if (LogHelper.isEnabled())
			LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cacheBitmap + " " + cacheUrl);
		if (cacheBitmap != null)
			imageView.setImage(ImageSource.bitmap(cacheBitmap).tiling(true));
		notifyFirstShown();
		ImageLoadHelper.displayAware(model.getCompressImageUrl(), new ImageSize(Integer.MAX_VALUE, Integer.MAX_VALUE),
				0, new ImageLoadListener(this, imageView, progressBar,
            originalBtn, model), null);
	}

	/**
	 * Falls back from the full cached bitmap to the small grid thumbnail, so the page shows
	 * something while the compressed image loads into the same PhotoView.
	 */
	private void loadPhotoImage(PhotoView photoView, ProgressBar progressBar, View originalBtn, ImageModel model)
	{
		progressBar.setVisibility(0);
		String cacheUrl = model.getCacheUrlKey();
		Bitmap cacheBitmap = BaseApplication.getInstance().getCachedBitmap(cacheUrl);
		if (LogHelper.isEnabled())
			LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cacheBitmap + " " + cacheUrl);
		if (cacheBitmap != null)
			photoView.setImageBitmap(cacheBitmap);
		else
			loadMemoryThumb(photoView, model);
		notifyFirstShown();

		ImageLoadHelper.display(model.getCompressImageUrl(), photoView, 0, new ImageLoadListener(this, photoView,
				progressBar, originalBtn, model), null);
	}

	/**
	 * Fires bigmapDrawedListener.a() on the first page any loader starts. firstLoad is cleared
	 * even when no listener is set, so a listener set later is not notified.
	 */
	private void notifyFirstShown()
	{
		if (firstLoad)
		{
			firstLoad = false;
			if (this.bigmapDrawedListener != null)
				this.bigmapDrawedListener.a();
		}
	}

	/**
	 * Scans the pool for the first layout whose tagged model's size acceptance equals photo, then
	 * removes and returns it, or returns null if none matches. The removal happens inside the
	 * loop, so breaking right after keeps i and count valid.
	 */
	public FrameLayout findRecycledLayout(boolean photo)
	{
		FrameLayout layout = null;
		int i = 0;
		int count = recycledLayouts.size();
		while (i < count)
		{
			FrameLayout temp = (FrameLayout)recycledLayouts.get(i);
			ImageModel model = (ImageModel)temp.getTag();

			boolean sizeOk = BitmapUtils.isSizeAcceptable(model.getWidth(), model.getHeight());
			if (photo == sizeOk)
			{
				layout = (FrameLayout)recycledLayouts.remove(i);
				break;
			}
			i++;
		}

		return layout;
	}


	public void setOnItemClickListener(View.OnClickListener listener)
	{
		this.clickListener=listener;
    }

	public void setOnItemLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener=listener;
	}

	public void setBigmapDrawedListener(LargeImageView.OnPreviewBigmapDrawedListener listener)
	{
		this.bigmapDrawedListener = listener;
	}

	public void setPageListener(PageListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (LogHelper.isEnabled())
			LogHelper.debug("ScaleImageViewAlbumAdapter", "destroyItem     : " + object);
		FrameLayout frameLayout = (FrameLayout)object;
		recycledLayouts.add(object);
		container.removeView(frameLayout);
	}
	
	@Override
	public int getCount()
	{
        return items.size();
    }

	@Override
	public Parcelable saveState()
	{
		// No pager state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		ImageModel model = (ImageModel)items.get(position);
		boolean photo = model.isUseNormalImageView();

		FrameLayout frameLayout = null;
        // Removes the first matching pooled layout, if any. The page itself is built fresh on the
        // next line.
        findRecycledLayout(photo);
		frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundResource(android.R.color.black);
        // One params object sized to the screen. The GIF branch switches it to MATCH_PARENT before
        // assigning it to the view.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);

        View imageView = null;
        // Uses the same suffix test as bindItem, which casts imageView to GifView under that same
        // condition.
        if(model.getOriginalImageUrl().endsWith(".gif")){
            imageView = new GifView(context);
            frameParams.gravity = Gravity.CENTER;
            frameParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            frameParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(frameParams);
            ((GifView)imageView).setLoadOrigGif(true);

            frameLayout.addView(imageView);
        }
		else if (photo)
		{
			imageView = new PhotoView(context);
			frameParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(frameParams);

			frameLayout.addView(imageView);
		}else
        {
            // Gets the preview listener directly, so the view can report drawing its preview on
            // its own as well as through notifyFirstShown.
            imageView = new LargeImageView(context);
            ((LargeImageView)imageView).setOnPreviewBigmapDrawed(this.bigmapDrawedListener);
            frameParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(frameParams);

            frameLayout.addView(imageView);
        }

        // The model tag is what findRecycledLayout reads when it matches pooled pages.
        frameLayout.setTag(model);

        // Passed on as progressBar, and the loaders cast it to ProgressBar.
        View indicator = new ProgressBar(context);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(DimensionUtils.dipToPx(30.0F),
                DimensionUtils.dipToPx(30.0F));
        indicatorParams.gravity = Gravity.CENTER;

        indicator.setLayoutParams(indicatorParams);
        frameLayout.addView(indicator);

		View originalView = null;
		if (model.isShowOriginalView() && originalViewEnabled)
		{
			originalView = addOriginalView(frameLayout);
		}

		// The page is attached before binding, so views exist in the container when listeners and
		// loads start.
		container.addView(frameLayout);

		setTouchListeners(imageView, photo, model);
		if (model.isShowOriginalView() && originalViewEnabled)
		{
			// Tags are set only when the button exists, and loadOriginal depends on them when the
			// button is clicked.
			setImageTags(originalView, photo, imageView, model);
			bindOriginalLayout(model, (RelativeLayout)originalView);
		}
		bindItem(imageView, indicator, originalView, position, photo);
		if (LogHelper.isEnabled())
			LogHelper.debug("ScaleImageViewAlbumAdapter", "instantiateItem : " + frameLayout + "  " + imageView);
		return frameLayout;
	}

	private void setImageTags(View originalView, boolean photo, View imageView, ImageModel model)
	{
		originalView.setTag(R.array.province16, photo);
		originalView.setTag(R.array.province32, imageView);
		originalView.setTag(R.id.relative, model);
	}

	/**
	 * PhotoView taps arrive through onPhotoTap, and other views' taps through onClick. Both kinds
	 * get the long-click handler.
	 */
	private void setTouchListeners(View imageView, boolean photo, ImageModel model)
	{
		if (photo)
		{
			((PhotoView)imageView).setOnPhotoTapListener(this);
		}
		else
			imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject)
	{
		// The key object for each page is the FrameLayout that instantiateItem returns.
		return paramView == paramObject;
	}

	@Override
	public void onClick(View view)
	{
		// A RelativeLayout is taken to be the original-image button added by addOriginalView. Any
		// other view's click goes to the outside listener if one is set.
		if (view instanceof RelativeLayout)
		{
			loadOriginal(view);
		}
		else if (this.clickListener != null)
			this.clickListener.onClick(view);
	}

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener!=null)
            longClickListener.onLongClick(v);
        // Returning false leaves the long click unconsumed, whatever the outside listener does.
        return false;
    }


	@Override
	public void onPhotoTap(View view, float xCoordinate, float yCoordinate)
	{
		// Tap coordinates are ignored, so a photo tap acts like a plain click on the view.
		onClick(view);
	}
	
	/**
	 * Reads the local file's bounds synchronously and stores them as the model's real size, so
	 * showLargeImage finds a nonzero size. It also turns on the show-original flag, then leaves
	 * the display to PreviewLayoutListener along with the path and the cached bitmap.
	 */
	private void prepareLargeImage(LargeImageView imageView, ProgressBar progressBar, int pos)
	{
		ImageModel model = (ImageModel)items.get(pos);
		String path = model.getCompressImageUrl();
		String cacheUrl = model.getCacheUrlKey();

		Bitmap cacheBitmap = BaseApplication.getInstance().getCachedBitmap(cacheUrl);
		if (LogHelper.isEnabled())
			LogHelper.debug("ImageLoader", "memery bitmap 2 : " + cacheBitmap + " " + cacheUrl);
		BitmapFactory.Options options = BitmapUtils.readImageBounds(path);
		model.setRealWidth(options.outWidth);
		model.setRealHeight(options.outHeight);
		model.setIsShowOriginalView(true);

		ViewTreeObserver vto = imageView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new PreviewLayoutListener(this, imageView, progressBar, model, path, cacheBitmap));
	}

	/**
	 * Tracks download progress for one load. It updates an optional ProgressIndicator and, when a
	 * button is given, that button's percent text and bar, and it copies the percent into the
	 * model. The adapter is held through a WeakReference so a pending load doesn't keep it
	 * reachable.
	 */
	private static class ProgressListener implements ImageLoadingProgressListener
	{
		private StringBuilder percentBuilder;
		private WeakReference<ScaleImageViewAlbumAdapter> adapterRef;
		private View originalView;
		private ProgressIndicator progressView;
		private ImageModel model;
		private TextView percentText;
		private ProgressBar percentBar;

		public ProgressListener(ScaleImageViewAlbumAdapter adapter, View originalView, ProgressIndicator progressView,
				ImageModel model)
		{
			adapterRef = new WeakReference<ScaleImageViewAlbumAdapter>(adapter);
			this.originalView = originalView;
			this.progressView = progressView;
			this.model = model;
			// Expects the button to be a RelativeLayout with a TextView as child 0 and a
			// ProgressBar as child 1.
			if (originalView != null)
			{
				RelativeLayout layout = (RelativeLayout) originalView;
				percentText = (TextView) layout.getChildAt(0);
				percentBar = (ProgressBar) layout.getChildAt(1);
			}
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total)
		{
			if (progressView != null)
			{
				// A total of -1 hides the indicator (8 is View.GONE) instead of setting a range.
				if (total == -1)
					progressView.setVisibility(8);
				else
				{
					progressView.setMax(total);
					progressView.setProgress(current);
					// Once the load is complete, the indicator stays up for another 800 ms before
					// hiding.
					if (total == current)
						progressView.hideDelayed(800L);
				}
			}
			if (originalView != null && adapterRef.get() != null)
			{
				ScaleImageViewAlbumAdapter adapter = adapterRef.get();
				// Nothing on the button changes until some bytes have arrived.
				if (current != 0)
				{
					// For example, 300 of 1200 gives 0.25 * 100 = 25. The value truncates, so 1199
					// of 1200 gives 99, and only current equal to total reaches 100.
					int percent = (int) (current * 1.0F / total * 100.0F);
					// One builder is reused across updates and cleared each time instead of being
					// allocated anew.
					if (percentBuilder == null)
						percentBuilder = new StringBuilder();
					else
						percentBuilder.delete(0, percentBuilder.length());
					percentBuilder.append(percent).append("%");
					String percentStr = percentBuilder.toString();
					percentText.setText(percentStr);
					percentBar.setProgress(percent);
					// At 100 percent the button is hidden, and the percent is saved on the model.
					if (percent == 100)
						originalView.setVisibility(8);
					model.setPercentStr(percentStr);
					model.setPercent(percent);
				}
			}
		}
	}

	/**
	 * Finishes one image load. Every view and the adapter are held weakly, so a page destroyed
	 * mid-load just drops out of the update.
	 */
	private static class ImageLoadListener implements ImageLoadingListener
	{
		private WeakReference<ScaleImageViewAlbumAdapter> adapterRef;
		private WeakReference<View> imageViewRef;
		private WeakReference<View> progressBarRef;
		private WeakReference<View> originalViewRef;
		private ImageModel model;

		public ImageLoadListener(ScaleImageViewAlbumAdapter adapter, View imageView, View progressBar, View originalView,
				ImageModel model)
		{
			adapterRef = new WeakReference<ScaleImageViewAlbumAdapter>(adapter);
			imageViewRef = new WeakReference<View>(imageView);
			progressBarRef = new WeakReference<View>(progressBar);
			originalViewRef = new WeakReference<View>(originalView);
			this.model = model;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
		{
			View progressBar = progressBarRef.get();
			// Any completed load hides the original-image button.
			if (originalViewRef.get() != null)
				originalViewRef.get().setVisibility(8);
			View imageView = imageViewRef.get();
			ScaleImageViewAlbumAdapter adapter = adapterRef.get();
			// LargeImageView pages keep the progress bar here and pass it to showLargeImage. All
			// other views hide it now.
			if (imageView instanceof LargeImageView)
			{
				// 缓存键的格式为 宽x高 + 分隔符 + 文件路径
				if (imageUri.contains(ImageUrlUtils.SIZE_SEPARATOR))
				{
					// For example, a key of 1200x800, the separator, then a file path yields the
					// path after the separator and the size parts 1200 and 800. Integer.valueOf
					// throws if either part is not a number.
					int separatorIndex = imageUri.indexOf(ImageUrlUtils.SIZE_SEPARATOR);
					String path = imageUri.substring(ImageUrlUtils.SIZE_SEPARATOR.length() + separatorIndex);
					String[] size = imageUri.substring(0, separatorIndex).split("x");
					// A key without an x in its size part sets no size and displays nothing.
					if (size.length > 1)
					{
						model.setRealWidth(Integer.valueOf(size[0]));
						model.setRealHeight(Integer.valueOf(size[1]));
						Bitmap previewBitmap = BaseApplication.getInstance().getCachedBitmap(model.getCacheUrlKey());
						adapter.showLargeImage((LargeImageView) imageView, progressBar, model, path, false, bitmap,
								previewBitmap);
					}
				}
			}
			else if (progressBar != null)
				progressBar.setVisibility(8);
			if (LogHelper.isEnabled() && bitmap != null)
				LogHelper.debug("ScaleImageViewAlbumAdapter",
						"bitmap size : " + bitmap.getWidth() + " " + bitmap.getHeight());
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
			View progressBar = progressBarRef.get();
			if (progressBar != null)
				progressBar.setVisibility(8);
			// On failure, the button is hidden only while originalShown is false.
			if (adapterRef.get() != null && !adapterRef.get().originalShown && originalViewRef.get() != null)
				originalViewRef.get().setVisibility(8);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
			View progressBar = progressBarRef.get();
			if (progressBar != null)
				progressBar.setVisibility(8);
		}
	}

}
