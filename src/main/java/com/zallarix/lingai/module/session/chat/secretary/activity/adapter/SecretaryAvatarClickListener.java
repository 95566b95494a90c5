/*
 * Click listener bound to a row's send-state view. It tags that view with the message and reports
 * to the adapter's item click listener with action code 3 and the position captured at bind time.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class SecretaryAvatarClickListener implements View.OnClickListener {
	final SecretaryAdapter adapter;
	final AbstractChatMessage item;
	final ViewGroup group;
	final ImageView avatarView;
	final int position;

	SecretaryAvatarClickListener(SecretaryAdapter adapter, 
			AbstractChatMessage item, ViewGroup group, 
					ImageView avatarView, int position) {
		this.adapter = adapter;
		this.item = item;
		this.group = group;
		this.avatarView = avatarView;
		this.position = position;
	}

	public void onClick(View v) {
		v.setTag(item);
		// group must be an AdapterView, such as a ListView parent, or this cast throws
		// ClassCastException.
		adapter.itemClickListener.onItemClick((AdapterView) group, avatarView,
				position, 3);

	}

}
