/*
 * List adapter for the social circle list. Each row shows a user's avatar, name, age, city, a star
 * icon and up to five icons for bound social platforms. SocialHolder both fills the row and
 * handles its clicks: it stores the row position in each clickable view's tag, and onClick
 * dispatches on the view id, forwarding platform icon clicks to the hosting SocialActivity.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.module.common.model.SocalModel;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.activity.SocialActivity;
import com.zallarix.lingai.module.find.model.SocialCircleModel;

public class SocialCircleAdapter extends BaseListAdapter{

  public SocialCircleAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SocialHolder holder;
    if (convertView == null) {
      holder = new SocialHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.view_social_item, null);
      holder.findViews(convertView, position);
      convertView.setTag(holder);
    } else {
      holder = (SocialHolder) convertView.getTag();
    }
    // Binding runs on every call so a reused row shows the data and tags of its new position.
    holder.bindData(position);
    holder.bindClickListeners(position);
    return convertView;
  }

  private class SocialHolder implements View.OnClickListener {

    ImageView headImage;
    TextView nameText;
    ImageView starImage;
    TextView infoText;
    TextView provinceText;
    /**
     * Five fixed slots for platform icons; slot i shows entry i of the model's socalModes list.
     */
    ImageView[] photoViews = new ImageView[5];

    void bindData(int position) {
      SocialCircleModel model = (SocialCircleModel) items.get(position);
      User user = model.user;
      ImageUtils.displayImageWithPlaceholder(
          headImage,
          user.photo,
          R.drawable.default_head_photo,
          R.drawable.default_head_photo);
      nameText.setText(user.getName());
      infoText.setText(user.age + "岁");
      provinceText.setText(user.city);
      // 星级为1到7时显示对应的星级图标
      int starNum = user.starNum;
      int[] starIcon = new int[] {
        R.drawable.star_01, R.drawable.star_02,
        R.drawable.star_03, R.drawable.star_04,
        R.drawable.star_05, R.drawable.star_06,
        R.drawable.star_07
      };
      // Star numbers 1 to 7 map to starIcon[starNum - 1], e.g. 3 picks star_03; zero, negative or
      // larger values hide the icon.
      if (starNum > 0 && starNum < 8) {
        starImage.setVisibility(View.VISIBLE);
        starImage.setImageResource(starIcon[starNum - 1]);
      } else {
        starImage.setVisibility(View.GONE);
      }

      int size = model.socalModes.size();
      // Slots are indexed directly by list position, so the list may hold at most five entries.
      for (int i = 0; i < size; ++i) {
        setPlatformIcon(photoViews[i], ((SocalModel) model.socalModes.get(i)).type);
        // Each icon carries the row position so the shared onClick can tell which row it belongs
        // to.
        photoViews[i].setTag(Integer.valueOf(position));
        photoViews[i].setOnClickListener(this);
      }
      // Slots past the list size are hidden, since a reused row may still show icons from an
      // earlier, longer list.
      for (int i = size; i < photoViews.length; ++i) {
        photoViews[i].setVisibility(View.GONE);
      }
    }

    void findViews(View view, int position) {
      headImage = (ImageView) view.findViewById(R.id.social_head_image);
      nameText = (TextView) view.findViewById(R.id.social_name_text);
      starImage = (ImageView) view.findViewById(R.id.star_image);
      infoText = (TextView) view.findViewById(R.id.social_userinfo_text);
      provinceText = (TextView) view.findViewById(R.id.social_province_text);
      photoViews[0] = (ImageView) view.findViewById(R.id.social_image0);
      photoViews[1] = (ImageView) view.findViewById(R.id.social_image1);
      photoViews[2] = (ImageView) view.findViewById(R.id.social_image2);
      photoViews[3] = (ImageView) view.findViewById(R.id.social_image3);
      photoViews[4] = (ImageView) view.findViewById(R.id.social_image4);
    }

    /**
     * Type codes 0 to 4 each pick their own bound-platform icon and make the slot visible again;
     * any other code hides the slot.
     */
    void setPlatformIcon(ImageView imageView, int type) {
      switch (type) {
        case 0:
          imageView.setImageResource(R.drawable.img_circle_sina_bind);
          imageView.setVisibility(View.VISIBLE);
          break;
        case 1:
          imageView.setImageResource(R.drawable.img_circle_tencent_bind);
          imageView.setVisibility(View.VISIBLE);
          break;
        case 2:
          imageView.setImageResource(R.drawable.img_circle_renren_bind);
          imageView.setVisibility(View.VISIBLE);
          break;
        case 3:
          imageView.setImageResource(R.drawable.img_circle_tianya_bind);
          imageView.setVisibility(View.VISIBLE);
          break;
        case 4:
          imageView.setImageResource(R.drawable.img_circle_douban_bind);
          imageView.setVisibility(View.VISIBLE);
          break;
        default:
          imageView.setVisibility(View.GONE);
          break;
      }
    }

    /**
     * Re-tags the head image with the current position on every bind.
     */
    void bindClickListeners(int position) {
      headImage.setTag(Integer.valueOf(position));
      headImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Dispatch by view id works because the head image and all five icon slots share this one
      // listener.
      switch (v.getId()) {
        case R.id.social_head_image:
          int position = (Integer) v.getTag();
          User user = ((SocialCircleModel) items.get(position)).user;
          break;
        // The context must be a SocialActivity; handleItem gets the row position and the slot
        // number, which equals the entry's index in socalModes.
        case R.id.social_image0:
          ((SocialActivity) context).handleItem((Integer) v.getTag(), 0);
          break;
        case R.id.social_image1:
          ((SocialActivity) context).handleItem((Integer) v.getTag(), 1);
          break;
        case R.id.social_image2:
          ((SocialActivity) context).handleItem((Integer) v.getTag(), 2);
          break;
        case R.id.social_image3:
          ((SocialActivity) context).handleItem((Integer) v.getTag(), 3);
          break;
        case R.id.social_image4:
          ((SocialActivity) context).handleItem((Integer) v.getTag(), 4);
          break;
        default:
          break;
      }
    }
  }
}
