/*
 * Shows LoveQA questions and their answers in one of four modes, 1001 to 1004, which change the
 * header text and whether the check box is shown. Mode 1001 shuffles the items and lets the user
 * check up to five questions through LoveQACheckClickListener, which tracks checkedCount here.
 * Modes 1003 and 1004 drop unanswered questions and count them. applyMode runs at construction and
 * on every setItems, and the dialog field is shared with the click listeners so that dismissDialog
 * can close it.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.session.model.LoveQA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoveQAAdapter extends BaseListAdapter {
    /**
     * Number of questions currently checked; only the check click listener changes it.
     */
    int checkedCount = 0;
    private LayoutInflater inflater;
    Context context2;
    int mode;
    private int pendingCount = 0;
    private int totalCount = 0;
    Dialog dialog;

    public LoveQAAdapter(Context context,
                         int mode) {
        super(context);
        this.context2 = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        // Runs after super(context), when items may still be null, which is why applyMode and
        // filterAnswered guard against null.
        applyMode();
    }

    private void applyMode() {
        if (mode == 1001 && items != null) {
            // Shuffles the list in place, so each new setItems in mode 1001 reorders the rows
            // again.
            Collections.shuffle(items);
        }

    if (mode == 1004 || mode == 1003)
            filterAnswered();
    }

    private void filterAnswered() {
        if ((mode != 1003) && (mode != 1004))
            return;
        if (items == null)
            return;

        // totalCount grows by the list size on each call instead of being reset, and pendingCount
        // starts from it before unanswered items are subtracted. Example: a first call with 5
        // items, 2 of them with both mypoll fields empty, gives totalCount 5 and pendingCount 3,
        // and leaves 3 rows.
        totalCount = (totalCount + items.size());
        pendingCount = totalCount;
        ArrayList<LoveQA> qas = new ArrayList<LoveQA>();
        for (LoveQA qa : (List<LoveQA>)items) {
            // A question with both mypoll fields filled gets mypoll appended to its answers. A
            // null qa or a null mypoll matches neither test, so it stays in the list and is not
            // counted.
            if ((qa != null) && (qa.mypoll != null) && (qa.mypoll[0] != null) && (!qa.mypoll[0].equals("")) && (qa.mypoll[1] != null) && (!qa.mypoll[1].equals(""))){
                qa.answers.add(qa.mypoll);
            }
            if ((qa != null) && (qa.mypoll != null) && ((qa.mypoll[0] == null) || (qa.mypoll[0].equals(""))) && ((qa.mypoll[1] == null) || (qa.mypoll[1].equals("")))) {
                qas.add(qa);
                pendingCount = (pendingCount - 1);
            }
        }

        // Removal happens after the loop because removing from items while iterating over it would
        // throw ConcurrentModificationException.
        for (LoveQA qa : qas) {
            if (items.contains(qa))
                items.remove(qa);
        }

        notifyDataSetChanged();
    }

    @Override
    public void setItems(List items) {
        // applyMode is reapplied to the new list, so shuffling or filtering happens on every
        // replacement.
        super.setItems(items);
        applyMode();
    }

    public void dismissDialog() {
        DialogUtils.dismissDialog(dialog);
    }
    public int getPendingCount() {
        return this.pendingCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
    class LoveQAViewHolder {
        // enclosing adapter, used by the click listeners
        final LoveQAAdapter adapter = LoveQAAdapter.this;
        LoveQA qa;
        TextView titleHint;
        ImageView checkBox;
        TextView titleText;
        LinearLayout answersLayout;
        int position;

        void initViews(View view) {
            titleHint = (TextView) view.findViewById(R.id.qa_top_text);
            checkBox = (ImageView) view.findViewById(R.id.check_image);
            titleText = (TextView) view.findViewById(R.id.title);
            answersLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
        }

        void bindListener() {
            checkBox.setOnClickListener(new LoveQACheckClickListener(this));
        }

        void bind(LoveQA qa, int position) {
            this.qa = qa;
            this.position = position;
            // The header hint only shows above the first row; its text is chosen by mode below.
            if (position == 0) {
                titleHint.setVisibility(View.VISIBLE);
            } else {
                titleHint.setVisibility(View.GONE);
            }
            switch (mode) {
                case 1001:
                    titleHint.setText("选中你想问的问题邀请对方回答");
                    if(qa.isCheck){
                        checkBox.setPressed(true);
                        checkBox.setImageResource(R.drawable.hunlianqa_check_);
                    }else{
                        checkBox.setPressed(false);
                        checkBox.setImageResource(R.drawable.hunlianqa_check);
                    }
                    break;
                case 1002:
                    titleHint.setText("我发送的恋爱问卷");
                    checkBox.setVisibility(View.GONE);
                    break;
                case 1003:
                    titleHint.setText("我的婚恋观");
                    checkBox.setVisibility(View.GONE);
                    break;
                case 1004:
                    titleHint.setText("他的婚恋观");
                    checkBox.setVisibility(View.GONE);
                    break;
            }
            titleText.setText(qa.title);
            // Clearing first matters because a recycled row may still hold answer views from
            // another question.
            answersLayout.removeAllViews();
            for (int i = 0; i < qa.answers.size(); i++) {
                TextView textView = new TextView(context2);
                // Each answer is a String array: the first field is matched against mypoll[0] and
                // the second field is the text shown.
                String[] answer = (String[]) qa.answers.get(i);
                // Highlights the answer whose first field matches mypoll[0]. A null mypoll[0]
                // highlights nothing.
                if(qa.mypoll != null && qa.mypoll[0] != null && qa.mypoll[0].equals(answer[0])){
                    textView.setTextColor(Color.parseColor("#576b95"));
                }else{
                    textView.setTextColor(context2.getResources().getColor(R.color.light_black));
                }
                textView.setTextSize(14);
                textView.setText(answer[1]);
                answersLayout.addView(textView);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LoveQA qa = (LoveQA) items.get(position);

        LoveQAViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_qa, null);
            holder = new LoveQAViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (LoveQAViewHolder) view.getTag();
        }

        holder.bind(qa, position);
        // The listener is rebuilt on each bind but reads holder.qa at tap time, so it acts on the
        // question most recently bound to this row.
        holder.bindListener();
        return view;
    }
}
