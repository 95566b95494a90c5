/*
 * Shows one folder row per cursor row and builds each row in code as a 64 dp square thumbnail
 * followed by a text label. bindView relies on that child order: child 0 gets the picture through
 * the library's image loader, and child 1 gets the folder name with its count. getImageLoader
 * exposes the same loader.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.imageloader.AbstractImageLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.localalbum.adapter.BaseCursorAdapter;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;
import com.zallarix.res.AppResources;

/**
 * The phone's photo folders (one row of SystemAlbumActivity.PROJECTION each): the newest
 * picture, the folder's name and how many pictures it holds.
 */
class AlbumFolderAdapter extends BaseCursorAdapter {

    private final AbstractImageLoader imageLoader;
    private final int thumbSize = DimensionUtils.dpToPx(64.0F);

    AlbumFolderAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public AbstractImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp of padding goes around the row and between the thumbnail and the label.
        int padding = DimensionUtils.dpToPx(8.0F);
        row.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, new LinearLayout.LayoutParams(thumbSize, thumbSize));
        TextView name = new TextView(context);
        name.setPadding(padding, 0, 0, 0);
        name.setTextSize(16);
        row.addView(name);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewGroup row = (ViewGroup) view;
        ((TextView) row.getChildAt(1)).setText(cursor.getString(3) + " (" + cursor.getInt(4) + ")");
        // Column 2 is the picture's path; lose_img is the drawable passed with it, and the
        // thumbnail size is given as both width and height.
        imageLoader.displayImageInternal(row.getChildAt(0), cursor.getString(2), AppResources.DrawableResources.lose_img, null,
                ImageView.ScaleType.CENTER_CROP, thumbSize, thumbSize, cursor.getLong(6), null, 0, 100, 0);
    }
}
