/*
 * Fills a grid with PresentInfo entries, each cell showing the present's image, its name and its
 * cost in coins. Cell views are reused through a PresentGridHolder kept in the view's tag. Callers
 * fill the list through getInfos, which hands out the adapter's own list. type and title are
 * public values kept for callers, and dismissDialog passes the dialog field to
 * DialogUtils.dismissDialog.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.space.model.PresentInfo;

import java.util.ArrayList;

public class PresentGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList infos;
    private LayoutInflater inflater;
    public String title;
    public int type;
    private Dialog dialog;

    public PresentGridAdapter(Context context, int type, String title) {
        this.context = context;
        this.type = type;
        this.title = title;
        infos = new ArrayList();
        inflater = LayoutInflater.from(context);
    }

    public void dismissDialog() {
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Returns the live list; after changing it, a caller must call notifyDataSetChanged for the
     * grid to refresh.
     */
    public ArrayList getInfos() {
        return infos;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Invalid positions or a null list return null rather than throwing.
        if (infos != null && position >= 0 && position < infos.size()) {
            return ((PresentInfo) infos.get(position));
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PresentGridHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_present_grid, null);
            holder = new PresentGridHolder();
            holder.findViews(view);
            view.setTag(holder);
        } else {
            holder = (PresentGridHolder) view.getTag();
        }
        // Every call rebinds, since a recycled cell still shows its previous present.
        holder.bindData(i);

        return view;
    }

    class PresentGridHolder {
        ImageView image;
        TextView nameText;
        TextView priceText;

        public void bindData(int index) {
            PresentInfo info = (PresentInfo) infos.get(index);
            ImageUtils.displayImage(image, info.icon2);
            nameText.setText(info.name);
            // The cost is followed by the coin suffix, so a cost of 20 shows as 20金币.
            priceText.setText(info.cost + "金币");
        }

        public void findViews(View v) {
            image = (ImageView) v.findViewById(R.id.present_image);
            nameText = (TextView) v.findViewById(R.id.present_name);
            priceText = (TextView) v.findViewById(R.id.present_price);
        }
    }
}
