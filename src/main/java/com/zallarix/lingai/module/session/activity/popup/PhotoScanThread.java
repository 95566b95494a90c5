/*
 * A background thread that reads up to 50 of the most recently added images from external storage
 * through MediaStore. It keeps only paths that look like image files and exist on disk, then hands
 * the list to the handler inside a PhotoListUpdater. Its fields carry the dialog's views and
 * request codes so the updater and listeners can read them later. The thread itself never touches
 * a view.
 */
package com.zallarix.lingai.module.session.activity.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zallarix.lib.file.FileUtils;
import com.zallarix.lingai.calendar.ImageCompressor;
import com.zallarix.lingai.module.space.activity.adapter.PhotoGridAdapter;
import com.zallarix.lingai.view.xlistview.HorizontalListView;

import java.util.ArrayList;

final class PhotoScanThread extends Thread {
    final Activity activity;
    final Handler handler;
    final HorizontalListView photoList;
    final TextView previewButton;
    final Dialog dialog;
    final int requestCode;
    final int albumRequestCode;
    final TextView albumButton;
    final TextView dismissButton;

    PhotoScanThread(Activity activity, Handler handler, HorizontalListView photoList, TextView previewButton, Dialog dialog, int requestCode,
                    int albumRequestCode, TextView albumButton, TextView dismissButton) {
        this.activity = activity;
        this.handler = handler;
        this.photoList = photoList;
        this.previewButton = previewButton;
        this.dialog = dialog;
        this.requestCode = requestCode;
        this.albumRequestCode = albumRequestCode;
        this.albumButton = albumButton;
        this.dismissButton = dismissButton;
    }

    @Override
    public void run() {
        ContentResolver cr = activity.getContentResolver();
        final ArrayList<PhotoGridAdapter.PhotoItem> photos = new ArrayList<PhotoGridAdapter.PhotoItem>();


        // Starts empty; it becomes the selection list shared by both click listeners.
        ArrayList<String> selectedPhotos = new ArrayList<String>();

        String IMAGE_PROJECTION[] = {
                MediaStore.Images.ImageColumns.DATA,
        };

        // The LIMIT is appended to the sort order, so the newest 50 rows are fetched before
        // filtering and fewer than 50 may remain.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT 50";
        Cursor photoCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, sortOrder);
        // With a null cursor the list stays empty but is still posted, so the dialog still gets
        // its button listeners.
        if (photoCursor != null) {
            final int dataColumn = photoCursor.getColumnIndex(MediaStore.Images.Media.DATA);

            while (photoCursor.moveToNext()) {
                PhotoGridAdapter.PhotoItem photo = new PhotoGridAdapter.PhotoItem();
                photo.path = photoCursor.getString(dataColumn);
                // Rejected rows are skipped, not replaced, since the 50-row limit was already
                // applied by the query.
                if (!ImageCompressor.isImageFile(photo.path)
                        ||
                        !FileUtils.isExistingAbsolutePath(photo.path))
                {
                    continue;
                }
                photos.add(photo);
            }
        }

        if (photoCursor != null) {
            photoCursor.close();
        }

        // Hands the result to the handler's thread, because views may only be changed there.
        handler.post(new PhotoListUpdater(this, photos, selectedPhotos));
    }
}
