/*
 * Lists Present entries as rows, each showing the icon, name, sender nick and send time, with a
 * button that opens the present. Rows with status 0 get a grey background and all others white.
 * Tapping the button runs PresentBuyClickListener, which for a status-0 present sends
 * SpaceRequests.startFetchTag. Its PresentBuyCallback then turns the row white and calls
 * setStatus(1). Row views are reused through a MyPresentHolder kept in each view's tag.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.space.model.Present;

import java.util.ArrayList;

public class MyPresentAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts as an empty list. getPresents hands out this same list, so a caller that adds to it
     * must call notifyDataSetChanged itself.
     */
    private ArrayList presents;
    private LayoutInflater inflater;

    public MyPresentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        presents = new ArrayList();
    }

    public ArrayList getPresents() {
        return presents;
    }

    public void setPresents(ArrayList presents) {
        this.presents = presents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return presents == null ? 0 : presents.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (presents != null && position >= 0 && position < presents.size()) {
            return ((Present) presents.get(position));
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
        MyPresentHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_my_present, null);
            holder = new MyPresentHolder();
            holder.findViews(view);
            view.setTag(holder);
        } else {
            holder = (MyPresentHolder) view.getTag();
        }

        // Rebinding on every call resets the background, icon, texts and button listener that a
        // recycled row carried from its previous position.
        holder.bindData(i);

        return view;
    }

    class MyPresentHolder {
        // outer adapter, for the listeners of this package
        final MyPresentAdapter adapter = MyPresentAdapter.this;
        private ImageView iconImage;
        private TextView nameText;
        private TextView nickText;
        private TextView timeText;
        private Button lookButton;
        View layout;

        public void bindData(int index) {
            Present present = (Present) presents.get(index);

            if (present.status == 0) {
                layout.setBackgroundColor(Color.parseColor("#d9d9d9"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // A null icon URL shows the bundled default directly; otherwise the same default
            // serves as both placeholder and error image while the URL loads.
            if (present.getIcon2() == null) {
                iconImage.setImageResource(R.drawable.present_default_icon3);
            } else {
                ImageUtils.displayImageWithPlaceholder(iconImage, present.getIcon2(), R.drawable.present_default_icon3, R.drawable.present_default_icon3);
            }

            nameText.setText(present.name);

            nickText.setText(present.nick);
            timeText.setText(present.sendtime);
            // A new listener on each bind ties the button to this position's present, not to one
            // bound earlier to the same row.
            lookButton.setOnClickListener(new PresentBuyClickListener(this, present));

        }

        public void findViews(View v) {
            layout = v.findViewById(R.id.present_layout);
            iconImage = (ImageView) v.findViewById(R.id.my_present_iamge);
            nameText = (TextView) v.findViewById(R.id.present_name);
            nickText = (TextView) v.findViewById(R.id.send_present_name);
            timeText = (TextView) v.findViewById(R.id.send_present_time);
            lookButton = (Button) v.findViewById(R.id.look_gift_btn);
        }
    }

}
