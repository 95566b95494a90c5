/*
 * Toggles a tapped label between its normal and selected look and keeps the adapter's
 * selectedLabels list in step, matching entries by label name. The current state is read from the
 * Boolean tag that LabelGridAdapter set, and the tag is flipped after each change. Selection is
 * capped at 10 names: another select shows a toast and changes nothing. The Label model's on field
 * isn't touched here, so the name list is the record of taps.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lingai.R;

class LabelItemClickListener implements AdapterView.OnItemClickListener { 
    final LabelGroupAdapter.LabelGroupViewHolder holder;
    LabelItemClickListener(LabelGroupAdapter.LabelGroupViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView labelText = (TextView) view.findViewById(R.id.tv_lable);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_lable);
        Boolean isSelected=(Boolean)labelText.getTag();
        // The displayed name is the key, and remove drops only the first equal string, so two
        // labels with the same name share entries.
        String name = labelText.getText().toString();
        if(isSelected) {
        	layout.setBackgroundResource(this.holder.style.bgRes);
            labelText.setTextColor(Color.parseColor(this.holder.style.textColor));
        	this.holder.adapter.selectedLabels.remove(name);
        	labelText.setTag(Boolean.valueOf(false));
        } else {
        	// Checked before adding, so with 10 names already selected a further select shows the
        	// toast and returns with the cell's look and tag unchanged; deselecting is never
        	// limited.
        	if(this.holder.adapter.selectedLabels.size() >= 10) {
        		 Toast.makeText(this.holder.adapter.context, "最多只能选择十个标签！", Toast.LENGTH_SHORT).show();
        		return;
        	}
        	layout.setBackgroundResource(this.holder.style.selectedBgRes);
            labelText.setTextColor(Color.parseColor(this.holder.style.selectedTextColor));
        	this.holder.adapter.selectedLabels.add(name);
        	labelText.setTag(Boolean.valueOf(true));
        }
    }
 }
