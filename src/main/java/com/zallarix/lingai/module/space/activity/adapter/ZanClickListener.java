package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

/**
 * Opens the user space of the contact captured when the row was bound, using the context reached
 * through the holder's adapter.
 */
class ZanClickListener implements View.OnClickListener {
    final ZanAdapter.ZanViewHolder holder;
    final Contact contact;

    ZanClickListener(ZanAdapter.ZanViewHolder holder, Contact contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        UserSpaceActivity.startUserSpace(holder.adapter.context, contact.getId());
    }
}
