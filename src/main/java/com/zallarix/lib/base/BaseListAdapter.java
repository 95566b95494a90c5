/*
 * Base for list adapters over a raw List: getCount and getItem read straight from items, a null
 * list reads as empty, and each item id is its position; subclasses still supply getView.
 */
package com.zallarix.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

	public List items;

    public Context context = null;

    /**
     * Leaves items null, so the adapter shows nothing until setItems is called.
     */
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public BaseListAdapter(Context context, List items) {
        this(items);
        this.context = context;
    }

    public BaseListAdapter(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
    }
    
    public void setItems(List items) {
    	this.items = items;
    	// Notifies attached list views so they re-query count and rows for the new list.
    	notifyDataSetChanged();
    }

    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    public Object getItem(int position) {
        return (items != null) ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }


}
