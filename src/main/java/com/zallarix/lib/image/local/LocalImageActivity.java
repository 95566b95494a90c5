/*
 * Lists the images of one media-store bucket through a CursorLoader and feeds the cursor to the
 * subclass's adapter. findViews must run before initData, because initData sets the adapter on the
 * list view that findViews creates and then starts loader 0. Each new cursor goes to the adapter
 * and is taken away on reset, and the loader is destroyed with the activity.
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
 * The pictures of one phone folder (getBucketId), newest first, in the grid that the subclass's
 * layout holds.
 */
public abstract class LocalImageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

    public static final String[] PROJECTION = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATE_MODIFIED};

    protected AbsListView listView;
    protected LocalImageAdapter adapter;

    protected abstract AbsListView createListView();

    protected abstract LocalImageAdapter createAdapter();

    protected abstract String getBucketId();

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
        // Loader id 0 is the id destroyed in onDestroy; the loader calls back into this activity
        // when the cursor is ready.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Rows must match the bucket id, given as a bound argument, and are ordered by date added,
        // newest first, with date modified breaking ties.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[] {getBucketId()},
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC, " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // swapCursor leaves the old cursor open; the loader owns it and closes it.
        adapter.swapCursor((Cursor) cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor here stops the adapter from reading one that the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    @Override
    protected void onDestroy() {
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }
}
