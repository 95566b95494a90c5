/*
 * Opens the user space of the person tapped in a LikeMeActivity list.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class LikeMeItemClickListener implements AdapterView.OnItemClickListener
{
    private final LikeMeActivity activity;

    LikeMeItemClickListener(LikeMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // position 0 is the list header; the footer lies past the last item
        if (position > 0 && position - 1 < activity.likeList.size())
        {
            // The index is the position minus one, so position 1 opens likeList.get(0) and the
            // last entry is reached at position likeList.size().
            Contact item = (Contact) activity.likeList.get(position - 1);
            UserSpaceActivity.startUserSpace(activity, item.getId());
        }
    }
}
