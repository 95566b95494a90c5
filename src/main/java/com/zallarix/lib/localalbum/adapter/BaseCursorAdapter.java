/*
 * A cursor-adapter base that makes each subclass hand out the image loader its rows are shown
 * with.
 */
package com.zallarix.lib.localalbum.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

import com.zallarix.lib.imageloader.AbstractImageLoader;

/**
 * A cursor adapter over the media store whose rows show images through the library's loader.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    public BaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /**
     * Each subclass must return the loader it uses for its rows.
     */
    public abstract AbstractImageLoader getImageLoader();
}
