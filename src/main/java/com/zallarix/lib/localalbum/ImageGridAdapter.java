/*
 * Cursor-backed grid adapter that fills square ImageGridItemView cells with MediaStore thumbnails.
 * Each bind reads the row's id, path, date and size through AlbumImage's column helpers. It marks
 * the cell's flag from the selection list held by BaseApplication and hands loading to the shared
 * image loader at a reduced size. Clicks on a cell or its flag go through the adapter to one
 * outside listener, and each view is tagged with its cursor position so that listener can find the
 * row.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.imageloader.AbstractImageLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.localalbum.adapter.BaseCursorAdapter;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.res.AppResources;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseCursorAdapter implements View.OnClickListener {

    private View.OnClickListener clickListener;
    private int selectionMode = 1;

    /**
     * Three columns share the screen width minus four 6dp gaps, and the loaded bitmap is 70% of a
     * cell. For example, with a 1080px screen and 6dp as 18px: (1080 - 72) / 3 = 336, and 336 *
     * 0.7 is about 235.
     */
    public static final int thumbnailSize = (int) (
    		((DimensionUtils.getScreenWidth() - DimensionUtils.dpToPx(6.0F) * 4) / 3 * 0.7f));
	/**
	 * When false, each cell's selection flag is hidden; SystemAlbumSelectedActivity passes its
	 * multi-select flag here.
	 */
	private boolean showSelectBox = true;

    public ImageGridAdapter(Context context, Cursor c, boolean autoRequery) {
        this(context, c, autoRequery, true);
    }

    public ImageGridAdapter(Context context, Cursor c, boolean autoRequery, boolean showSelectBox) {
        super(context, c, autoRequery);
		// Cells take the full column width, while the loader is asked for the smaller
		// thumbnailSize.
		itemWidth = (DimensionUtils.getScreenWidth() - DimensionUtils.dpToPx(6.0F) * 4) / 3;
        imageSize = thumbnailSize;
        unselectedIcon = AppResources.DrawableResources.sign_photo_unselected;
        selectedIcon = AppResources.DrawableResources.sign_photo_selected;
        // Decoded once per adapter and shared by every cell as the loading placeholder until
        // releasePlaceholder recycles it.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableResources.lose_img);
        
        imageLoader = ImageLoader.getInstance(context);
		this.showSelectBox = showSelectBox;
    }

    /**
     * Linear scan of the application-wide selection list by image id; it returns null when the
     * list is absent or holds no match.
     */
    private AlbumImage findSelectedImage(String id) {
        ArrayList<AlbumImage> selecteds = BaseApplication.getInstance().getLocalAlbumItems();
        if (selecteds != null) {
            int size = selecteds.size();
            for (int i = 0; i < size; ++i) {
                if (id.equals(selecteds.get(i).imageId)) {
                    return selecteds.get(i);
                }
            }
            return null;
        }
        else {
            return null;
        }
    }

    private int itemWidth;
    private int imageSize;
    private int unselectedIcon;
    private int selectedIcon;
    private Bitmap placeholderBitmap;
    private AbstractImageLoader imageLoader;

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ImageGridItemView itemView = new ImageGridItemView(context);
        itemView.setItemSize(itemWidth, itemWidth);
        return itemView;
    }

    /**
     * Call it only once the cells no longer draw the bitmap, as onDestroy does. Nulling the field
     * makes a second call do nothing.
     */
    public void releasePlaceholder() {
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewGroup group = (ViewGroup) view;
        // Relies on ImageGridItemView's child order: index 0 holds the picture and index 1 the
        // selection flag.
        ImageView imageView = (ImageView) group.getChildAt(0);
        ImageView flagView = (ImageView) group.getChildAt(1);
		if(showSelectBox){
			flagView.setVisibility(View.VISIBLE);
		}else {
			flagView.setVisibility(View.GONE);
		}
        // The adapter is the click listener for both the cell and its flag, and onClick forwards
        // to whatever setOnItemClickListener stored.
        flagView.setOnClickListener(this);
        view.setOnClickListener(this);

        // Views are reused, so both tags are reset on every bind to the row now shown; click
        // handlers read them to locate the row.
        int position = cursor.getPosition();
        view.setTag(position);
        flagView.setTag(position);

        int index = cursor.getColumnIndex(SystemAlbumSelectedActivity.PROJECTION_COLUMNS[0]);
        String imageId = index != -1 ? cursor.getString(index) : null;

        // A cell shows as picked only when its image is in the selection list with a non-zero
        // selected field.
        AlbumImage selected = findSelectedImage(imageId);
        if (selected != null && selected.selected != 0) {
            flagView.setSelected(true);
            flagView.setImageResource(selectedIcon);
        }
        else {
            flagView.setSelected(false);
            flagView.setImageResource(unselectedIcon);
        }
        String path = AlbumImage.readPath(cursor);
        long date = AlbumImage.readDate(cursor);
        long size = AlbumImage.readSize(cursor);
        if (LogHelper.isEnabled()) {
		}
        // Requests a square imageSize thumbnail with center crop and passes the row's modification
        // date and file size along with the path.
        imageLoader.displayImageInternal(imageView, path, AppResources.DrawableResources.lose_img, placeholderBitmap, ImageView.ScaleType.CENTER_CROP,
                imageSize, imageSize, date, null, 0, 100, size);
    }

    public AbstractImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (clickListener != null)
        {
        	clickListener.onClick(v);
        }
    }

}
