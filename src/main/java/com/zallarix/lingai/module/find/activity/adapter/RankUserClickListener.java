/*
 * Click handler bound to one ranked user: the RankUserModel captured at construction is passed to
 * the holder's adapter openProfile, so each listener instance serves exactly that user.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.find.model.RankBoardModel;

class RankUserClickListener implements View.OnClickListener {

  final RankBoardAdapter.LeaderViewHolder holder;
  final RankBoardModel.RankUserModel model;

  RankUserClickListener(RankBoardAdapter.LeaderViewHolder leaderViewHolder, RankBoardModel.RankUserModel rankUserModel) {
    this.holder = leaderViewHolder;
    this.model = rankUserModel;
  }

  @Override
  public void onClick(View v) {
    this.holder.adapter.openProfile(this.model);
  }
}
