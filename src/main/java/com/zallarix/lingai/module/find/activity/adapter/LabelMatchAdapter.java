/*
 * Shows users matched by label. Each row has an avatar, a name, age and place, and up to four
 * label buttons. Items come from BaseListAdapter's list as LabelMatchMode entries, each giving a
 * user and a label model. On every bind the four buttons draw styles from a pool of five without
 * repeats, so a row's colours can change each time it is redrawn. Tapping the avatar opens that
 * user's space through UserSpaceClickListener.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.model.LabelMatchMode;
import com.zallarix.lingai.calendar.ImageUtils;

import java.util.ArrayList;

public class LabelMatchAdapter extends BaseListAdapter
{
    /**
     * Paired by index with textColors: style k uses backgroundDrawables[k] with textColors[k], so
     * both arrays must keep the same length and order.
     */
    private int[] backgroundDrawables = {R.drawable.label_yellow_p,R.drawable.lable_pink_p,R.drawable.lable_purple_red_p,
            R.drawable.lable_purple_p,R.drawable.lable_blue_p};
    private int[] textColors = {R.color.label_yellow,R.color.label_pink,R.color.label_purple_red,R.color.label_purple,
            R.color.label_blue};
    
    public LabelMatchAdapter(Context context)
    {
        super(context);
    }
    
    /**
     * Empties the shared item list and redraws at once.
     */
    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LabelMatchHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_label_matching, null);
            holder = new LabelMatchHolder();
            holder.findViews(convertView);
            convertView.setTag(holder);
        }else
            holder = (LabelMatchHolder)convertView.getTag();
        
        holder.bindContent(position);
        holder.bindClick(position);
        return convertView;
    }

    class LabelMatchHolder{
        // Outer adapter, reached by the click listener class
        final LabelMatchAdapter adapter = LabelMatchAdapter.this;
        public ImageView headImage;
        public TextView nameText,infoText;
        public Button[] labelButtons;
        
        public void bindContent(int position){
            LabelMatchMode matchMode = (LabelMatchMode)items.get(position);
            User user = matchMode.user;
            ArrayList<String> labels = matchMode.labelModel.labels;
            
            ImageUtils.displayImageWithPlaceholder(headImage, user.photo, R.drawable.default_head_photo, R.drawable.default_head_photo);
            nameText.setText(user.getName());
            // Age, province and city are joined with no separators.
            infoText.setText(user.age+""+user.province+(user.city));
            
            // Pool of style indices 0 to 4; each pick removes its entry, so no two buttons in one
            // row share a style.
            ArrayList nubList1 = new ArrayList();
            for(int i=0;i<5;i++) {
            	nubList1.add(new Integer(i));
			}
            
            // Each visible label gets a different random style out of the five
            for(int i=0;i<4;i++){
            	// Random slot within what is left of the pool; on the four passes the pool holds
            	// 5, 4, 3 and 2 entries, so m is always a valid index.
            	int m=(int) (Math.random()*nubList1.size());
            	if(m>5||m<0) m=0;
                int index = ((Integer) nubList1.get(m)).intValue();
                // A style is used up even for a hidden button; four picks from five always leave
                // one, so the pool never runs empty.
                nubList1.remove(m);
                // Labels past the fourth are never shown, and buttons past the label count are
                // hidden; for example 2 labels show buttons 0 and 1 and hide 2 and 3.
                if(i<labels.size()){
                    labelButtons[i].setBackgroundResource(backgroundDrawables[index]);
                    labelButtons[i].setTextColor(context.getResources().getColor(textColors[index]));
                    labelButtons[i].setVisibility(View.VISIBLE);
                    labelButtons[i].setText(labels.get(i));
                }else{
                    labelButtons[i].setVisibility(View.GONE);
                }
            }
        }
        
        public void findViews(View v){
            headImage = (ImageView)v.findViewById(R.id.imageview_head);
            nameText = (TextView)v.findViewById(R.id.textview_name);
            infoText = (TextView)v.findViewById(R.id.textview_info);
            // Length 4 matches the loop bound in bindContent.
            labelButtons = new Button[4];
            labelButtons[0] = (Button)v.findViewById(R.id.button_label1);
            labelButtons[1] = (Button)v.findViewById(R.id.button_label2);
            labelButtons[2] = (Button)v.findViewById(R.id.button_label3);
            labelButtons[3] = (Button)v.findViewById(R.id.button_label4);
        }
        
        public void bindClick(int position){
            User user = ( (LabelMatchMode)items.get(position) ).user;
            // A new listener is created on each bind with the row's current user, so a recycled
            // row opens the right space.
            headImage.setOnClickListener(new UserSpaceClickListener(this,user));
        }
    }
}
