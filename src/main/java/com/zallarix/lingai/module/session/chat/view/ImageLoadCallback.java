/*
 * Load listener for an image row. Once ImageUtils delivers the bitmap, it shows the cached bubble
 * version if one exists; otherwise it shows the placeholder bubble and starts a BubbleDecodeTask
 * to build one. owner gives access to the row's size, side, URL tag and resources.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.TPhoto;

class ImageLoadCallback
        extends ImageUtils.ImageViewListener {
    final ImageChatMessageView owner;

    ImageLoadCallback(ImageChatMessageView owner, ImageView imageView) {
        super(imageView);
        this.owner = owner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


        //去掉file://
        if (imageUri.startsWith("file://"))
            imageUri = imageUri.replaceAll("file://", "");

        // The cache key comes from the view's current tag, not from imageUri.
        Bitmap cachedBitmap = LingAiApplication.getInstance2()
                .getCachedBitmap(TPhoto.getBubbleUrlCacheKey((String) ((ImageView) this.owner.bodyView).getTag(R.id.chat_image_url_id)));
        if (cachedBitmap != null) {
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.imageView.setImageBitmap(cachedBitmap);
        } else {
            // FIT_XY stretches the placeholder to the image bounds until the decoded bubble
            // arrives with CENTER_CROP.
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.imageView.setImageDrawable(owner.getResources().getDrawable(owner.bubbleDrawableRes));
            new BubbleDecodeTask(this, loadedImage).execute(new String[]{imageUri});
        }
    }
}
