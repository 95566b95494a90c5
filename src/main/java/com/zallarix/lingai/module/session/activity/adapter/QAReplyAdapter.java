/*
 * Lists reply choices for a question. Each item is a String array, and the last position is a
 * custom-answer slot that may hold null. The selected row is kept in the static selectedIndex,
 * which every instance shares. getSelectedAnswer and getSelectedType both classify it as nothing
 * selected, a listed option, or the last custom slot.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;

import java.util.ArrayList;

public class QAReplyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String[]> items;
    public static int selectedIndex = -1;// 选中状态的item
    private LayoutInflater inflater;

    public QAReplyAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<String[]>();
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<String[]> getItems() {
        return items;
    }

    /**
     * Assigns the caller's list itself, so later edits to that list show up here.
     */
    public void setItems(ArrayList<String[]> items) {
        this.items = items;
    }

    /**
     * Example with 4 items: selectedIndex 1 returns items[1][0], and selectedIndex 3 returns the
     * second field of the last item, or an empty string if that item is null. Both -1 and any
     * index past the end return an empty string.
     */
    public String getSelectedAnswer() {
        if (selectedIndex == -1) {
            return "";
        } else if (selectedIndex >= 0 && selectedIndex < items.size() - 1) {
            return items.get(selectedIndex)[0];
        } else if (selectedIndex == items.size() - 1) {
            String[] item = items.get(selectedIndex);
            return item == null ? "" : item[1];
        }

        return "";
    }

    public int getSelectedType() {
        int type = 3;

        // Type 3 means nothing is selected, 1 a listed option, and 2 the last slot; an index past
        // the end also stays 3.
        if (selectedIndex == -1) {
            type = 3;
        } else if (selectedIndex >= 0 && selectedIndex < items.size() - 1) {
            type = 1;// 选项
        } else if (selectedIndex == items.size() - 1) {
            type = 2;// 自定义
        }

        return type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class QAReplyViewHolder {
        TextView answerText;
        ImageView checkIcon;

        void initViews(View view) {
            answerText = (TextView) view.findViewById(R.id.answer_text);
            checkIcon = (ImageView) view.findViewById(R.id.answer_check);
        }

        void bind(String[] item, int position) {
            if (item == null) {
                answerText.setText("自定义答案");
            } else {
                answerText.setText(item[1]);
            }

            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether or not they are selected.
            if (position == selectedIndex) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        String[] item = items.get(position);

        QAReplyViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_qa_reply, null);
            holder = new QAReplyViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (QAReplyViewHolder) view.getTag();
        }

        holder.bind(item, position);
        return view;
    }
}
