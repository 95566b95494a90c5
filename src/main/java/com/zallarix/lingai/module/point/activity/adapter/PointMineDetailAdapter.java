/*
 * Lists the user's draft points, one row each, with a fixed 我的草稿 label, the title, a text preview
 * and the time.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

public class PointMineDetailAdapter extends BaseAdapter
{
    private ArrayList items;
    private Context context;

    public PointMineDetailAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, so callers fill or change it directly and then need
     * notifyDataSetChanged for the list to redraw.
     */
    public ArrayList getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Point instance = (Point) items.get(position);
        DetailHolder holder = null;
        // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_point_mine_detail, null);
            holder = new DetailHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DetailHolder) convertView.getTag();
        }
        holder.bind(instance);
        return convertView;
    }

    class DetailHolder{
        private TextView titleView;
        private TextView timeView;
        private EmoticonTextView firstView;
        private EmoticonTextView secondView;

        public void bindViews(View view)
        {
            titleView = (TextView) view.findViewById(R.id.tv_type);
            timeView = (TextView) view.findViewById(R.id.tv_time_tips);
            firstView = (EmoticonTextView) view.findViewById(R.id.tv_first);
            secondView = (EmoticonTextView) view.findViewById(R.id.tv_second);
        }

        public void bind(Point point) {
            titleView.setText("我的草稿");
            // A null or empty title shows （无标题）.
            if(TextUtils.isEmpty(point.getTitle())){
                firstView.setText("（无标题）");
            }else{
                firstView.setText(point.getTitle());
            }
            // Photo placeholders made of [#photo, one digit and #] are removed before the preview,
            // so content such as "[#photo1#] hi" becomes "hi".
            String content = point.getContent().replaceAll("\\[#photo\\d#\\]","").trim();
            // When nothing but placeholders or spaces remains, the preview says （图片） if the point
            // has photos and （无内容） otherwise.
            if(TextUtils.isEmpty(content)){
                if(point.getPhotoList().size()>0){
                    EmoticonHelper.setEmoticonText(context, secondView, "（图片）", -1);
                }else{
                    EmoticonHelper.setEmoticonText(context, secondView, "（无内容）", -1);
                }
            }else{
                EmoticonHelper.setEmoticonText(context, secondView, content, -1);
            }
            timeView.setText(point.getTimedesc());
        }
    }
}
