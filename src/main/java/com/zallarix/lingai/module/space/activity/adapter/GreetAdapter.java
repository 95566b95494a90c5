/*
 * Shows session records as list rows, one inflated row per record, with a holder kept in each
 * row's tag so recycled rows skip the view lookups. Callers fill the list that getMessages
 * returns, and bind casts each element to SessionRecord. Each row shows a round avatar, an unread
 * badge, a name colored by level and gender, the content, and a time whose format mode depends on
 * the record's age measured against when the adapter was built.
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
import com.zallarix.lingai.module.session.dao.SessionRecord;
import com.zallarix.lingai.view.TipsView;

import java.util.ArrayList;

public class GreetAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList messages;
	private Context context;
	/**
	 * Fixed once at construction, in seconds, so every row's age is measured against the adapter's
	 * creation instant, not the moment the row is drawn.
	 */
	long startTime = System.currentTimeMillis() / 1000;
	/**
	 * 86,400 seconds.
	 */
	private final int secondsPerDay=24*60*60;

	public GreetAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		messages = new ArrayList();
	}

	/**
	 * Returns the adapter's own backing list, not a copy, so adding to it changes what getCount
	 * and getView report.
	 */
	public ArrayList getMessages() {
		return messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GreetViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and attach a new holder, otherwise
		// reuse the holder already stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_greet, null);
			holder = new GreetViewHolder();
			holder.initViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GreetViewHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	class GreetViewHolder {
		private TipsView unreadTips;
		private ImageView avatarImage;
		private TextView nameText;
		private TextView contentText;
		private ImageView levelImage;
		private TextView timeText;

		private void initViews(View convertView) {
			avatarImage = (ImageView) convertView.findViewById(R.id.iv_head);
			unreadTips = (TipsView) convertView.findViewById(R.id.unread_tips);
			nameText = (TextView) convertView.findViewById(R.id.tv_name);
			contentText = (TextView) convertView.findViewById(R.id.tv_content);
			levelImage = (ImageView) convertView.findViewById(R.id.iv_level);
			timeText = (TextView) convertView.findViewById(R.id.tv_time);
		}

		private void bind(int position) {
			SessionRecord session = (SessionRecord) messages.get(position);
			ImageUtils.displayCircleImage(avatarImage, session.getUser().photo,
					100);
			// A status of 0 hides the badge; any other value is shown as the badge number.
			if (session.getStatus().intValue() == 0) {
				unreadTips.setVisibility(View.GONE);
			} else {
				unreadTips.setVisibility(View.VISIBLE);
				unreadTips.setTipsNum(session.getStatus());
			}

			nameText.setText(session.getUser().getName());
			contentText.setText(session.getContent());

			// Level 14 or higher shows the level image, and gender 0 picks the male drawable and
			// name color while any other gender picks the female ones. Both branches set
			// visibility and text color because a recycled row still carries the previous record's
			// state.
			if (session.getUser().level >= 14) {

				if (session.getUser().gender == 0) {
					levelImage.setBackgroundResource(R.drawable.svip_male);
					nameText.setTextColor(context.getResources().getColor(
							R.color.male_name_color));
				} else {
					levelImage.setBackgroundResource(R.drawable.svip_female);
					nameText.setTextColor(context.getResources().getColor(
							R.color.female_name_color));
				}
				levelImage.setVisibility(View.VISIBLE);
			} else {
				levelImage.setVisibility(View.GONE);
				nameText.setTextColor(Color.parseColor("#616C8F"));
			}
			// Example: startTime 1,000,000 and record time 900,000 give a difference of 100,000,
			// above 86,400, so mode 2 is used; a difference of exactly 86,400 still falls to mode
			// 1.
			if(startTime -session.getTime()>secondsPerDay){
				timeText.setText(TimeUtils.formatTimeByMode(
						session.getTime().doubleValue(),
						2));
			}else{
				timeText.setText(TimeUtils.formatTimeByMode(
						session.getTime().doubleValue(),
						1));
			}
			

		}
	}
}
