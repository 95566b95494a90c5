/*
 * Draws label category titles and gives each row one of nine tag backgrounds by position, with a
 * highlighted variant for the selected row. Titles must be LabelModel entries, and each one's
 * title field becomes the row text. The selection is only a stored position. Setting it or the
 * titles does not refresh the list, so callers must trigger a redraw.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.LabelModel;

import java.util.ArrayList;

public class LabelTitleAdapter extends BaseAdapter
{
    private static int[] normalIcons=new int[]{
            R.drawable.lab_tag01,
            R.drawable.lab_tag02,
            R.drawable.lab_tag03,
            R.drawable.lab_tag04,
            R.drawable.lab_tag05,
            R.drawable.lab_tag06,
            R.drawable.lab_tag07,
            R.drawable.lab_tag08,
            R.drawable.lab_tag09,
    };
    
    /**
     * Same order and length as normalIcons, so index m picks the highlighted form of the same tag.
     */
    private static int[] selectedIcons=new int[]{
        R.drawable.lab_tag01_,
        R.drawable.lab_tag02_,
        R.drawable.lab_tag03_,
        R.drawable.lab_tag04_,
        R.drawable.lab_tag05_,
        R.drawable.lab_tag06_,
        R.drawable.lab_tag07_,
        R.drawable.lab_tag08_,
        R.drawable.lab_tag09_,
    };
    
    private ArrayList titles;
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    
    public LabelTitleAdapter(Context context)
    {
        super();
        inflater = LayoutInflater.from(context);
        titles = new ArrayList();
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public void setTitles(ArrayList titles)
    {
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        return titles.size();
    }

    @Override
    public Object getItem(int position)
    {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new view is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        View titleView = inflater.inflate(R.layout.item_label_title, parent, false);
        TextView textView = (TextView)titleView.findViewById(R.id.textview_label_title);
        textView.setBackgroundResource(normalIcons[position%normalIcons.length]);
        
        // Backgrounds repeat every nine rows; for example position 10 gives m = 1, the second tag.
        int m=position%normalIcons.length;
        
        if(position == selectedPosition){
        	textView.setBackgroundResource(selectedIcons[m]);
        }else{
            textView.setBackgroundResource(normalIcons[m]);
        }
        // The cast fails unless every title is a LabelModel.
        textView.setText(((LabelModel)titles.get(position)).title); 
        return titleView;
    }
}
