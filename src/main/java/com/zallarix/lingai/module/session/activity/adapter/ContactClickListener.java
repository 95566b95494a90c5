/*
 * Opens the user space screen for the bound contact when a row's avatar is tapped, using the
 * context of the adapter reached through the holder.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class ContactClickListener implements View.OnClickListener {
    final LikeMeAdapter.CollectPeopleViewHolder holder;
    final Contact contact;

    ContactClickListener(LikeMeAdapter.CollectPeopleViewHolder holder, Contact contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        // The Contact is captured at bind time, so the id does not depend on the row's current
        // position.
        UserSpaceActivity.startUserSpace(holder.adapter.context, contact.getId());
    }
}
