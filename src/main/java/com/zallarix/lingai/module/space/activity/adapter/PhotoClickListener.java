/*
 * Opens a preview of the album adapter's photos at the tapped position, passing the full list and
 * the adapter's user.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.lingai.module.common.activity.ComplexPictureActivity;
import com.zallarix.lingai.module.common.activity.PhotoPreviewBaseActivity;
import com.zallarix.lingai.module.common.model.TPhoto;

class PhotoClickListener implements View.OnClickListener {

    final AlbumAdapter.PhotoHolder holder;
    final int position;

    PhotoClickListener(AlbumAdapter.PhotoHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Photos whose url is null or empty open nothing; the photo is looked up in the list when
        // tapped, not when the cell was bound.
        if (!TextUtils.isEmpty(((TPhoto) holder.outer.photos.get(position)).url)) {
            Intent intent = ComplexPictureActivity.createIntent(holder.outer.context, 1, position, holder.outer.photos, holder.outer.user);
            PhotoPreviewBaseActivity.launch(holder.outer.context, intent);
        }
    }
}
