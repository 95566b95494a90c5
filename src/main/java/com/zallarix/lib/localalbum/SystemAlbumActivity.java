/*
 * Lists the device's image folders, one row per bucket, in a ListView backed by
 * AlbumFolderAdapter. initData reads selection options from the intent, attaches the adapter, a
 * scroll listener and a click listener, and starts loader 0. Its finished cursor is swapped into
 * the adapter. onActivityResult passes a result from request code 2 back to the caller. onDestroy
 * closes the cursor, releases the image loader and moves the local album items into the cached
 * list.
 */
package com.zallarix.lib.localalbum;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.base.TitleBarActivity;
import com.zallarix.lib.imageutil.PreferenceHelper;
import com.zallarix.res.AppResources;

import java.util.ArrayList;

public class SystemAlbumActivity extends TitleBarActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Under the grouping, COUNT(bucket_id) gives each row the number of images in its folder.
     */
    public static final String[] PROJECTION = {"bucket_id", "_id", "_data", "bucket_display_name", "COUNT(bucket_id)", "_data", "date_modified", "date_added"};
    AlbumFolderAdapter adapter;
    private boolean initialized = false;
    private ListView listView;
    boolean multiSelect = true;
    boolean okCanel = false;
    int returnNumber = 0;
    private int selectedPosition = 0;
    int switchFromPage = 0;

    @Override
    protected void initData() {
        PreferenceHelper prefs = new PreferenceHelper(BaseApplication.getInstance(), "album");
        Intent intent = getIntent();
        this.multiSelect = intent.getBooleanExtra("isMultiSelected", true);
        this.returnNumber = intent.getIntExtra("maxcount", 0);
        // The current field values act as defaults when an extra is missing.
        this.okCanel = intent.getBooleanExtra("isOkCancled", this.okCanel);
        this.switchFromPage = intent.getIntExtra("switchFromPage", this.switchFromPage);
        this.listView = (ListView) findViewById(AppResources.IdResources.gv_folder);
        findViewById(AppResources.IdResources.right_fl).setVisibility(8);
        setTitleText("手机相册");
        // The adapter starts with a null cursor until the loader delivers one.
        getListView().setAdapter(this.adapter = new AlbumFolderAdapter(this, null, true));
        this.listView.setOnScrollListener(new ImageScrollListener(this.adapter.getImageLoader(), true, true));
        // The adapter must exist before this call, since bindCursor swaps the loaded cursor into
        // it.
        getSupportLoaderManager().initLoader(0, null, this);
        getListView().setOnItemClickListener(new AlbumItemClickListener(this, prefs));
    }

    public void bindCursor(Loader loader, Cursor cursor) {
        this.adapter.swapCursor(cursor);
        // After each swap the list scrolls to selectedPosition.
        getListView().setSelection(this.selectedPosition);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(0, AppResources.AnimationResources.slide_out_to_bottom);
    }

    /**
     * Inside the provider's parentheses the selection reads roughly as (1=1) group by (bucket_id).
     * Rows are ordered by newest added, then newest modified.
     */
    public Loader onCreateLoader(int id, Bundle args) {
        // The selection closes the WHERE clause early to group the images by folder
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, "1=1 )  group by  ( bucket_id", null, "date_added DESC, date_modified DESC");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.activity_system_album);
    }

    public void onLoadFinished(Loader loader, Object o) {
        bindCursor(loader, (Cursor) o);
    }

    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference so it no longer reads a cursor the loader is discarding.
        this.adapter.swapCursor(null);
    }

    public void onResume() {
        super.onResume();
    }

    public ListView getListView() {
        return this.listView;
    }

    public void onDestroy() {
        // The adapter's cursor is closed before loader 0 is destroyed.
        if (!(this.adapter == null || this.adapter.getCursor() == null)) {
            this.adapter.getCursor().close();
        }
        getSupportLoaderManager().destroyLoader(0);
        this.adapter.getImageLoader().onRelease();
        // The current local album items are handed to the cached list before the live list is
        // cleared.
        ArrayList localAlbumList = BaseApplication.getInstance().getLocalAlbumItems();
        BaseApplication.getInstance().putCachedList(localAlbumList);
        BaseApplication.getInstance().clearLocalAlbumItems();
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result -1 and non-null data is handled. When okCanel is set,
        // only the "protraitPath" extra is passed on; otherwise the whole returned intent is
        // forwarded.
        if (requestCode == 2 && data != null && resultCode == -1) {
            if (!this.okCanel) {
                setResult(-1, data);
                finish();
                return;
            }
            String portraitPath = data.getStringExtra("protraitPath");
            Intent intent = new Intent();
            intent.putExtra("protraitPath", portraitPath);
            setResult(-1, intent);
            finish();
        }
    }
}
