/*
 * Opens the user space of the contact tapped in the liked-users list.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

/**
 * 点击查看对方资料监听
 */
class MyLikeItemClickListener implements AdapterView.OnItemClickListener {

    final MyLikeActivity activity;

    MyLikeItemClickListener(MyLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so tapping position 1 reads contacts[0] and row 0 is not
        // backed by a contact.
        Contact contact = (Contact) activity.contacts.get(position - 1);
        UserSpaceActivity.startUserSpace(activity, contact.getId());
    }
}
