/*
 * Item click handler for SelectLabelActivity's category list that keeps its two adapters in step.
 * titleAdapter marks the tapped row, and itemAdapter shows that category's labels.
 */
package com.zallarix.lingai.module.find.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.lingai.module.common.model.LabelModel;

/**
 * A tap on a category selects it and shows its labels.
 */
class SelectLabelItemClickListener implements AdapterView.OnItemClickListener {
    final SelectLabelActivity activity;

    SelectLabelItemClickListener(SelectLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titleAdapter.setSelectedPosition(position);
        activity.titleAdapter.notifyDataSetChanged();
        // position indexes activity.labels, which SelectLabelCallback filled, so the category list
        // must show that same list in the same order.
        activity.itemAdapter.setLabels(((LabelModel) activity.labels.get(position)).labels);
        activity.itemAdapter.notifyDataSetChanged();
    }
}
