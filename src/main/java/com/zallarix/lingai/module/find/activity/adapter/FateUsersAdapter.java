/*
 * Fills a list of FateModel rows, each showing an avatar, a name, age and location, a colored
 * circle button, an optional star icon and an optional level badge. getView inflates a row layout
 * once, caches its views in a FateUserHolder kept as the view tag, and rebinds that holder on
 * every call, so a recycled row is fully rewritten. Button color and star image are looked up in
 * the two static tables. The single click listener built in the constructor is set on every row's
 * button, which carries its row position as its tag.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.base.BaseListAdapter;
import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.model.FateModel;

public class FateUsersAdapter extends BaseListAdapter {

    /**
     * Button colors cycle by row position, so rows 0 to 3 get the four colors in order and row 4
     * starts again with the first.
     */
    private static final int[] FATE_COLORS = { 0xff6ac5da, 0xff6cca80, 0xfff4775b, 0xffe99557 };

    /**
     * One drawable per star count from 1 to 7; bind reads index starNum - 1, so the range check
     * there must match this length.
     */
    private static final int STAR_ICONS[] = new int[7];
    
    static {
        STAR_ICONS[0] = R.drawable.star_01;
        STAR_ICONS[1] = R.drawable.star_02;
        STAR_ICONS[2] = R.drawable.star_03;
        STAR_ICONS[3] = R.drawable.star_04;
        STAR_ICONS[4] = R.drawable.star_05;
        STAR_ICONS[5] = R.drawable.star_06;
        STAR_ICONS[6] = R.drawable.star_07;
    }
    
    /**
     * Built once in the constructor and shared by every row's button, so it tells rows apart by
     * the button tag, not by instance.
     */
    private View.OnClickListener clickListener;
    
    private LayoutInflater inflater;
    
    public FateUsersAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        clickListener = new FateClickListener(this);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before items are set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return items == null ? null : items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FateUserHolder holder;
        if (convertView == null) {
            // Inflated only when there is no recycled view; the holder is stored as the tag so
            // later calls skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.view_fate_users_item, null);
            holder = new FateUserHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (FateUserHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every view that bind touches must be
        // set on both branches of each condition.
        holder.bind(position);
        holder.bindClick();
        return convertView;
    }

	private class FateUserHolder {

        ImageView avatarImage;
        TextView nameText;
        TextView infoText;
        Button circleButton;
        ImageView starImage;
        ImageView levelImage;
        

        private void bindClick() {
            circleButton.setOnClickListener(clickListener);
        }

        private void bind(int position) {
        	// Only reached for positions below getCount, so items is not null here.
        	FateModel fate = (FateModel) items.get(position);
            ImageUtils.displayImageWithPlaceholder(avatarImage, fate.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
            nameText.setText(fate.getName());
            infoText.setText(fate.age + "岁，" + fate.province + fate.city);
            // Example: position 6 gives 6 % 4 = 2, the third color.
            circleButton.setBackgroundColor(FATE_COLORS[position % FATE_COLORS.length]);
            // The row position goes on the button so the shared listener can find which row was
            // tapped.
            circleButton.setTag(position);
            // marriage equal to 1 shows a fixed label and disables the button; any other value
            // re-enables it, which a recycled disabled button needs.
            if (1 == fate.marriage) {
                circleButton.setText("已圈");
                circleButton.setEnabled(false);
            } else {
                // The label's pronoun depends on gender: 0 picks one form and any other value
                // picks the other.
                circleButton.setText("圈" +(fate.gender == 0 ? "他" : "她"));
                circleButton.setEnabled(true);
            }
            int starNum = fate.starNum;
            // Only counts 1 to 7 show a star; for example starNum 3 shows STAR_ICONS[2], while 0,
            // negatives or 8 and above hide the image.
            if (starNum > 0 && starNum < 8) {
                starImage.setVisibility(View.VISIBLE);
                starImage.setImageResource(STAR_ICONS[starNum - 1]);
            } else {
                starImage.setVisibility(View.GONE);
            }
            // Level 14 or above shows a badge and colors the name by gender; lower levels hide the
            // badge and restore the default name color, so a recycled row never keeps another
            // row's color.
            if (fate.level >= 14) {
                if (fate.gender == 0) {
                    levelImage.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(Color.parseColor("#e9c12d"));
                } else {
                    levelImage.setBackgroundResource(R.drawable.svip_female);
                    nameText.setTextColor(Color.parseColor("#f45655"));
                }
                levelImage.setVisibility(View.VISIBLE);
            } else {
                levelImage.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor("#606d8f"));
            }
        }

        private void findViews(View view) {
            avatarImage = (ImageView) view.findViewById(R.id.fate_user_item_head_image);
            nameText = (TextView) view.findViewById(R.id.fate_user_item_name_text);
            infoText = (TextView) view.findViewById(R.id.fate_user_item_info_text);
            circleButton = (Button) view.findViewById(R.id.fate_user_item_circle_button);
            starImage = (ImageView) view.findViewById(R.id.fate_user_star_image);
            levelImage = (ImageView) view.findViewById(R.id.imageview_head_level);
        }
    }
    
}
