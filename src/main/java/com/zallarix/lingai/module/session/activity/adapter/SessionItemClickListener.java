/*
 * Opens the user space for a session row's user when its avatar is clicked. The session is
 * captured when the row is bound, and the context comes from the holder's adapter, so the click
 * needs that user to be non-null.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class SessionItemClickListener implements View.OnClickListener {
    final SessionAdapter.SessionViewHolder holder;
    final Session session;

    SessionItemClickListener(SessionAdapter.SessionViewHolder holder, Session session) {
        this.holder = holder;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        UserSpaceActivity.startUserSpace(holder.adapter.context,
                                 session.getUser().getId());
    }
}
