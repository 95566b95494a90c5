/*
 * Lists FateAnswerModel records in pages of ten. Each row shows the answerer's photo and name, a
 * caption fixed by the type given at construction, and a right/wrong mark for each of three
 * answers. All records are held up front: loadMore only raises the shown limit, and setRecords
 * swaps the list and drops back to the first page.
 */
package com.zallarix.lingai.module.find.fate.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.fate.model.FateAnswerModel;

import java.util.ArrayList;

/**
 * Answer records: who answered and which of the three questions were answered right. Type 0
 * lists my answers to others, type 1 others' answers to my questions.
 */
public class RecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Raw list whose items getView casts to FateAnswerModel. A null list is replaced by an empty
     * one so that getCount always works.
     */
    private ArrayList records;
    private final int type;
    private int shown = PAGE_SIZE;
    private static final int PAGE_SIZE = 10;

    public RecordAdapter(Context context, ArrayList records, int type) {
        this.inflater = LayoutInflater.from(context);
        // A type of 0 gives the caption for my answers; any other value gives the caption for
        // others' answers.
        this.records = records == null ? new ArrayList() : records;
        this.type = type;
    }

    public void setRecords(ArrayList records) {
        this.records = records == null ? new ArrayList() : records;
        // A new list always starts again at the first ten.
        shown = PAGE_SIZE;
        notifyDataSetChanged();
    }

    /**
     * Shows the next page of the records already held.
     */
    public void loadMore() {
        // The limit may grow past the list size; getCount clamps it.
        shown += PAGE_SIZE;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The smaller of limit and size: with 25 records, successive calls give counts of 10, 20
        // and 25, and further loadMore calls stay at 25.
        return Math.min(shown, records.size());
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_answer_record, parent, false);
        }
        // Each record must carry a user, because its photo and name are read directly.
        FateAnswerModel record = (FateAnswerModel) records.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_record_head);
        ImageUtils.displayImageWithPlaceholder(head, record.user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
        ((TextView) convertView.findViewById(R.id.tv_record_name)).setText(record.user.getName());
        ((TextView) convertView.findViewById(R.id.tv_record_type)).setText(type == 0 ? "我回答了TA的问题" : "TA回答了我的问题");
        setMark((ImageView) convertView.findViewById(R.id.iv_record_first), record.firstAnswer);
        setMark((ImageView) convertView.findViewById(R.id.iv_record_second), record.secondAnswer);
        setMark((ImageView) convertView.findViewById(R.id.iv_record_third), record.thirdAnswer);
        return convertView;
    }

    private void setMark(ImageView view, boolean right) {
        // A false answer shows the error icon, so every row always shows three marks.
        view.setImageResource(right ? R.drawable.icon_correct : R.drawable.icon_error);
    }
}
