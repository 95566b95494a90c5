/*
 * Builds a grid of toggleable text labels inside a given LinearLayout, adding a new horizontal row
 * every three labels. Three parallel lists, labels, checked and views, share one index. That index
 * is also each view's tag, so TagClickListener can find its entry. setChecked keeps the flag and
 * the background in step, and getSelectedLabels and countChecked read the flags.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;

import java.util.ArrayList;

/**
 * The show case application's labels, three to a row in the given layout. A tap toggles a label
 * (TagClickListener); the checked ones are what the application sends.
 */
public class TagGridLayout {
    private static final int COLUMNS = 3;
    final Context context;
    private final LinearLayout container;
    private final ArrayList labels = new ArrayList();
    /**
     * One Boolean per label, at the same index as labels; package visible for TagClickListener.
     */
    final ArrayList checked = new ArrayList();
    private final ArrayList views = new ArrayList();
    /**
     * The row being filled now; replaced every COLUMNS labels.
     */
    private LinearLayout row;

    public TagGridLayout(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void addLabel(String label, boolean isChecked) {
        // Labels 0, 3, 6 and so on open a new row, so the fifth label lands second in the second
        // row.
        if (labels.size() % COLUMNS == 0) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(row);
        }
        TextView view = new TextView(context);
        view.setText(label);
        view.setPadding(16, 8, 16, 8);
        // The tag is the index this label is about to get.
        view.setTag(labels.size());
        view.setOnClickListener(new TagClickListener(this));
        // Width 0 with weight 1 splits each row equally among its labels; padding and margins are
        // in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(8, 8, 8, 8);
        row.addView(view, params);
        labels.add(label);
        checked.add(isChecked);
        views.add(view);
        // Applies the background for the initial state.
        setChecked(labels.size() - 1, isChecked);
    }

    public void setChecked(int index, boolean isChecked) {
        checked.set(index, isChecked);
        ((TextView) views.get(index)).setBackgroundResource(isChecked ? R.drawable.lab_tag01_ : R.drawable.lab_tag01);
    }

    public int countChecked() {
        int count = 0;
        for (Object value : checked) {
            if ((Boolean) value) {
                count++;
            }
        }
        return count;
    }

    /**
     * The checked labels, comma separated.
     */
    public String getSelectedLabels() {
        // Checked labels join in insertion order: with A, B and C, and only A and C checked, the
        // result is A,C; none checked gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            if ((Boolean) checked.get(i)) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(labels.get(i));
            }
        }
        return builder.toString();
    }
}
