/*
 * Handles taps in a suggestion page. The label at the tapped position is read from the parent
 * AdapterView, so each page's own adapter supplies it, and it is passed to handleTag with addMode.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a suggested label adds it to the account's labels.
 */
class PagerItemClickListener implements AdapterView.OnItemClickListener {
    final MyLabelsActivity activity;

    PagerItemClickListener(MyLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleTag((String) parent.getItemAtPosition(position), activity.addMode);
    }
}
