/*
 * Turns an already loaded bitmap into a bubble-shaped image on a background thread, then shows and
 * caches the result on the UI thread. ImageLoadCallback creates it with the loaded bitmap and runs
 * it with the image URI as its only parameter. doInBackground hands off to decodeBubble, and
 * onPostExecute hands off to onBubbleDecoded. The URL is kept in a field during the background
 * step so that the UI step can check it against the view's tag.
 */
package com.zallarix.lingai.module.session.chat.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.TPhoto;

class BubbleDecodeTask
        extends AsyncTask<String, Void, Bitmap> {
    private String url;
    final ImageLoadCallback owner;
    final Bitmap bitmap;

    BubbleDecodeTask(ImageLoadCallback callback, Bitmap bitmap) {
        owner = callback;
        this.bitmap = bitmap;
    }

    protected Bitmap decodeBubble(String... params) {
        url = new String(params[0]);
        // Uses the same bubble drawable as the row's side: white for inbound, blue for outbound.
        int tmp = owner.owner.inbound ? R.drawable.white_bubble : R.drawable.blue_bubble;

        // Needs a positive display width and height, which ImageChatMessageView.setChat sets;
        // otherwise no mask is made and null is returned, which onBubbleDecoded ignores.
        return owner.owner.imageWidth > 0 && owner.owner.imageHeight > 0 ? com.image.bitmap.mask.util.BitmapMaskUtils
                .maskBitmap(bitmap, owner.owner.imageWidth, owner.owner.imageHeight, owner.owner.getContext().getResources().getDrawable(tmp)) : null;
    }

    protected void onBubbleDecoded(Bitmap decoded) {
        // Rows are reused, so the result is applied only if the body view's URL tag still equals
        // the URL this task started with; a stale result is neither shown nor cached.
        if ((decoded != null) && (((ImageView) owner.owner.bodyView).getTag(R.id.chat_image_url_id).equals(this.url))) {
            this.owner.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.owner.imageView.setImageBitmap(decoded);
            // The check above makes the URL equal the view's tag, so this is the key
            // ImageLoadCallback looks up, and later loads of this image skip the decode.
            LingAiApplication.getInstance2().putCachedBitmap(TPhoto.getBubbleUrlCacheKey(this.url), decoded);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeBubble(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBubbleDecoded(result);
    }
}
