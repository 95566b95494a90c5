/*
 * List adapter showing the avatar of each user who gave the common answer. getView inflates a row
 * once and stores an AvatarHolder in its tag, so reused rows skip the view lookup and bindUser
 * only loads the photo of the item at that position.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.model.SchoolCommonAnswerUserModel;
import com.zallarix.lingai.view.imageview.ScaleImageView;

public class SchoolCommonAnsUserAdapter extends BaseListAdapter {
    public SchoolCommonAnsUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_school_common_answered_user, null);
            holder = new AvatarHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }
        holder.bindUser(position);
        return convertView;
    }


    class AvatarHolder {
        private ScaleImageView avatarView;

        public void findViews(View view) {
            avatarView = (ScaleImageView) view.findViewById(R.id.iv_user_head);
        }

        public void bindUser(int position) {
            SchoolCommonAnswerUserModel model = (SchoolCommonAnswerUserModel) items.get(position);
            // The item's user.photo is loaded; the same default head drawable is passed for both
            // fallback arguments, so a missing or still-loading photo looks the same.
            ImageUtils.displayImageWithPlaceholder(avatarView, model.user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
        }
    }
}
