/*
 * Lists Contact entries as rows with avatar, name, age, height and level styling, and opens a
 * contact's user space when the avatar is tapped. Callers fill the live list returned by
 * getContacts. getView reuses rows through a CollectPeopleViewHolder stored in the tag and binds
 * the fields. It then attaches a ContactClickListener that holds the bound Contact and reaches
 * this adapter's context through the holder.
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
import com.zallarix.lingai.module.session.model.Contact;

import java.util.ArrayList;

public class LikeMeAdapter extends BaseAdapter {

    private ArrayList<Contact> contacts;
    /**
     * Package-private so ContactClickListener can start the activity with it.
     */
    Context context;

    private LayoutInflater inflater;

    public LikeMeAdapter(Context context) {
        this.contacts = new ArrayList<Contact>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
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
        // The id is the position, not the contact's own id.
        return position;
    }

    class CollectPeopleViewHolder {
        // enclosing adapter, used by the click listener
        final LikeMeAdapter adapter = LikeMeAdapter.this;
        private ImageView avatar;
        private TextView nameText;
        private TextView ageText;
        private TextView heightText;
        private ImageView levelIcon;

        private void initViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.head_image);
            nameText = (TextView) view.findViewById(R.id.nick_text);
            ageText = (TextView) view.findViewById(R.id.age_text);
            heightText = (TextView) view.findViewById(R.id.height_text);
            levelIcon = (ImageView) view.findViewById(R.id.imageview_head_level);
        }

        private void bindContact(int position) {
            Contact contact = contacts.get(position);
            ImageUtils.displayCircleImage(avatar, contact.getPhoto(),100);
            nameText.setText(contact.getName());
            // Age and height are printed as raw numbers with fixed suffixes appended; for example,
            // a height of 170 shows as 170cm.
            ageText.setText(contact.getAge() + "岁");
            heightText.setText(contact.getHeight() + "cm");
            // Level 14 or above shows a gender-specific icon and name color (male for gender 0,
            // female for any other value). Each branch sets both, so a recycled row keeps nothing
            // from its previous contact.
            if (contact.getLevel() >= 14) {
                if (contact.getGender() == 0) {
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
            // The listener captures the Contact object at bind time, so a tap opens the contact
            // shown when the row was last bound.
            Contact contact = contacts.get(position);
            avatar.setOnClickListener(new ContactClickListener(this, contact));
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CollectPeopleViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.view_item_collect_people, null);
            holder = new CollectPeopleViewHolder();
            holder.initViews(view);
            view.setTag(holder);
        } else {
            holder = (CollectPeopleViewHolder) view.getTag();
        }

        holder.bindContact(position);
        // Rebinding the listener after the fields keeps a recycled row from opening the previous
        // contact.
        holder.bindClickListener(position);
        return view;
    }
}
