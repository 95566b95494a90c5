/*
 * Shows phone numbers grouped under labels as one flat list, with a selection icon on each row.
 * The constructor flattens a map of label to number lists into one list and records each group's
 * label against the group's first number only, so only the first row of each group shows a label.
 * Rows are recycled through a tagged holder that is refilled from these lists on every bind.
 * Selection is read from a map shared with the caller and keyed by groupKey; this adapter only
 * reads it.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HiddenContactAdapter extends BaseAdapter
{
    public ArrayList numbers = null;
    /**
     * Maps the first number of each group to that group's key; other numbers have no entry, which
     * is what hides their label.
     */
    public Map numberLabels;
    /**
     * Held by reference from the caller and looked up on every bind, so changes made elsewhere
     * appear when the list next redraws.
     */
    private Map selectedNumbers;
    
    String groupKey = null;
    
    @SuppressWarnings("unchecked")
    public HiddenContactAdapter(String groupKey,Map numbers,Map selectedNumbers){
        super();
        this.groupKey = groupKey;
        this.numbers = new ArrayList();
        this.numberLabels = new HashMap();
        this.selectedNumbers=selectedNumbers;
        // Each value must be an ArrayList of Strings, or the casts here and in setViewsContent
        // fail.
        Iterator it = numbers.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry = (Map.Entry)it.next();
            ArrayList labelNumbers = (ArrayList)entry.getValue();
            this.numbers.addAll(labelNumbers);
            // An empty group adds no rows and no label entry.
            if(labelNumbers.size()>0){
                String number = (String)labelNumbers.get(0);
                // If two groups start with the same number, the group read later overwrites the
                // earlier key.
                this.numberLabels.put(number, entry.getKey());
            }
        }
    }
    @Override
    public int getCount()
    {
        // numbers is public and can be replaced, so a null list is counted as empty.
        return numbers==null ? 0 : numbers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ContactViewHolder holder = null;
        if(convertView == null){
        	convertView= ViewGroup.inflate(parent.getContext(), R.layout.item_hidden_love_contact_phone, null);
            holder = new ContactViewHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }else
            holder = (ContactViewHolder)convertView.getTag();
        // Runs for new and recycled rows alike, so a reused row loses its earlier contents.
        holder.setViewsContent(position);
        return convertView;
    }
    
    class ContactViewHolder{
        TextView typeText;
        TextView numberText;
        ImageView selectIcon;
        
        public void setViewsContent(int position){
            String number = (String)numbers.get(position);
            String label = (String)numberLabels.get(number);
            // Rows that are not the first of their group hide the label view rather than leaving
            // old text.
            if(label == null){
                typeText.setVisibility(View.GONE);
            }else{
                typeText.setText(label);
                typeText.setVisibility(View.VISIBLE);
            }
            numberText.setText(number);
            setSelector(number);
            Log.i("setViewsContent", "number= "+number+" "+label);
        }
        
        public void findViews(View v){
            typeText = (TextView)v.findViewById(R.id.textview_type);
            numberText = (TextView)v.findViewById(R.id.textview_number);
            selectIcon=(ImageView) v.findViewById(R.id.imageview_select);
        }
        
        public void setSelector(String number){
            // No list for this group means nothing is selected, so every row shows the unselected
            // icon.
            ArrayList<String> list=(ArrayList<String>) selectedNumbers.get(groupKey);
            if(list==null) {
            	selectIcon.setImageResource(R.drawable.contact_select);
            	Log.i("setSelector", "null");
            }else{
            	if(list.contains(number)){
            		selectIcon.setImageResource(R.drawable.contact_select_);
            		Log.i("setSelector", "contains");
            	}else{
            		Log.i("setSelector", "not contains");
            		selectIcon.setImageResource(R.drawable.contact_select);
            	}
            }
        }
    }
}
