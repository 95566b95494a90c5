/*
 * Publishes a photo trend on top of the text-trend screen. It reads the picked paths from the
 * "picPaths" extra and shows them as a row of 80 dp thumbnails. It refuses to send without photos,
 * then posts the paths through CircleApi.publishTrends together with the text and the superclass's
 * qiuzanOn and publishCallback.
 */
package com.zallarix.lingai.module.circle.activity;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import java.util.ArrayList;

/**
 * 发布照片动态: the photos picked by the caller (extra "picPaths") with an optional text.
 */
public class PublishPhotosTrendActivity extends PublishTextTrendActivity {

    ArrayList<String> picPaths;

    @Override
    protected String getPublishType() {
        // Replaces the superclass's publish type with "photo".
        return "photo";
    }

    @Override
    protected void initData() {
        super.initData();
        picPaths = getIntent().getStringArrayListExtra("picPaths");
        if (picPaths == null) {
            // A missing extra becomes an empty list, so checkContent shows its tip instead of
            // failing.
            picPaths = new ArrayList<String>();
        }
        LinearLayout photosLayout = (LinearLayout) findViewById(R.id.photos_layout);
        int size = ScreenUtils.dpToPx(80);
        for (String path : picPaths) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Decoded at a power-of-two reduction no smaller than 80 dp on either side, then
            // cropped to the square by CENTER_CROP.
            imageView.setImageBitmap(BitmapUtils.decodeScaledBitmap(path, size, size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = ScreenUtils.dpToPx(4);
            photosLayout.addView(imageView, lp);
        }
    }

    @Override
    protected String checkContent() {
        if (picPaths.isEmpty()) {
            showTip("请选择照片");
            return null;
        }
        // The text is optional here; the trimmed text, possibly empty, goes on to sendTrend.
        return contentEdit.getText().toString().trim();
    }

    @Override
    protected void sendTrend(String content) {
        String[] images = picPaths.toArray(new String[picPaths.size()]);
        // The second array has the same length as images, with every element null.
        CircleApi.publishTrends(TrendsModel.TYPE_TRENDS_PHOTO, qiuzanOn ? 1 : 0, null, null, images,
                new String[images.length], content, null, null, 0, 0, 0, publishCallback);
    }
}
