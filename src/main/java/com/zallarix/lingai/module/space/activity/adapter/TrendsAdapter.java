package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.space.model.TrendsMsg;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

/**
 * List of trend messages. Each row shows the sender, the trend's own body (image, voice length or
 * text) and the original content it refers to.
 */
public class TrendsAdapter extends BaseAdapter {

    Activity activity;
    private LayoutInflater inflater;
    private ArrayList trendsList;

    public TrendsAdapter(Activity activity, ArrayList trendsList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.trendsList = trendsList;
    }

    @Override
    public int getCount() {
        return trendsList.size();
    }

    @Override
    public Object getItem(int position) {
        return trendsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TrendsHolder holder;
        // trendsList must be non-null and hold only TrendsMsg items.
        TrendsMsg trends = (TrendsMsg) trendsList.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_trends_msg, null);
            holder = new TrendsHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (TrendsHolder) view.getTag();
        }
        // Binding runs on every call, so a recycled row gets its badge, visibilities and unread
        // icon reset from the new item.
        holder.bind(trends);
        holder.bindClick(trends);
        return view;
    }

    class TrendsHolder {
        // 供点击监听访问所属适配器
        final TrendsAdapter outer = TrendsAdapter.this;

        public View itemView;
        public TextView nameText;
        public ImageView headImage;
        public View voiceImage;
        public TextView voiceTime;
        public EmoticonTextView bodyText;
        public TextView timeText;
        public EmoticonTextView contentText;
        public ImageView contentImage;
        public ImageView srcVoiceImage;
        public ImageView headLevelImage;//VIP标志
        
        TrendsMsg trends;
        TextView unreadIcon;
		private View itemLayout;
		private ImageView bodyImage;
		

        protected void bindViews(View view) {
            itemView = view;
            nameText = (TextView) view.findViewById(R.id.name_text);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            voiceImage = view.findViewById(R.id.voice_image);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
            bodyText = (EmoticonTextView) view.findViewById(R.id.body_text);
            timeText = (TextView) view.findViewById(R.id.time_text);
            contentText = (EmoticonTextView) view.findViewById(R.id.content_text);
            contentImage = (ImageView) view.findViewById(R.id.content_image);
            srcVoiceImage = (ImageView) view.findViewById(R.id.src_voice_image);
            headLevelImage = (ImageView) view.findViewById(R.id.imageview_head_level);
            itemLayout = view.findViewById(R.id.ll_item);
            unreadIcon = (TextView) view.findViewById(R.id.unread_icon);
            bodyImage = (ImageView) view.findViewById(R.id.body_Image);
        }

        protected void bind(TrendsMsg trends) {
            this.trends = trends;
            ImageUtils.displayCircleImage(headImage, trends.user.photo, 100);
            nameText.setText(trends.user.getName());
            // Level 14 and up gets a badge and a gender color. Gender 0 uses the male style and
            // any other value uses the female style.
            if (trends.user.level >= 14) {
                if (trends.user.gender == 0) {
                    headLevelImage.setBackgroundResource(R.drawable.svip_male);//男
                    nameText.setTextColor(activity.getResources().getColor(R.color.male_name_color));
                } else {
                    headLevelImage.setBackgroundResource(R.drawable.svip_female);//女
                    nameText.setTextColor(activity.getResources().getColor(R.color.female_name_color));
                }
                headLevelImage.setVisibility(View.VISIBLE);
            } else {
                headLevelImage.setVisibility(View.GONE);
                // A fixed color is set here so a recycled row never keeps a VIP name color.
                nameText.setTextColor(Color.parseColor("#576b95"));//非VIP
            }

            switch (trends.type) {

				// Types 41 and 102 show the image slot and hide both text and voice.
				case 41:
				case 102:
					bodyText.setVisibility(View.VISIBLE);
					bodyText.setVisibility(View.GONE);
					bodyImage.setVisibility(View.VISIBLE);
					voiceImage.setVisibility(View.GONE);
					break;
				default:
					// A vl of zero or more marks a voice trend shown as its length with a double
					// quote, so vl 12 shows 12". A negative vl shows the text body.
					if (trends.vl >= 0) {
						bodyImage.setVisibility(View.GONE);
						bodyText.setVisibility(View.GONE);
						voiceImage.setVisibility(View.VISIBLE);
						voiceTime.setText(trends.vl + "\"");
					} else {
						bodyImage.setVisibility(View.GONE);
						bodyText.setVisibility(View.VISIBLE);
						voiceImage.setVisibility(View.GONE);
						EmoticonHelper.setEmoticonText(activity, bodyText, trends.body, -1);
					}
					break;
			}
            // time is in seconds. The long factor avoids int overflow: 1500000000 becomes
            // 1500000000000 ms.
            timeText.setText(TimeUtils.formatElapsed(trends.time * 1000L));

            // The original content is picked in this order: voice first, then image, then text.
            if (trends.orivl >= 0) {
                srcVoiceImage.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(trends.oriimg)) {
                contentText.setVisibility(View.GONE);
                contentImage.setVisibility(View.VISIBLE);
                srcVoiceImage.setVisibility(View.GONE);
                ImageUtils.displayImageWithCenterCrop(contentImage, trends.oriimg);
            } else if (!TextUtils.isEmpty(trends.oricon)) {
                contentText.setVisibility(View.VISIBLE);
                contentImage.setVisibility(View.GONE);
                srcVoiceImage.setVisibility(View.GONE);
                EmoticonHelper.setEmoticonText(activity, contentText, trends.oricon, -1);
            }
            
			// read 0 means unread. TrendsDetailCallback sets it to 1 after opening the detail.
			if(trends.read==0){
				unreadIcon.setVisibility(View.VISIBLE);
			}else{
				unreadIcon.setVisibility(View.GONE);
			}
        }

        /**
         * Listeners are replaced on every bind so taps act on the trend now in the row and not the
         * one it was inflated for.
         */
        protected void bindClick(final TrendsMsg trends) {

            headImage.setOnClickListener(new UserSpaceClickListener(this, trends));
            itemLayout.setOnClickListener(new TrendsClickListener(this, trends));
        }
    }

}
