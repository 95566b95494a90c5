/*
 * Click handler that opens a profile through the holder's adapter, always for the user of the
 * adapter's item at index 2, whichever row was clicked.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.find.model.RankBoardModel;

class RankBoardTopClickListener implements View.OnClickListener {

  final RankBoardAdapter.LeaderViewHolder holder;

  RankBoardTopClickListener(RankBoardAdapter.LeaderViewHolder leaderViewHolder) {
    this.holder = leaderViewHolder;
  }

  @Override
  public void onClick(View v) {
    this.holder.adapter.openProfile(
        ((RankBoardModel) this.holder.adapter.items.get(2)).user);
  }
}
