/*
 * Queries the device's external image store for images modified within the last timeThreshold
 * seconds and reports only the first row's id and path to an ImageListener. onCreateLoader builds
 * the CursorLoader. onLoadFinished casts the result and passes it to handleCursor, which keeps the
 * cursor and calls back only when the cursor has rows and a listener is set.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

public class BaseCursorLoader implements LoaderManager.LoaderCallbacks {
    public static final String[] PROJECTION = {"_id", "_data", "_data", "date_modified", "_size", "_display_name"};
    private Cursor cursor;
    private Context context;
    private ImageListener listener;
    // Only images modified within this many seconds are queried.
    private long timeThreshold;

    public BaseCursorLoader(Context context, ImageListener listener, long timeThreshold) {
        this.context = context;
        this.listener = listener;
        this.timeThreshold = timeThreshold;
    }

    public interface ImageListener {
        void onImageFound(String id, String path);
    }

    public void handleCursor(Loader loader, Cursor data) {
        this.cursor = data;
        if (data != null && data.getCount() != 0 && this.listener != null) {
            // A fresh cursor sits before its first row, so it must be moved to row 0 before any
            // column is read.
            data.moveToPosition(0);
            this.listener.onImageFound(data.getString(data.getColumnIndexOrThrow(PROJECTION[0])), data.getString(data.getColumnIndexOrThrow(PROJECTION[1])));
        }
    }

    public void onLoaderReset(Loader loader) {
    }

    public Loader onCreateLoader(int id, Bundle args) {
        // The cutoff is the current time in seconds minus the threshold; at 1,000,000 s with a
        // threshold of 3600 the selection becomes date_modified>996400. The "limit 100" in the
        // sort order caps the rows, newest first.
        return new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "date_modified>?", new String[]{String.valueOf((System.currentTimeMillis() / 1000) - this.timeThreshold)}, "date_added DESC, date_modified DESC limit 100");
    }

    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }
}
