/*
 * Opens the user space screen for the contact at a stored position when an avatar is tapped.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class ContactWithTagClickListener implements View.OnClickListener {
    final ContactWithTagAdapter.ContactWithTagViewHolder holder;
    final int position;

    ContactWithTagClickListener(ContactWithTagAdapter.ContactWithTagViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is read at tap time, so the id comes from whatever the list holds at that
        // position at that moment.
        UserSpaceActivity.startUserSpace(holder.adapter.context, ((Contact) holder.adapter.contacts.get(position)).getId());
    }
}
