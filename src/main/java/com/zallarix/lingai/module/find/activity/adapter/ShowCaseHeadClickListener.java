/*
 * Opens UserSpaceActivity for the user of a show-case row, using the adapter's context and the
 * user id of the item at the position captured when the row was last bound.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.find.model.ShowCaseModel;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class ShowCaseHeadClickListener implements View.OnClickListener {
  final ShowCaseAdapter.ViewHolder holder;
  final int position;

  ShowCaseHeadClickListener(ShowCaseAdapter.ViewHolder viewHolder, int i) {
    this.holder = viewHolder;
    this.position = i;
  }

  @Override
  public void onClick(View v) {
    UserSpaceActivity.startUserSpace(this.holder.adapter.context,
        ((ShowCaseModel) this.holder.adapter.items.get(this.position)).user.getId());
  }
}
