/*
 * Builds the nine values once, in the constructor, from FateDetailModel.user, and pairs each with
 * a fixed label. From then on only the rows counter changes, and getView masks every cell in a row
 * at or below that count. setMode raises the counter and redraws the grid, so later answers must
 * call setMode on this same instance rather than build a new adapter.
 */
package com.zallarix.lingai.module.find.fate.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.find.fate.model.FateDetailModel;
import com.zallarix.lingai.module.find.fate.model.FateUserModel;

/**
 * The fate user's nine facts in a 3x3 grid. Only the first row shows at first; each right answer
 * (modes 1 and 2) shows one more row, and a match or an unlock (mode 3) shows all.
 */
public class FateOptionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] labels = {"昵称", "年龄", "地区", "身高", "学历", "收入", "婚姻", "星座", "生肖"};
    /**
     * Indexed like labels. Entries stay null when the fate has no user, and getView prints null as
     * an empty value.
     */
    private final String[] values = new String[9];
    private int rows;

    public FateOptionAdapter(Context context, FateDetailModel fate, int mode) {
        inflater = LayoutInflater.from(context);
        FateUserModel user = fate.user;
        if (user != null) {
            values[0] = user.getName();
            // Age always gets its suffix, even at 0. Height stays blank unless it is positive, and
            // a missing province or city becomes an empty string.
            values[1] = user.age + "岁";
            values[2] = (user.province == null ? "" : user.province) + (user.city == null ? "" : user.city);
            values[3] = user.height > 0 ? user.height + "cm" : "";
            values[4] = user.education;
            values[5] = user.income;
            values[6] = user.marriage;
            values[7] = user.constell;
            values[8] = user.zodiac;
        }
        // Starts at one row before the constructor's own setMode call, so creating the adapter
        // with mode 1 or 2 already shows two rows.
        rows = 1;
        setMode(mode);
    }

    public void setMode(int mode) {
        if (mode == 3 || mode == 4) {
            rows = 3;
        } else if (mode == 1 || mode == 2) {
            // Each call adds one row, capped at three (1 → 2 → 3 → 3). Any mode other than 1 to 4
            // leaves rows unchanged and only redraws.
            rows = Math.min(3, rows + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fate_option, parent, false);
        }
        // position / 3 is the row: position 5 is in row 1, so it is shown only once rows is at
        // least 2. Hidden cells show ? in place of the value.
        String value = position / 3 < rows ? values[position] : "?";
        ((TextView) convertView).setText(labels[position] + "\n" + (value == null ? "" : value));
        return convertView;
    }
}
