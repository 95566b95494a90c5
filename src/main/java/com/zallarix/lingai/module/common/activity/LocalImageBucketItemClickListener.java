/*
 * Item click handler for the album list. It reads the tapped row's album id and display name from
 * the cursor behind the adapter. It then opens the image grid for that album, passing the
 * activity's maxCount as the selection limit.
 */
package com.zallarix.lingai.module.common.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the image grid of the tapped album with request code 1, the code the bucket screen checks
 * for a confirmed selection.
 */
class LocalImageBucketItemClickListener implements AdapterView.OnItemClickListener {

    final LocalImageBucketActivity activity;

    LocalImageBucketItemClickListener(LocalImageBucketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // A position that yields no cursor is ignored.
        if (cursor == null) {
            return;
        }
        // getColumnIndex returns -1 for a column missing from the query, so the bucket cursor must
        // project both columns.
        String bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        activity.startActivityForResult(
                LocalImageActivity.createIntent(activity, bucketId, bucketName, activity.maxCount), 1);
    }
}
