/*
 * Binds rows of the image query to cells the subclass builds. It reads the path, size, id,
 * orientation and modification time of each row and passes them to bindThumbnail. newView only
 * delegates to newItemView, so both making and binding cells belong to the subclass. The loader
 * and a placeholder bitmap are set up once per adapter for the subclass to use.
 */
package com.zallarix.lib.image.local;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.zallarix.lib.imageloader.AbstractImageLoader;
import com.zallarix.lib.imageloader.ImageLoader;
import com.zallarix.lib.localalbum.ImageGridAdapter;
import com.zallarix.res.AppResources;

/**
 * The pictures of one phone folder (LocalImageActivity.PROJECTION rows): subclasses make the cell
 * and bind its thumbnail.
 */
public abstract class LocalImageAdapter extends CursorAdapter {

    protected AbstractImageLoader imageLoader;
    protected Bitmap placeholderBitmap;

    public LocalImageAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        imageLoader = ImageLoader.getInstance(context);
        // This is decoded once here, so every cell shares the same bitmap.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableResources.lose_img);
    }

    public abstract View newItemView(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void bindThumbnail(View view, Context context, Cursor cursor, String originalPicUrl, int width,
            int height, long thumbnailId, int imageSize, int degree, long dateModified);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newItemView(context, cursor, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name, so the cursor must hold those named in
        // LocalImageActivity.PROJECTION. The _ID goes in as thumbnailId and ORIENTATION as degree.
        // The size comes from the shared ImageGridAdapter.thumbnailSize field.
        bindThumbnail(view, context, cursor,
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                ImageGridAdapter.thumbnailSize,
                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)));
    }
}
