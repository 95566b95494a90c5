/*
 * Opens the user space of the contact tapped in a ContactsActivity list.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class ContactsItemClickListener implements AdapterView.OnItemClickListener
{
    private final ContactsActivity activity;

    ContactsItemClickListener(ContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // List positions are one ahead of contacts indexes, so position 0 and positions past the
        // last contact open nothing; e.g. position 3 opens contacts.get(2).
        if (position > 0 && position - 1 < activity.contacts.size())
        {
            Contact item = (Contact) activity.contacts.get(position - 1);
            UserSpaceActivity.startUserSpace(activity, item.getId());
        }
    }
}
