/*
 * Lists users to meet and lets the viewer open a user's space, start a private chat, or add or
 * remove the user from the circle. Rows are recycled through MeetHolder, which fills the row from
 * a MeetModel and also handles its clicks; each clickable view carries its row position as a tag.
 * One dialog field on the adapter is shared by all rows and by the listener and callback classes,
 * so showing a new dialog replaces the earlier reference. Circle changes go through
 * RequestLauncher with per-holder callbacks that redraw the list when the server replies.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;
import com.zallarix.lingai.module.find.model.MeetModel;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;

public class MeetAdapter extends BaseListAdapter {
	/**
	 * The dialog currently shown for any row, or null before the first one; package-visible so the
	 * callbacks and listeners can close or replace it.
	 */
	Dialog dialog;
	private LayoutInflater inflater;

	public MeetAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Lets the host close whichever dialog the adapter holds.
	 */
	public void dismissDialog() {
		DialogUtils.dismissDialog(this.dialog);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MeetHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_meet, null);
			holder = new MeetHolder();
			holder.findViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MeetHolder) convertView.getTag();
		}
		// Content and listeners are rebound on every call so a recycled row matches its new
		// position.
		holder.bindItem(position);
		holder.bindClick(position);
		return convertView;
	}

	/**
	 * One holder per inflated row view; it is also the click listener for the row's three
	 * clickable areas.
	 */
	class MeetHolder implements View.OnClickListener {
		// Outer adapter, reached by the listener and callback classes
		final MeetAdapter adapter = MeetAdapter.this;
		private TextView circleText;
		private ImageView circleImage;
		private View circleLayout;
		private ImageView levelImage;
		private TextView introText;
		private TextView infoText;
		private ImageView onlineImage;
		private TextView onlineText;
		private TextView positionText;
		private ImageView positionImage;
		private TextView titleText;
		private ImageView avatarImage;
		private View topLayout;
		private View talkLayout;
		/**
		 * User of the most recently clicked row, set in onClick; CancelCircleClickListener and
		 * SendWhisperTask read it from here.
		 */
		User user;
		/**
		 * Built with the holder and casts the adapter's context to Activity, so the adapter must
		 * be created with an Activity context.
		 */
		private BaseHttpTask joinCallback = new JoinCircleCallback(this,(android.app.Activity) context);
		
		/**
		 * Package-visible so CancelCircleClickListener can pass it when removal is confirmed.
		 */
		BaseHttpTask leaveCallback=new LeaveCircleCallback(this,(android.app.Activity) context);
		

		void bindItem(int position) {
			MeetModel meetModel = (MeetModel) items.get(position);
			User itemUser = meetModel.user;
			String photo = itemUser.photo;
			int defaulUserHeaderImageResId = R.drawable.default_head_photo;
			// The corner radius is 5 density-independent pixels turned into pixels; at density 1.5
			// that is 7 px after truncation.
			ImageUtils.displayRoundedImage(this.avatarImage, photo,
					defaulUserHeaderImageResId, defaulUserHeaderImageResId,
					(int)(5.0F*ScreenUtils.density));
			String userName = itemUser.getName();
			this.titleText.setText(userName);
			int level = itemUser.level;
			// Level 14 or above shows a badge and a coloured name chosen by gender: gender 0 takes
			// the male badge and colour, and any other value takes the female ones. Lower levels
			// hide the badge.
			if (level >= 14) {
				int resId;
				if (itemUser.gender == 0) {
					resId = R.drawable.svip_male;

					levelImage.setBackgroundResource(resId);

					Resources resources = context.getResources();
					int colorId = R.color.male_name_color;
					int color = resources.getColor(colorId);

					titleText.setTextColor(color);
				} else {
					resId = R.drawable.svip_female;
					levelImage.setBackgroundResource(resId);

					Resources resources = context.getResources();
					int colorId = R.color.female_name_color;
					int color = resources.getColor(colorId);

					titleText.setTextColor(color);
				}
				levelImage.setVisibility(View.VISIBLE);
			} else {
				levelImage.setVisibility(View.GONE);
				titleText.setTextColor(Color.parseColor(""));
			}
			// Without a distance, both the position icon and its text are hidden.
			boolean isEmpty = TextUtils.isEmpty(meetModel.dis);
			if (isEmpty) {
				this.positionImage.setVisibility(View.GONE);
				this.positionText.setVisibility(View.GONE);
			} else {
				this.positionImage.setVisibility(View.VISIBLE);
				this.positionText.setVisibility(View.VISIBLE);
				TextView locationTextView = this.positionText;
				String dis = meetModel.dis;
				CharSequence disText = dis;
				locationTextView.setText(disText);
			}
			// online must not be null, since equals is called on it; an empty value hides the
			// online text, and the online image stays hidden in both branches.
			boolean isSame = meetModel.online.equals("");
			if (isSame) {
				this.onlineText.setVisibility(View.GONE);
				this.onlineImage.setVisibility(View.GONE);
			} else {
				this.onlineText.setVisibility(View.VISIBLE);
				this.onlineText.setText(meetModel.online);
				this.onlineImage.setVisibility(View.GONE);
			}
			String solio = meetModel.solioquize;
			boolean isEmpty2 = TextUtils.isEmpty(solio);
			// Both branches set the same user info; only the intro differs, with blank gray text
			// when solioquize is empty and the text in black otherwise.
			if (isEmpty2) {
				this.infoText.setText(meetModel.getUserInfo());
				this.introText.setText("");
				Resources resources = context.getResources();
				int colorId = R.color.gray_silver;
				int color = resources.getColor(colorId);
				introText.setTextColor(color);
			} else {
				this.infoText.setText(meetModel.getUserInfo());
				CharSequence solioText = meetModel.solioquize;
				introText.setText(solioText);

				Resources resources = context.getResources();
				int colorId2 = R.color.black;
				int color = resources.getColor(colorId2);
				introText.setTextColor(color);
			}
			// Bit 0x20 of relation picks the circle icon here and, in onClick, whether a tap
			// removes or adds; for example relation 0x21 has the bit set and 0x01 does not.
			boolean relation = (0x20 & itemUser.relation)>0;
			if (relation) {
				circleImage.setImageResource(R.drawable.yujian_icon_useradded);
				circleText.setText("");
			} else {
				circleImage.setImageResource(R.drawable.yujian_icon_useradd);
				StringBuilder textBuilder = new StringBuilder().append(
						"");
				int gender = itemUser.gender;
				String sex = "";
				if (gender != 0) {
					sex = "";
				}
				String str = sex;
				circleText.setText(textBuilder.append(str).toString());
			}
		}

		void findViews(View view) {
			this.topLayout = view
					.findViewById(R.id.meeting_item_top_layout);
			this.avatarImage = ((ImageView) view
					.findViewById(R.id.image_meeting));
			this.titleText = ((TextView) view
					.findViewById(R.id.title_meeting_text));
			this.positionImage = ((ImageView) view
					.findViewById(R.id.meet_position_image));
			this.positionText = ((TextView) view
					.findViewById(R.id.meet_position_text));
			this.onlineText = ((TextView) view
					.findViewById(R.id.meet_online_text));
			this.onlineImage = ((ImageView) view
					.findViewById(R.id.meet_online_image));
			this.infoText = ((TextView) view
					.findViewById(R.id.meeting_info_text));
			this.introText = ((TextView) view
					.findViewById(R.id.introduce_text));
			this.levelImage = ((ImageView) view
					.findViewById(R.id.imageview_head_level));
			this.circleLayout = view
					.findViewById(R.id.meeting_circle_layout);
			this.circleImage = ((ImageView) view
					.findViewById(R.id.meeting_circle_image));
			this.circleText = ((TextView) view
					.findViewById(R.id.meeting_circle_text));
			this.talkLayout = view.findViewById(R.id.meeting_talk_layout);
		}

		/**
		 * Positions are stored as tags so onClick can find the item, and they are rewritten on
		 * every bind because row views are recycled.
		 */
		void bindClick(int position) {
			this.topLayout.setOnClickListener(this);
			this.topLayout.setTag(Integer.valueOf(position));
			this.circleLayout.setOnClickListener(this);
			this.circleLayout.setTag(Integer.valueOf(position));
			this.talkLayout.setOnClickListener(this);
			this.talkLayout.setTag(Integer.valueOf(position));
		}

		/**
		 * Dispatches on view id; each branch reads the position back from the tag and looks up
		 * that item.
		 */
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
			case R.id.meeting_circle_layout:
				int circlePosition = (Integer) view.getTag();
				user = ((MeetModel) items
						.get(circlePosition)).user;
				boolean inCircle = (0x20 & user.relation)>0;
				// With the bit set, a confirmation dialog appears and removal waits for its
				// button; without it, the add request goes out at once with joinCallback.
				if (inCircle) {
					CancelCircleClickListener cancelCircleClickListener = new CancelCircleClickListener(
							this);

					StringBuilder reasonBuilder = new StringBuilder().append(
							"");
					int gender = user.gender;
					String str = "";
					if (gender != 0) {
						str = "";
					}
					String reason = reasonBuilder.append(str)
							.append("").toString();

					Dialog tipsDialog = com.zallarix.lingai.birthday.DialogUtils.showTipsDialog(
							context, null, reason, "",
							null, "",
							cancelCircleClickListener);
					dialog = tipsDialog;
					dialog.show();
				} else {
					RequestLauncher.setCircleFollow(true, user,
							joinCallback);
				}
				break;
			case R.id.meeting_talk_layout:
				int pos = (Integer) view.getTag();
				user = ((MeetModel) items
						.get(pos)).user;
				// user must be set before the task starts, because SendWhisperTask reads it from
				// the holder to save the user and then open the chat.
				new SendWhisperTask(this).execute(new Void[0]);

				break;
			case R.id.meeting_item_top_layout:
				int topPosition = (Integer) view.getTag();
				User us = ((MeetModel) items
						.get(topPosition)).user;
				// Uses a local variable, so opening a space leaves the holder's user unchanged.
				UserSpaceActivity.startUserSpace(context, us.getId());
				break;
			default:
			}
		}
	}
}
