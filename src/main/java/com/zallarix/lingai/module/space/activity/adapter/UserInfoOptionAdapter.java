/*
 * Single-choice list of option strings, with a check icon on the row whose index equals
 * selectedPosition. The index is set through the public field or setSelectedPosition, and
 * getSelectedOption reads the string back from it. The rows follow the usual holder-in-tag reuse.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;

import java.util.ArrayList;

public class UserInfoOptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList options;
    private String selectedOption;
    /**
     * Defaults to 0, so the first row is checked until another index is set.
     */
    public int selectedPosition;
    public UserInfoOptionAdapter(Context context, ArrayList options) {
        super();
        this.context = context;
        this.options = options;
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public String getSelectedOption() {
        // Reads by index, so an index outside the list throws; with options {"A","B"} and
        // selectedPosition 1 it returns "B".
        return (String) options.get(selectedPosition);
    }

    public void updateSelectedOption(int position) {
        this.selectedOption = (String) options.get(position);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OptionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_user_info_half_custom, null);
            holder = new OptionViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        holder.bind(i);
        return convertView;
    }

    class OptionViewHolder {
        private TextView titleText;
        private ImageView checkIcon;
        private void bind(int position) {
            // Each option is shown through a CharSequence cast, and getSelectedOption casts to
            // String, so elements are expected to be strings.
            titleText.setText((CharSequence) options.get(position));
            // A changed selection shows only on rows that are drawn again.
            if (position == selectedPosition) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

        private void initViews(View view) {
            titleText = (TextView) view.findViewById(R.id.title_text);
            checkIcon = (ImageView) view.findViewById(R.id.image);
        }
    }
}
