/*
 * List adapter for the show-case user list. getView inflates or reuses a row, then the ViewHolder
 * fills the avatar, name, age and place, level badge, up to two labels and up to two photos, and
 * attaches click listeners; clicking the row area opens that user's space through
 * ShowCaseHeadClickListener. The gender given at construction is compared with the logged-in
 * account's gender to decide whether the tips view shows.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.model.ShowCaseModel;

import java.util.List;

public class ShowCaseAdapter extends BaseListAdapter{
    /**
     * Ten label backgrounds picked by row position, so neighbouring rows get different colours.
     */
    private final int[] labelBackgrounds = new int[]{
            R.drawable.bg_showcase_label_0, R.drawable.bg_showcase_label_1,
            R.drawable.bg_showcase_label_2, R.drawable.bg_showcase_label_3,
            R.drawable.bg_showcase_label_4, R.drawable.bg_showcase_label_5,
            R.drawable.bg_showcase_label_6, R.drawable.bg_showcase_label_7,
            R.drawable.bg_showcase_label_8, R.drawable.bg_showcase_label_9};
    /**
     * One listener shared by every row; it finds the row from the Integer position stored in the
     * label layout's tag.
     */
    private View.OnClickListener labelClickListener;
    /**
     * Compared with the account's gender in bindData; only on a match can row 9 show the tips
     * view.
     */
    private int gender;

    public ShowCaseAdapter(Context context, List<ShowCaseModel> datas, int gender) {
        super(context, datas);
        this.labelClickListener = new ShowCaseLabelClickListener(this);
        this.gender = gender;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowCaseAdapter.ViewHolder holder;
        LayoutInflater mInflater;
        // A fresh inflater is taken on each call; it is only used when no view can be reused.
        mInflater = LayoutInflater.from(context);
        if(convertView == null){

            holder=new ShowCaseAdapter.ViewHolder();
            convertView=mInflater.inflate(R.layout.view_showcase_list_item,null);
            holder.findViews(convertView, position);
            convertView.setTag(holder);

        }else {
            holder = (ShowCaseAdapter.ViewHolder) convertView.getTag();
        }
        // Data and listeners are bound on every call, not only at inflation, because a reused view
        // may now stand for another position.
        holder.bindData(position);
        holder.bindClickListeners(position);
        // The whole row gets a new ItemClickListener carrying the current position each time it is
        // bound.
        convertView.setOnClickListener(new ItemClickListener(position));

        return convertView;
    }
    private class ItemClickListener implements View.OnClickListener{

        private int position;

        public ItemClickListener(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            ShowCaseModel model = (ShowCaseModel) items.get(position);
            User user = model.user;

        }
    }
    public final class ViewHolder {
        /**
         * Gives the outside click listeners access to the adapter's context and items.
         */
        final ShowCaseAdapter adapter = ShowCaseAdapter.this;
        View itemView;
        ImageView headImage;
        TextView nameText;
        TextView infoText;
        TextView label0;
        TextView label1;
        TextView labelExtra;
        View labelLayout;
        ImageView image0;
        ImageView image1;
        ImageView levelIcon;
        View tipsText;

        void bindData(int position){
            ShowCaseModel model = (ShowCaseModel) items.get(position);
            User user = model.user;
            ImageUtils.displayImageWithPlaceholder(headImage, user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
            nameText.setText(user.getName());
            // Age, a literal suffix, then province and city joined with no separator.
            infoText.setText(user.age + "岁 " + user.province + user.city);
            // Only level 14 shows the svip_sign badge; every other level hides it, which also
            // clears the badge of a reused row.
            if(user.level == 14) {
                levelIcon.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(R.drawable.svip_sign);
            } else {
                levelIcon.setVisibility(View.GONE);
            }
            // Sizes 0 to 2 are handled; with more labels only the first two are shown.
            switch(Math.min(model.lbls.size(), 2)) {
                case 2:
                    label0.setVisibility(View.VISIBLE);
                    label0.setText((CharSequence) model.lbls.get(0));
                    // Label 1 uses position + 5, so the two labels of one row never share a
                    // background: for row 12 they get entries 2 and 7.
                    label0.setBackgroundResource(labelBackgrounds[position%labelBackgrounds.length]);
                    label1.setVisibility(View.VISIBLE);
                    label1.setText((CharSequence) model.lbls.get(1));
                    label1.setBackgroundResource(labelBackgrounds[(position+5)%labelBackgrounds.length]);
                    labelExtra.setVisibility(View.GONE);
                    break;
                case 1:
                    label0.setVisibility(View.VISIBLE);
                    label0.setText((CharSequence) model.lbls.get(0));
                    label0.setBackgroundResource(labelBackgrounds[position%labelBackgrounds.length]);
                    label1.setVisibility(View.GONE);
                    labelExtra.setVisibility(View.GONE);
                    break;
                case 0:
                    label0.setVisibility(View.GONE);
                    label1.setVisibility(View.GONE);
                    // With no labels, the extra label is visible only on the logged-in user's own
                    // row; other rows use INVISIBLE, which keeps its space, while rows with labels
                    // use GONE.
                    if(model.user.id == LingAiApplication.getAccount().id) {
                        labelExtra.setVisibility(View.VISIBLE);
                    } else {
                        labelExtra.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Math.min keeps the value in 0 to 2 for any list, so this default branch is never
                // reached.
                default:
                    break;
            }
            // Sizes 0 to 2 are handled; with three or more photos only the first two are shown.
            switch(Math.min(model.photo.size(), 2)) {
                case 2:
                    ShowCaseModel.SPhoto sPhoto0 = (ShowCaseModel.SPhoto) model.photo.get(0);
                    ShowCaseModel.SPhoto sPhoto1 = (ShowCaseModel.SPhoto) model.photo.get(1);
                    image0.setVisibility(View.VISIBLE);
                    // Each photo address is the host followed by midurl, concatenated as they are.
                    ImageUtils.displayImageWithPlaceholder(image0, sPhoto0.host + sPhoto0.midurl, R.drawable.default_head_photo, R.drawable.default_head_photo);
                    image1.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageWithPlaceholder(image1, sPhoto1.host + sPhoto1.midurl, R.drawable.default_head_photo, R.drawable.default_head_photo);
                    break;
                case 1:
                    ShowCaseModel.SPhoto sPhoto = (ShowCaseModel.SPhoto) model.photo.get(0);
                    image0.setVisibility(View.VISIBLE);
                    ImageUtils.displayImageWithPlaceholder(image0, sPhoto.host + sPhoto.midurl, R.drawable.default_head_photo, R.drawable.default_head_photo);
                    image1.setVisibility(View.GONE);
                    break;
                case 0:
                    image0.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Tips show only on row 9 and only when the account's gender equals the gender passed
            // to the adapter.
            if(LingAiApplication.getAccount().gender == gender && position == 9) {
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }

        void findViews(View view, int position){
            itemView = view.findViewById(R.id.rl_item);
            headImage=(ImageView) view.findViewById(R.id.showcase_list_item_head_image);
            nameText=(TextView) view.findViewById(R.id.showcase_list_item_name_text);
            infoText=(TextView) view.findViewById(R.id.showcase_list_item_info_text);
            label0=(TextView) view.findViewById(R.id.showcase_list_item_lable0);
            label1=(TextView) view.findViewById(R.id.showcase_list_item_lable1);
            labelExtra=(TextView) view.findViewById(R.id.showcase_list_item_lable_);
            image0=(ImageView) view.findViewById(R.id.showcase_list_item_image0);
            image1=(ImageView) view.findViewById(R.id.showcase_list_item_image1);
            labelLayout=view.findViewById(R.id.showcase_list_item_lable_layout);
            levelIcon=(ImageView) view.findViewById(R.id.imageview_level);
            tipsText=view.findViewById(R.id.showcase_list_item_tips_text);
        }

        void bindClickListeners(int position){
            // The position goes into the tag because the shared labelClickListener has no other
            // way to know the row.
            labelLayout.setTag(Integer.valueOf(position));
            labelLayout.setOnClickListener(labelClickListener);
            // A new head listener per bind captures this holder and the current position.
            itemView.setOnClickListener(new ShowCaseHeadClickListener(this, position));
        }
    }
}
