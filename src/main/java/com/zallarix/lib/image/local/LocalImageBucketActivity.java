/*
 * Lists the phone's image folders through a CursorLoader over the media store, with one grouped
 * row per bucket, and feeds the cursor to the subclass's adapter. findViews creates the list view
 * that initData then fills before it starts loader 0. New cursors go to the adapter as they load
 * and are taken away on reset; the loader is destroyed with the activity.
 */
package com.zallarix.lib.image.local;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.AbsListView;

import com.zallarix.lib.base.BaseActivity;

/**
 * The phone's photo folders, newest first, in the list that the subclass's layout holds.
 */
public abstract class LocalImageBucketActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    /** bucket id, newest picture's id and path, name, count, date added (grouped by folder) */
    public static final String[] PROJECTION = {"bucket_id", "_id", "_data", "bucket_display_name", "COUNT(bucket_id)", "date_added"};

    protected AbsListView listView;
    protected LocalImageBucketAdapter adapter;

    protected abstract AbsListView createListView();

    protected abstract LocalImageBucketAdapter createAdapter();

    @Override
    protected void findViews() {
        super.findViews();
        listView = createListView();
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The selection closes the WHERE clause early to group the pictures by folder.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                "1=1 )  group by  ( bucket_id", null, "date_added DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        adapter.swapCursor((Cursor) cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        // Loader 0 is the id started in initData.
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }
}
