/*
 * List adapter for the questions the user has already answered. Each row shows the question image
 * from brimg and the text from bricon, plus an icon telling whether the user's vote matched the
 * answer. A holder cached in the row tag lets reused rows skip the view lookups.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;

public class SchoolMyAnsAdapter extends BaseListAdapter {
    public SchoolMyAnsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_school_my_answered, null);
            holder = new AnswerHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnswerHolder) convertView.getTag();
        }
        holder.bindData(position);

        return convertView;
    }

    public class AnswerHolder {
        private ImageView pictureView;
        private TextView contentText;
        private ImageView checkIcon;

        public void findViews(View view) {
            pictureView = (ImageView) view.findViewById(R.id.image);
            contentText = (TextView) view.findViewById(R.id.tv_que);
            checkIcon = (ImageView) view.findViewById(R.id.check_iv);
        }

        public void bindData(int position) {
            SchoolQuesModel model = (SchoolQuesModel) items.get(position);
            // Logs the image address under the tag xyz before it is loaded.
            LogHelper.info("xyz",model.brimg);
            ImageUtils.displayImageWithPlaceholder(pictureView, model.brimg, R.drawable.bg_image_loading_square, R.drawable.bg_image_loading_square);
            contentText.setText(model.bricon);
            // The error icon is chosen when mypoll and answer differ by !=; equal values get the
            // right icon. Both branches set a drawable, so a reused row never keeps the previous
            // row's mark.
            if(model.mypoll !=model.answer){
                checkIcon.setBackgroundResource(R.drawable.icon_la_school_error);
            }else{
                checkIcon.setBackgroundResource(R.drawable.icon_la_school_right);
            }
        }
    }

}
