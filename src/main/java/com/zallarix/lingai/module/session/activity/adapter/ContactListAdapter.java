/*
 * Shows a list of User objects as rows with a round avatar, a name and a level icon. Callers fill
 * the list returned by getUsers. getView inflates or reuses a row, caches its child views in a
 * ContactViewHolder stored as the view tag, and bindUser restyles the row from the user at that
 * position.
 */
package com.zallarix.lingai.module.session.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<User> users;

    public ContactListAdapter(Context context) {
        users = new ArrayList<User>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, not a copy. There is no setter, so rows change only by
     * editing this list and then calling notifyDataSetChanged.
     */
    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a user when the list is reordered.
        return position;
    }

    class ContactViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private ImageView levelIcon;

        private void initViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.head_image);
            nameText = (TextView) view.findViewById(R.id.nick_text);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_head_level);
        }

        private void bindUser(int position) {
            User user = users.get(position);
            ImageUtils.displayCircleImage(avatar, user.photo,100);
            nameText.setText(user.getName());
            // Users at level 14 or above get a gender-specific icon and name color: gender 0 takes
            // the male resources and any other value the female ones. Every branch sets both the
            // icon and the color, so a recycled row keeps nothing from its previous user.
            if (user.level >= 14) {
                if (user.gender == 0) {
                    levelIcon.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(context.getResources().getColor(R.color.male_name_color));
                } else {
                    levelIcon.setBackgroundResource(R.drawable.svip_female);
                    nameText.setTextColor(context.getResources().getColor(R.color.female_name_color));
                }
                levelIcon.setVisibility(View.VISIBLE);
            } else {
                levelIcon.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor("#616C8F"));
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContactViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_item_contact, null);
            holder = new ContactViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        holder.bindUser(position);

        return view;
    }
}
