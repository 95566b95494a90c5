/*
 * Caches the screen width when the list adapter is constructed and appends batches of items to the
 * inherited items list. The list view is refreshed after each non-null batch.
 */
package com.zallarix.lingai.base;

import android.content.Context;

import com.zallarix.lingai.calendar.Dimens.ScreenUtils;

import java.util.List;

/**
 * 列表适配器的基类，在获取缓存屏幕大小方面节省资源
 */
public abstract class BaseListAdapter extends com.zallarix.lib.base.BaseListAdapter {
    private int cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
    private int cachedScreenHeight = (int) ScreenUtils.getScreenHeight();

    public BaseListAdapter(Context context) {
        super(context);
    }

    public BaseListAdapter(Context context, List items) {
        super(context, items);
    }

    public int getScreenWidth() {
        // If the width was zero at construction, it is queried again on the next call.
        if (cachedScreenWidth > 0) {
            return cachedScreenWidth;

        }
        cachedScreenWidth = (int) ScreenUtils.getScreenWidth();
        return cachedScreenWidth;
    }

    public void addItems(List items) {
        // A null batch adds nothing and skips the refresh; an empty list still triggers
        // notifyDataSetChanged.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
