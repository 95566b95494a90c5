/*
 * Long-press listener for a row's body: it tags the view with its message and reports to the
 * adapter's item click listener with action code 1 and the captured position.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class SecretaryLongClickListener implements View.OnLongClickListener {
	final SecretaryAdapter adapter;
	final AbstractChatMessage item;
	final ViewGroup group;
	final View view;
	final int position;

	SecretaryLongClickListener(SecretaryAdapter adapter, 
			AbstractChatMessage item, ViewGroup group, 
			View view, int position) {
		this.adapter = adapter;
		this.item = item;
		this.group = group;
		this.view = view;
		this.position = position;
	}

	public boolean onLongClick(View v) {
		v.setTag(item);
		adapter.itemClickListener.onItemClick((AdapterView) group, view,
				position, 1);
		// Returning true consumes the long press, so the row's tap listener does not also fire.
		return true;
	}

}
