/*
 * Binds Point posts to list rows. Each row shows a title with an optional flag icon in front, the
 * text body, up to three cover images, the author and a comment count. getView inflates a row once
 * and keeps a PointListHolder in its tag. bindViews looks up the views and sizes the image views,
 * then bind, which calls bindImages, refills them for each position. The mode set in the
 * constructor decides which flag values earn an icon.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.calendar.Dimens;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;

import java.util.ArrayList;

public class PointListAdapter extends BaseAdapter {
    private Context context;
    public ArrayList items;
    /**
     * 0 uses one flag-to-icon table and any other value uses another. It is fixed for the life of
     * the adapter.
     */
    private int mode;

    public class PointListHolder {
        private TextView commentCountView;
        private EmoticonTextView contentView;
        private TextView imageNumView;
        private ImageView oneImageView;
        private ImageView photoFirstView;
        private RelativeLayout morePhotoLayout;
        private ImageView photoSecondView;
        private ImageView photoThirdView;
        private TextView timeView;
        private TextView titleView;
        private ImageView userImageView;
        private TextView userNameView;

        public void bind(Point item) {
            // The title is built with append, so it is cleared first. Otherwise a recycled row
            // would keep the previous post's title in front.
            this.titleView.setText("");
            Bitmap bitmap = null;
            if (PointListAdapter.this.mode == 0) {
                // Flags are matched by exact value. In mode 0 only 2, 4 and 8 get an icon, so a
                // value like 6 gets none; other modes only react to 1.
                switch (item.getFlag()) {
                    case 2:
                        bitmap = BitmapFactory.decodeResource(PointListAdapter.this.context.getResources(), R.drawable.list_guandian_icon01);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(PointListAdapter.this.context.getResources(), R.drawable.jingxuan);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(PointListAdapter.this.context.getResources(), R.drawable.list_guandian_icon02);
                        break;
                    default:
                        break;
                }
            } else {
                switch (item.getFlag()) {
                    case 1:
                        bitmap = BitmapFactory.decodeResource(PointListAdapter.this.context.getResources(), R.drawable.list_guandian_icon07);
                        break;
                    default:
                        break;
                }
            }
            // Prefix the title with the flag icon
            if (bitmap != null) {
                // ImageSpan alignment 1 is ALIGN_BASELINE and span flag 33 is
                // SPAN_INCLUSIVE_EXCLUSIVE. The span covers all four placeholder characters, so
                // the word never shows, only the bitmap.
                ImageSpan span = new ImageSpan(PointListAdapter.this.context, bitmap, 1);
                SpannableString string = new SpannableString("icon");
                string.setSpan(span, 0, 4, 33);
                this.titleView.setText(string);
                this.titleView.append(" ");
            }
            this.titleView.append(item.getTitle());
            // Photo placeholders such as "[#photo1#]" are removed and the surrounding whitespace
            // is trimmed before the emoticon text is set.
            EmoticonHelper.setEmoticonText(PointListAdapter.this.context, this.contentView, item.getContent().replaceAll("\\[#photo\\d#\\]", "").trim(), -1);
            bindImages(item);
            // With no user, the avatar and name views are left untouched. User id 10000 gets the
            // launcher icon cut to a circle and a fixed name instead of a loaded photo.
            if (item.getUser() != null) {
                if (item.getUser().id == 10000) {
                    this.userImageView.setImageBitmap(BitmapUtils.toCircleBitmap(BitmapFactory.decodeResource(PointListAdapter.this.context.getResources(), R.drawable.ic_launcher)));
                    this.userNameView.setText("领爱小秘书");
                } else {
                    ImageUtils.displayCircleImage(this.userImageView, item.getUser().photo, 100);
                    this.userNameView.setText(item.getUser().getName());
                }
            }
            this.timeView.setText(item.getTimedesc());
            // Concatenating with "" turns the count into text. Passing the int straight to setText
            // would be read as a string resource id.
            this.commentCountView.setText(item.getCommnum() + "");
        }

        /**
         * Chooses among three layouts. With no covers, every image view is hidden. For uid 10000,
         * only the first cover is shown, in the single large view. Everyone else gets the
         * three-slot strip. This checks getUid, while bind checks getUser().id.
         */
        public void bindImages(Point item) {
            if (item.getCoverList().size() == 0) {
                this.oneImageView.setVisibility(8);
                this.morePhotoLayout.setVisibility(8);
                this.imageNumView.setVisibility(8);
            } else if (item.getUid().intValue() == 10000) {
                this.oneImageView.setVisibility(0);
                this.morePhotoLayout.setVisibility(8);
                ImageUtils.displayImageWithCenterCrop(this.oneImageView, (String) item.getCoverList().get(0));
            } else {
                this.oneImageView.setVisibility(8);
                if (item.getCoverList().size() == 1) {
                    this.morePhotoLayout.setVisibility(0);
                    ImageUtils.displayImageWithCenterCrop(this.photoFirstView, (String) item.getCoverList().get(0));
                    // Unused slots are cleared because the row may be recycled and still show a
                    // previous post's photos.
                    this.photoSecondView.setImageBitmap(null);
                    this.photoThirdView.setImageBitmap(null);
                    this.imageNumView.setVisibility(8);
                } else if (item.getCoverList().size() == 2) {
                    this.morePhotoLayout.setVisibility(0);
                    ImageUtils.displayImageWithCenterCrop(this.photoFirstView, (String) item.getCoverList().get(0));
                    ImageUtils.displayImageWithCenterCrop(this.photoSecondView, (String) item.getCoverList().get(1));
                    this.photoThirdView.setImageBitmap(null);
                    this.imageNumView.setVisibility(8);
                } else if (item.getCoverList().size() >= 3) {
                    this.morePhotoLayout.setVisibility(0);
                    ImageUtils.displayImageWithCenterCrop(this.photoFirstView, (String) item.getCoverList().get(0));
                    ImageUtils.displayImageWithCenterCrop(this.photoSecondView, (String) item.getCoverList().get(1));
                    ImageUtils.displayImageWithCenterCrop(this.photoThirdView, (String) item.getCoverList().get(2));
                    this.imageNumView.setVisibility(0);
                    this.imageNumView.setText("共" + item.getCoverList().size() + "张");
                }
            }
        }

        public void bindViews(View view) {
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.contentView = (EmoticonTextView) view.findViewById(R.id.tv_content);
            this.oneImageView = (ImageView) view.findViewById(R.id.iv_one_image);
            this.morePhotoLayout = (RelativeLayout) view.findViewById(R.id.rl_more_photo);
            this.photoFirstView = (ImageView) view.findViewById(R.id.iv_photo_first);
            this.photoSecondView = (ImageView) view.findViewById(R.id.iv_photo_second);
            this.photoThirdView = (ImageView) view.findViewById(R.id.iv_photo_third);
            this.imageNumView = (TextView) view.findViewById(R.id.tv_image_num);
            this.userImageView = (ImageView) view.findViewById(R.id.iv_user);
            this.userNameView = (TextView) view.findViewById(R.id.tv_user_name);
            this.timeView = (TextView) view.findViewById(R.id.tv_time_tips);
            this.commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            // Image height: a third of the screen width, minus a 10dp margin
            float width = ((float) Dimens.ScreenUtils.getScreenWidth()) / 3.0f - Dimens.ScreenUtils.dpToPx(10);
            ViewGroup.LayoutParams lp = this.oneImageView.getLayoutParams();
            lp.height = (int) width;
            this.oneImageView.setLayoutParams(lp);
            lp = this.photoFirstView.getLayoutParams();
            lp.height = (int) width;
            this.photoFirstView.setLayoutParams(lp);
            lp = this.photoSecondView.getLayoutParams();
            lp.height = (int) width;
            this.photoSecondView.setLayoutParams(lp);
            lp = this.photoThirdView.getLayoutParams();
            lp.height = (int) width;
            this.photoThirdView.setLayoutParams(lp);
        }
    }

    public PointListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        this.items = new ArrayList();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * The tag keeps the holder, so findViewById and the height setup run only for newly inflated
     * rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Point item = (Point) this.items.get(position);
        PointListHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_point_list, null);
            viewHolder = new PointListHolder();
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointListHolder) convertView.getTag();
        }
        viewHolder.bind(item);
        return convertView;
    }

    /**
     * Returns the live list, not a copy. After changing it, callers need notifyDataSetChanged for
     * the ListView to redraw.
     */
    public ArrayList getItems() {
        return this.items;
    }
}
