/*
 * Decides where a visitor row click leads. Outside member mode, an entry whose svip flag is
 * non-zero opens MemberServeActivity instead of the visitor's space. In member mode, or for an
 * entry with a zero flag, it opens UserSpaceActivity for that user's id, using the adapter's
 * context.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.session.dao.FriendEntry;
import com.zallarix.lingai.module.space.activity.MemberServeActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class VisitorItemClickListener implements View.OnClickListener{
    final VisitorAdapter.VisitorViewHolder holder;
    final FriendEntry entry;

    VisitorItemClickListener(VisitorAdapter.VisitorViewHolder holder,FriendEntry entry){
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        if(!holder.adapter.memberMode && entry.getSvipOnly() != 0){
            Intent intent = new Intent(holder.adapter.context, MemberServeActivity.class);
            holder.adapter.context.startActivity(intent);
        }else {
            UserSpaceActivity.startUserSpace(holder.adapter.context, entry.getUser().getId());
        }
    }
}
