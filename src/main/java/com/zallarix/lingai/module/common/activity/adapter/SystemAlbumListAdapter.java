/*
 * Fills each row of the device gallery's bucket list. The base LocalImageBucketAdapter supplies
 * the values, and this class only places the bucket name, image count and thumbnail into the views
 * of a row inflated from a fixed layout.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.image.local.LocalImageBucketAdapter;
import com.zallarix.lingai.R;

/**
 * 系统图库的listview的适配器
 */
public class SystemAlbumListAdapter extends LocalImageBucketAdapter {

    public SystemAlbumListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.view_system_album_listview_item, null);
    }

    /**
     *
     * @param view 对应的view
     * @param context 上下文
     * @param cursor 对应的cursor，这里有需要的各个字段
     * @param count 这里是数字
     */
    @Override
    protected void bindCount(View view, Context context, Cursor cursor, int count) {
        TextView textView = (TextView) view.findViewById(R.id.count_text);

        // The count is shown as a plain decimal number.
        textView.setText(Integer.toString(count));
    }

    @Override
    protected void bindName(View view, Context context, Cursor cursor, String name) {
        // The name is set exactly as the base class passes it in.
        TextView text = (TextView) view.findViewById(R.id.system_album_listview_item_textview);

        text.setText(name);
    }

    @Override
    protected void bindThumbnail(View view, Context context, Cursor cursor, String originalPicUrl, int width,int height, long dateAdded) {
        ImageView pic = (ImageView) view.findViewById(R.id.system_album_listview_item_pic_imageview);

        // The width is passed for both requested dimensions, and CENTER_CROP is used, so the
        // thumbnail comes out square.
        imageLoader.loadImage(pic, originalPicUrl, R.drawable.lose_img, ImageView.ScaleType.CENTER_CROP,width, width,dateAdded,null,0);
    }
}
