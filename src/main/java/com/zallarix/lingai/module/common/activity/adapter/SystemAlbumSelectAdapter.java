/*
 * Shows device gallery images in a three-column selection grid, marking each cell checked or
 * unchecked by whether its original path is in the selectedPaths list. The cell size is computed
 * once from the screen width, and both check drawables are loaded once in the constructor. Each
 * bind tags the cell and its check icon with the image path, so code handling those views can read
 * the path back. setSelectedPaths swaps the list and redraws.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.lib.image.local.LocalImageAdapter;
import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ScreenUtils;

import java.util.ArrayList;

/**
 * 系统图库的适配器
 */
public class SystemAlbumSelectAdapter extends LocalImageAdapter {

    private Drawable checkedDrawable = null;
    private Drawable uncheckedDrawable = null;

    /**
     * The caller's list is kept by reference, so changes the caller makes appear on the next
     * redraw.
     */
    protected ArrayList selectedPaths;
    private int itemSize;

    public SystemAlbumSelectAdapter(Activity context, Cursor c, boolean autoRequery, ArrayList selectedPaths) {
        super(context, c, autoRequery);
        this.selectedPaths = selectedPaths;
        // A third of the screen width minus the item padding. For example, 1080 px wide with 12 px
        // padding gives 360 - 12 = 348 px.
        itemSize = (int) ScreenUtils.getScreenWidth() / 3 - context.getResources().getDimensionPixelOffset(R.dimen.system_album_image_padding);
        checkedDrawable = context.getResources().getDrawable(R.drawable.topic_check);
        uncheckedDrawable = context.getResources().getDrawable(R.drawable.topic_check_);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_system_album_select_gridview_item, null);
    }

    /**
     * 真正绑定缩略图以及数据
     *
     * @param view
     * @param context
     * @param cursor
     * @param originalPicUrl
     * @param width
     * @param height
     * @param thumbnailId
     * @param imageSize
     * @param degree
     * @param dateModified
     */
    @Override
    protected void bindThumbnail(View view, Context context, Cursor cursor, String originalPicUrl, int width, int height, long thumbnailId, int imageSize, int degree, long dateModified) {

        ImageView pic = (ImageView) view.findViewById(R.id.system_album_select_gridview_item_picture_imageview);

        // Every thumbnail is forced into the same square cell, whatever the image's own
        // dimensions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        pic.setLayoutParams(params);

        /**
         * 设置缩略图
         */
        imageLoader.loadImage(pic, originalPicUrl, R.drawable.lose_img, placeholderBitmap, ImageView.ScaleType.CENTER_CROP, width, width, thumbnailId, null, 0, 100, dateModified);

        /**
         * 设置标志
         */
        ImageView check = (ImageView) view.findViewById(R.id.system_album_select_gridview_item_select_imageview);

        // Tags are rewritten on every bind because a recycled view may now show a different image.
        check.setTag(originalPicUrl);
        view.setTag(originalPicUrl);
        // contains compares with equals, so the list must hold the same path strings that the
        // cursor yields.
        if (selectedPaths.contains(originalPicUrl)) {
            ((ImageView) view.findViewById(R.id.system_album_select_gridview_item_select_imageview)).setImageDrawable(checkedDrawable);
        } else {
            ((ImageView) view.findViewById(R.id.system_album_select_gridview_item_select_imageview)).setImageDrawable(uncheckedDrawable);
        }
    }

    public void setSelectedPaths(ArrayList selectedPaths) {
        this.selectedPaths = selectedPaths;
        // Redraws so every visible check icon reflects the new list.
        notifyDataSetChanged();
    }
}
