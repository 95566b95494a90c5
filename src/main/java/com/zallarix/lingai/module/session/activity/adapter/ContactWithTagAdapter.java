/*
 * Lists User contacts with avatar, name and level styling, plus a section label over the first row
 * of each group. The label logic assumes the list holds starredCount starred contacts first,
 * followed by the mutual-like contacts. Both counts are set through their setters separately from
 * the list. getView reuses rows through a ContactWithTagViewHolder and, on every bind, installs a
 * fresh avatar click listener that carries the current position.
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

public class ContactWithTagAdapter extends BaseAdapter {
    /**
     * Package-private so the click listener can read an entry by position through the holder's
     * adapter reference.
     */
    ArrayList contacts;
    Context context;
    private LayoutInflater inflater;
    private int starredCount;
    private int mutualLikeCount;

    public ContactWithTagAdapter(Context context) {
        this.contacts = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList getContacts() {
        return contacts;
    }

    /**
     * The counts only affect the labels at the next bind; setting them does not refresh the list.
     */
    public void setStarredCount(int starredCount) {
        this.starredCount = starredCount;
    }

    public void setMutualLikeCount(int mutualLikeCount) {
        this.mutualLikeCount = mutualLikeCount;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    class ContactWithTagViewHolder {
        // enclosing adapter, used by the click listener
        final ContactWithTagAdapter adapter = ContactWithTagAdapter.this;
        private TextView labelText;
        private ImageView avatar;
        private TextView nameText;
        private ImageView levelIcon;

        private void initViews(View view) {
            labelText = (TextView) view.findViewById(R.id.tv_title);
            avatar = (ImageView) view.findViewById(R.id.head_image);
            nameText = (TextView) view.findViewById(R.id.nick_text);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_head_level);
        }

        private void bindContact(int position) {
            User contact = (User) contacts.get(position);
            ImageUtils.displayCircleImage(avatar, contact.photo,100);
            nameText.setText(contact.getName());
            // Example: with starredCount 3 and mutualLikeCount 2, position 0 shows the starred
            // label, position 3 the mutual label, and every other row hides it. With starredCount
            // 0 and mutualLikeCount 2, only position 0 shows the mutual label. When
            // mutualLikeCount is 0, no mutual label appears.
            if (starredCount == 0) {
                if (mutualLikeCount == 0 || position != 0) {
                    labelText.setVisibility(View.GONE);
                } else {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText("互相喜欢");
                }
            } else {
                if (position == 0) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText("星标好友");
                } else if (mutualLikeCount == 0 || position != starredCount) {
                    labelText.setVisibility(View.GONE);
                } else {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText("互相喜欢");
                }
            }

            // Level 14 or above picks a gender-specific icon and name color, with gender 0 taking
            // the male resources. Each branch resets both, so recycled rows carry nothing over.
            if (contact.level >= 14) {
                if (contact.gender == 0) {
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

        private void bindClickListener(int position) {
            avatar.setOnClickListener(new ContactWithTagClickListener(this, position));
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ContactWithTagViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_item_contact, null);
            holder = new ContactWithTagViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (ContactWithTagViewHolder) view.getTag();
        }

        holder.bindContact(position);
        // The listener is rebuilt on each bind because the row may have been recycled from another
        // position.
        holder.bindClickListener(position);
        return view;
    }
}
