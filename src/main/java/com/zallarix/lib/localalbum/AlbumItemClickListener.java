/*
 * Turns a tapped folder row into an AlbumBucket and starts SystemAlbumSelectedActivity with it. It
 * passes on the album screen's own multiSelect, returnNumber, switchFromPage and okCanel values.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lib.imageutil.PreferenceHelper;

/**
 * Opens the folder that was tapped as a photo grid, with the picking options the album screen was
 * started with.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final SystemAlbumActivity activity;
    final PreferenceHelper prefs;

    AlbumItemClickListener(SystemAlbumActivity activity, PreferenceHelper prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = activity.adapter.getCursor();
        // With no cursor yet, or a position the cursor can't reach, the tap has no effect.
        if (cursor == null || !cursor.moveToPosition(position)) return;
        AlbumBucket bucket = new AlbumBucket();
        // Columns are read by position and must match the order of the album query.
        bucket.bucketId = cursor.getString(0);
        bucket.bucketName = cursor.getString(3);
        bucket.totalSize = cursor.getLong(4);
        bucket.dateAdded = cursor.getLong(7);
        SystemAlbumSelectedActivity.start(activity, activity.multiSelect, activity.returnNumber, activity.switchFromPage,
                bucket, activity.okCanel);
    }
}
