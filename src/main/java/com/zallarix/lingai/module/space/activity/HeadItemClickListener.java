/*
 * Marks the tapped row as the selected avatar, then invalidates the adapter so every row is
 * rebuilt and the selection mark moves. HeadSetPhotoClickListener later reads this selection.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

class HeadItemClickListener implements AdapterView.OnItemClickListener {
    final HeadsRecordActivity activity;

    HeadItemClickListener(HeadsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setSelectedPosition(position);
        activity.adapter.notifyDataSetInvalidated();
    }
}
