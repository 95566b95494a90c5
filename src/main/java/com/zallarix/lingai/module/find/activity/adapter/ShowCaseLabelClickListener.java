/*
 * Click handler shared by all show-case label areas: it reads the row position from the view's
 * Integer tag, set in bindClickListeners, and looks up that row's user.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.model.ShowCaseModel;

class ShowCaseLabelClickListener implements View.OnClickListener {
  final ShowCaseAdapter adapter;

  ShowCaseLabelClickListener(ShowCaseAdapter showCaseAdapter) {
    this.adapter = showCaseAdapter;
  }

  @Override
  public void onClick(View v) {
    int position = (Integer) v.getTag();
    User user = ((ShowCaseModel) this.adapter.items.get(position)).user;
  }
}
