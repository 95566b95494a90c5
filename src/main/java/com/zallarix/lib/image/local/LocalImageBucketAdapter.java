/*
 * Binds each folder row of the grouped bucket query to a view that the subclass builds. Each row
 * is split into the picture count, the folder name, and the picture path with its date. Columns
 * are read by position, so they must follow the order of LocalImageBucketActivity.PROJECTION.
 */
package com.zallarix.lib.image.local;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.zallarix.lib.imageloader.AbstractImageLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

/**
 * The phone's photo folders (LocalImageBucketActivity.PROJECTION rows): subclasses make the row
 * and bind its count, name and newest picture.
 */
public abstract class LocalImageBucketAdapter extends CursorAdapter {

    protected AbstractImageLoader imageLoader;
    /**
     * 64 dp in pixels, worked out once when the adapter is made and passed as both the width and
     * the height of every thumbnail.
     */
    private final int thumbSize = DimensionUtils.dpToPx(64.0F);

    public LocalImageBucketAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        imageLoader = ImageLoader.getInstance(context);
    }

    public abstract View newItemView(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void bindCount(View view, Context context, Cursor cursor, int count);

    protected abstract void bindName(View view, Context context, Cursor cursor, String name);

    protected abstract void bindThumbnail(View view, Context context, Cursor cursor, String originalPicUrl, int width,
            int height, long dateAdded);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newItemView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Index 4 is COUNT(bucket_id), 3 is bucket_display_name, 2 is _data and 5 is date_added;
        // reordering PROJECTION would break these.
        bindCount(view, context, cursor, cursor.getInt(4));
        bindName(view, context, cursor, cursor.getString(3));
        bindThumbnail(view, context, cursor, cursor.getString(2), thumbSize, thumbSize, cursor.getLong(5));
    }
}
