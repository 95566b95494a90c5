/*
 * Shows contacts as list rows with nickname, age, province, height, a date, a level badge and a
 * round avatar. Tapping the avatar opens that contact's user space through ZanClickListener.
 * setContacts replaces the list reference, and rows reuse a holder stored in the view tag.
 */
package com.zallarix.lingai.module.space.activity.adapter;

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
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.session.model.Contact;

import java.util.ArrayList;

public class ZanAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 before setContacts.
	 */
	ArrayList<Contact> contacts = new ArrayList<Contact>();
	Context context;
	private int selectedIndex=1;
	public ZanAdapter(Context context) {
		super();
		this.context = context;
	}
	public void setContacts(ArrayList<Contact> contacts) {
		this.contacts = contacts;
	}
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ZanViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_space_zan_item, null);
            holder = new ZanViewHolder();
            holder.initViews(convertView);
            
            convertView.setTag(holder);
        } else {
            holder = (ZanViewHolder) convertView.getTag();
        }

        
        holder.bind(i);
        // The listener is rebuilt on every getView because a reused holder may now show a
        // different contact, and the old listener would still open the earlier one.
        holder.bindListeners(i);
        
        return convertView;
    }

    class ZanViewHolder {
        // Owning adapter, reached by the click listener
        final ZanAdapter adapter = ZanAdapter.this;
        private ImageView headImage;
        private TextView nickText;
        private TextView ageText;
        private TextView provText;
        private TextView heightText;
        private ImageView levelImage;
        private TextView timeText;
        private void bind(int position) {
        	Contact contact = contacts.get(position);
        	nickText.setText(contact.getName());
			// Age and height are shown as numbers followed by fixed unit suffixes.
			ageText.setText(contact.getAge() + "岁");
			provText.setText(contact.getProvince());
			heightText.setText(contact.getHeight() + "cm");
			// The contact time is taken as seconds and turned into milliseconds; the long factor
			// keeps the product from overflowing int, since 3,000,000 × 1000 = 3,000,000,000 is
			// beyond the int maximum of 2,147,483,647.
			timeText.setText(TimeUtils.formatChineseDate(contact.getTime()*1000L));
			// Same rule as the greeting rows: level 14 or higher shows the badge, gender 0 gets
			// the male resources and any other value the female ones, and both branches set the
			// name color because rows are reused.
			if(contact.getLevel()>=14){
				if(contact.getGender()==0){
					levelImage.setBackgroundResource(R.drawable.svip_male);
					nickText.setTextColor(context.getResources().getColor(R.color.male_name_color));
				}else{
					levelImage.setBackgroundResource(R.drawable.svip_female);
					nickText.setTextColor(context.getResources().getColor(R.color.female_name_color));
				}
				levelImage.setVisibility(View.VISIBLE);
			}else{
				levelImage.setVisibility(View.GONE);
				nickText.setTextColor(Color.parseColor("#616C8F"));
			}
			ImageUtils.displayCircleImage(headImage, contact.getPhoto(), 100);
        }
        private void initViews(View view) {
        	headImage = (ImageView) view.findViewById(R.id.head_image);
            nickText = (TextView) view.findViewById(R.id.nick_text);
            ageText = (TextView) view.findViewById(R.id.age_text);
            provText = (TextView) view.findViewById(R.id.prov_text);
            heightText = (TextView) view.findViewById(R.id.height_text);
            levelImage = (ImageView) view.findViewById(R.id.imageview_head_level);
            timeText = (TextView) view.findViewById(R.id.time_text);
        }
        
        private void bindListeners(int position) {
        	Contact contact = contacts.get(position);
        	// Captures the Contact object itself rather than the position, so a tap opens the
        	// contact this row was last bound to.
        	headImage.setOnClickListener(new ZanClickListener(this, contact));
        }
    }
}
