/*
 * Handles taps in the label grid. The label is fetched from labelAdapter by position, and a
 * non-empty one is passed to handleTag with removeMode. Null and empty strings, such as the
 * padding cells, are skipped.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on one of the account's labels removes it (the empty padding cells do nothing).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final MyLabelsActivity activity;

    ItemClickListener(MyLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-String item in the adapter would throw ClassCastException at this cast.
        String label = (String) activity.labelAdapter.getItem(position);
        if (label != null && !label.equals("")) {
            activity.handleTag(label, activity.removeMode);
        }
    }
}
