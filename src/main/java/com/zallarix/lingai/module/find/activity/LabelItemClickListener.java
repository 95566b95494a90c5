/*
 * Opens the user space of the label-match item tapped in the activity's list.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.find.model.LabelMatchMode;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class LabelItemClickListener implements AdapterView.OnItemClickListener {
    final LabelMatchActivity activity;


    LabelItemClickListener(LabelMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two rows of the list are not data items
        position += -2;
        if (position >= 0 && this.activity.labelAdapter.getItems().get(position) != null) {
            UserSpaceActivity.startUserSpace(this.activity, ((LabelMatchMode) this.activity.labelAdapter.getItems().get(position)).user.getId());
        }

    }
}
