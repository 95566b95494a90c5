/*
 * Tap listener for a row's body: it tags the view with its message and reports it to the adapter's
 * item click listener with action code 0 and the position captured at bind time.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class SecretaryClickListener implements View.OnClickListener {
	final SecretaryAdapter adapter;
	final AbstractChatMessage item;
	final ViewGroup group;
	final View view;
	final int position;

	SecretaryClickListener(SecretaryAdapter adapter, AbstractChatMessage item,
			ViewGroup group, View view, int position) {
		this.adapter = adapter;
		this.item = item;
		this.group = group;
		this.view = view;
		this.position = position;
	}

	public void onClick(View v) {
		// v is the row view this listener is set on, so the tag lands on the view passed below.
		v.setTag(item);
		adapter.itemClickListener.onItemClick((AdapterView) group, view,
				position, 0);

	}

}
