/*
 * Shows label strings as buttons, each of which returns its label to the host activity through
 * LabelClickListener. Rows are recycled through a tagged holder. Every bind sets the text and
 * installs a new listener for the current position, so a reused row never returns the label of its
 * earlier position.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zallarix.lingai.R;

import java.util.ArrayList;

public class LabelItemAdapter extends BaseAdapter
{
    /**
     * Package-visible so LabelClickListener can read the clicked label; entries must be Strings.
     */
    ArrayList labels;
    private LayoutInflater inflater;
    Activity activity;
    
    public LabelItemAdapter(Activity activity)
    {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        labels = new ArrayList();
    }

    /**
     * Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the view afterwards.
     */
    public void setLabels(ArrayList titles)
    {
        this.labels = titles;
    }
    
    @Override
    public int getCount()
    {
        // Read on every layout pass, so changes made to the caller's list show on the next redraw.
        return labels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LabelItemHolder holder=null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_label_item, null);
            holder = new LabelItemHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }else
            holder = (LabelItemHolder)convertView.getTag();
        
        holder.setLabelText(position);
        // Replacing the listener on every bind keeps its position in step with the recycled row.
        holder.bindClick(position);
        
        return convertView;
    }
    
    class  LabelItemHolder{
        // Outer adapter, reached by the click listener class
        final LabelItemAdapter adapter = LabelItemAdapter.this;
        Button labelButton;
        
        public void setLabelText(int position){
            labelButton.setText((CharSequence)labels.get(position));
        }
        
        public void findViews(View v){
            labelButton = (Button)v.findViewById(R.id.button_label_item1);
        }
        
        public void bindClick(int position){
            labelButton.setOnClickListener(new LabelClickListener(this,position));
        }
    }
}
