/*
 * Renders the social-feed list, one row per post, from a list of TrendsModel subclasses. getView
 * picks a layout from itemLayouts by view type, builds or reuses a ViewHolder, then calls
 * bindBaseInfo and bindContent on every bind. bindBaseInfo fills the author header and the
 * like/comment/more bar; bindContent fills the part that depends on the post's raw type. One
 * ViewHolder serves as the click listener for its row and dispatches on view id to detail,
 * profile, picture, video and test screens or to a like request. The adapter-level dialog field
 * holds the menu currently open from any row, so a new menu first closes the old one.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseListAdapter;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.device.DisplayUtil;
import com.zallarix.lingai.module.circle.activity.TrendsDetailActivity;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.CommendModel;
import com.zallarix.lingai.module.circle.model.TrendsInfo;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.circle.model.TrendsMood;
import com.zallarix.lingai.module.circle.model.TrendsPhoto;
import com.zallarix.lingai.module.circle.model.TrendsPoint;
import com.zallarix.lingai.module.circle.model.TrendsShowCase;
import com.zallarix.lingai.module.circle.model.TrendsTest;
import com.zallarix.lingai.module.circle.model.TrendsVideo;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.activity.VideoPlayActivity2;
import com.zallarix.lingai.module.find.activity.TestQuweiActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;
import com.zallarix.lingai.view.gif.EmoticonHelper;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.imageview.PressImgView;

import java.util.ArrayList;

/**
 * List adapter over a list of TrendsModel objects (items is cast to TrendsModel everywhere); when
 * the list is empty but not null, a single empty-state row is shown instead of posts.
 */
public class TrendsAdapter
        extends BaseListAdapter
{

    /**
     * Logged-in account, read once in the constructor; used to hide the "contact me" mark on the
     * user's own posts and to block opening the user's own profile.
     */
    Account account;

    protected LayoutInflater layoutInflater;

    /**
     * Only the value 5 has an effect: it lets bindBaseInfo swap the images area for the hot-value
     * label.
     */
    private int pageType;

    /**
     * @param pageType 计算热值时，topSelect = 5时，加入带有热值图片的微薄
     */
    public TrendsAdapter(Context context, int pageType)
    {
        // The context must be an Activity, because every ViewHolder casts it to Activity when its
        // callback fields are created.
        super(context);
        this.context = context;
        this.pageType = pageType;
        account = LingAiApplication.getAccount();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Builds the empty-state row, turning one phrase of the layout's text into a colored,
     * clickable link handled by PhotoWallSpan.
     */
    private View createEmptyView(LayoutInflater layoutInflater)
    {
        View view = layoutInflater.inflate(R.layout.view_circle_empty_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty);
        String text = textView.getText().toString();
        SpannableString ss = new SpannableString(text);
        // The layout text must contain this phrase; otherwise indexOf gives -1 and the span range
        // passed to setSpan would be invalid.
        int index = text.indexOf("查看照片墙用户");
        ss.setSpan(new PhotoWallSpan(this), index, index + "查看照片墙用户".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff19b9ed), index, index + "查看照片墙用户".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
        // LinkMovementMethod is what passes taps on the TextView to the clickable span; without it
        // the link would look colored but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Replaces the list reference outright and redraws; later appendData calls add into this same
     * list object.
     */
    public void setData(ArrayList aItems)
    {
        items = aItems;

        notifyDataSetChanged();
    }

    /**
     * Adds a page of posts to the end of the current list; a null page is treated as empty, so
     * only a redraw happens.
     */
    public void appendData(ArrayList aItems)
    {
        if (aItems == null)
            aItems = new ArrayList();

        // items must already be non-null here, so setData has to be called before the first
        // append.
        items.addAll(aItems);

        notifyDataSetChanged();
    }

    /**
     * 评论数: the trend with id idCount[0] now has idCount[1] comments (TRENDS_COMMENT_COUNT's data).
     */
    public void setCommentCount(int[] idCount)
    {
        // Scans every item, casting each to TrendsModel; all items whose id matches idCount[0] get
        // idCount[1] as their comment count. For example {42, 7} sets commnum to 7 on post 42 and
        // leaves the rest unchanged.
        for (Object item : items)
        {
            if (((TrendsModel) item).getId() == idCount[0])
                ((TrendsModel) item).commnum = idCount[1];
        }

        notifyDataSetChanged();
    }

    /**
     * Menu or delete dialog last opened from any row; shared by all holders so only one is open at
     * a time.
     */
    Dialog dialog;

    /**
     * Lets the owning screen close the open row menu, for example when it goes away.
     */
    public void dismissDialog()
    {
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * Returns 0 for a null list, 1 for an empty list (the empty-state row) and the list size
     * otherwise.
     */
    @Override
    public int getCount()
    {
        int count = 0;
        if (items != null)
        {
            count = items.size();
        }
        // The extra row for an empty list is what getView and getItemViewType render as the empty
        // view.
        if (items != null && count == 0)
        {
            return 1;
        }
        return count;
    }

    /**
     * The empty case maps to 9, the last slot of itemLayouts, which is the empty layout; posts map
     * through TrendsModel.getViewType, which must return 0 to 9 to index itemLayouts.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (items == null || items.size() == 0)
        {
            return 9;
        }
        TrendsModel trend = (TrendsModel) items.get(position);
        return TrendsModel.getViewType(trend.type);
    }

    /**
     * Indexed by view type, so the order matters; types 1 and 8 share the photos layout, and its
     * length of 10 is what getViewTypeCount reports.
     */
    private final int[] itemLayouts = new int[] {
            R.layout.list_item_trends_status,
            R.layout.list_item_trends_photos,
            R.layout.list_item_trends_points,
            R.layout.list_item_trends_social,
            R.layout.list_item_trends_manifesto,
            R.layout.list_item_trends_book,
            R.layout.list_item_trends_video,
            R.layout.list_item_trends_test,
            R.layout.list_item_trends_photos,
            R.layout.view_circle_empty_layout
    };

    /**
     * Binds one row; the holder keeps the view type it was built with, relying on the list
     * recycling convertView only among rows of the same type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The empty-state view is inflated fresh each time and never reused, so its link span is
        // always rebuilt.
        if (items == null || items.size() == 0)
        {
            convertView = createEmptyView(layoutInflater);
            return convertView;
        }

        TrendsModel trend = (TrendsModel) items.get(position);
        int viewType = TrendsModel.getViewType(trend.type);

        ViewHolder holder = null;
        // A new row finds its child views once in bindViews and keeps the holder in the view's
        // tag.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(itemLayouts[viewType], null);
            holder = new ViewHolder(trend, viewType);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // On reuse only the post changes; the views found earlier stay.
            holder = (ViewHolder) convertView.getTag();
            holder.trend = trend;
        }
        // Both bind steps run on every bind, so anything they show or hide must be set for each
        // post, or values from the previous post stay visible.
        holder.bindBaseInfo();
        holder.bindContent();
        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        return itemLayouts.length;
    }

    /**
     * The nine grid cells in row-major order; the array index is the photo index used both when
     * binding and when a cell is tapped.
     */
    private final int[] imageIds = new int[] { R.id.image_0, R.id.image_1, R.id.image_2,
            R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_6, R.id.image_7, R.id.image_8 };

    /**
     * Per-row view cache and click handler; it is the OnClickListener for most clickable children
     * and routes taps by view id in onClick.
     */
    class ViewHolder
            implements
                View.OnClickListener
    {
        final TrendsAdapter outer = TrendsAdapter.this;

        /**
         * Post currently shown in this row; replaced on each recycle, so listeners read it at
         * click time rather than at bind time.
         */
        TrendsModel trend;

        /**
         * Fixed at creation and chooses which type-specific views bindViews looks up; views of
         * other types stay null.
         */
        int viewType;

        // ---- view type 1, 8
        View photosLayout, photosOneLayout, photosTwoLayout, photosManyLayout;

        EmoticonTextView photoContentText;

        View tip0, tip1;

        ImageView photoOne;

        /**
         * One slot per entry in imageIds, filled only for view types 1 and 8.
         */
        ImageView[] manyPhotos = new ImageView[imageIds.length];

        ImageView[] twoPhotos = new ImageView[2];

        // ---- view type 0
        EmoticonTextView contentText;

        ImageView contentImage;

        // ---- view type 2
        View pointLayout;

        View pointVoiceLayout;

        EmoticonTextView pointMineText;

        ImageView pointImage, pointActionImage;

        TextView pointTitleText, pointVoiceTimeText;

        // ---- view type 6
        TextView uploadProgressText;

        ImageView videoThumbnail;

        ImageView playIcon;

        TextView durationText;

        // ---- view type 7
        View testLayout;

        View testMineLayout;

        TextView testMineText;

        TextView testTitleText;

        ImageView voiceImage, photoImage;

        View meImage;

        TextView nameText, userInfoText;

        PressImgView headImage;

        ImageView headLevelImage;

        ImageView starImage;

        ImageView zanImage, qiuzanIcon, commentImage, moreImage;

        TextView commentCountText, zanCountText;

        TextView hotValueText;

        RelativeLayout hotValueLayout;

        View baseInfoLayout;

        View itemView;

        View decTip;

        int index;

        /**
         * Only written when a point post has a non-zero vl, so it otherwise keeps the value from
         * an earlier bind of this holder, starting at 0.
         */
        int voiceSeconds;

        // ----
        LinearLayout imagesLayout;

        View bottomLeftLayout, bottomMiddleLayout, bottomRightLayout;

        // 底部手机型号
        ImageView phoneImage;
        TextView phoneText;
        View phoneLayout;

        /**
         * Child views are not looked up here; bindViews must run before either bind method.
         */
        public ViewHolder(TrendsModel trend, int viewType)
        {
            this.trend = trend;
            this.viewType = viewType;
        }

        private User getUser()
        {
            return trend.user;
        }

        /**
         * Finds the views shared by all post layouts, then those only present in the layout for
         * this holder's view type.
         */
        private void bindViews(View view)
        {
            itemView = view.findViewById(R.id.trends_item_view);
            headLevelImage = (ImageView) view.findViewById(R.id.imageview_head_level);
            hotValueLayout = (RelativeLayout) view
                    .findViewById(R.id.trends_item_baseinfo_hotvalue_layout);
            hotValueText = (TextView) view.findViewById(R.id.hotvalue_tv);
            imagesLayout = (LinearLayout) view.findViewById(R.id.trends_item_baseinfo_images_layout);
            baseInfoLayout = view.findViewById(R.id.trends_item_baseinfo_layout);
            headImage = (PressImgView) view.findViewById(R.id.trends_item_baseinfo_head_image);
            nameText = (TextView) view.findViewById(R.id.trends_item_baseinfo_name_text);
            userInfoText = (TextView) view.findViewById(R.id.trends_item_baseinfo_userinfo_text);
            starImage = (ImageView) view.findViewById(R.id.star_image);

            voiceImage = (ImageView) view.findViewById(R.id.trends_item_baseinfo_voice_image);
            photoImage = (ImageView) view.findViewById(R.id.trends_item_baseinfo_photo_image);

            meImage = view.findViewById(R.id.trends_item_baseinfo_circle_me_image); // 联系我的标记

            bottomLeftLayout = view.findViewById(R.id.trends_item_bottom_left_layout);
            decTip = view.findViewById(R.id.dec_tip);
            bottomMiddleLayout = view.findViewById(R.id.trends_item_bottom_middle_layout);
            bottomRightLayout = view.findViewById(R.id.trends_item_bottom_right_layout);

            zanImage = (ImageView) view.findViewById(R.id.trends_item_bottom_zan_image);
            qiuzanIcon = (ImageView) view.findViewById(R.id.trends_item_bottom_qiuzan_icon);
            commentImage = (ImageView) view.findViewById(R.id.trends_item_bottom_comment_image);
            moreImage = (ImageView) view.findViewById(R.id.trends_item_bottom_more_image);
            zanCountText = (TextView) view.findViewById(R.id.trends_item_bottom_zan_text);
            commentCountText = (TextView) view.findViewById(R.id.trends_item_bottom_comment_text);

            phoneLayout = view.findViewById(R.id.phone_rl);
            phoneImage = (ImageView) view.findViewById(R.id.phone_iv);
            phoneText = (TextView) view.findViewById(R.id.phone_tv);

            // Sizes are computed in whole pixels with integer division before multiplying. For a
            // 1080 px screen where scaleToPx(30) gives 90, (1080 - 90) / 3 * 2 = 330 * 2 = 660 px
            // square.
            switch (viewType)
            {
                case 0:
                    contentText = (EmoticonTextView) view
                            .findViewById(R.id.trends_item_content_text);
                    contentImage = (ImageView) view
                            .findViewById(R.id.trends_item_content_trends_image);
                    ViewGroup.LayoutParams lp = contentImage.getLayoutParams();
                    lp.height = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    lp.width = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    contentImage.setLayoutParams(lp);
                    break;
                case 1:
                case 8:
                    photoContentText = (EmoticonTextView) view
                            .findViewById(R.id.trends_item_content_text);

                    photosLayout = view.findViewById(R.id.photos_layout);
                    photosOneLayout = view.findViewById(R.id.trends_photos_one_layout);
                    photoOne = (ImageView) view.findViewById(R.id.trends_photos_one_image);
                    photoOne.setOnClickListener(this);

                    tip0 = view.findViewById(R.id.imageview_tip0);
                    tip1 = view.findViewById(R.id.imageview_tip1);

                    photosTwoLayout = view.findViewById(R.id.trends_photos_two_layout);
                    twoPhotos[0] = (ImageView) view.findViewById(R.id.trends_photos_two_image_0);
                    twoPhotos[1] = (ImageView) view.findViewById(R.id.trends_photos_two_image_1);
                    twoPhotos[0].setOnClickListener(this);
                    twoPhotos[1].setOnClickListener(this);

                    photosManyLayout = view.findViewById(R.id.trends_photos_many_layout);
                    // The grid cells get the holder as listener once here; which cell was tapped
                    // is resolved in onClick's default branch.
                    for (int i = 0; i < manyPhotos.length; i++)
                    {
                        manyPhotos[i] = (ImageView) view.findViewById(imageIds[i]);
                        manyPhotos[i].setOnClickListener(this);
                    }

                    // The single photo uses the same two-thirds square as the status image, 660 px
                    // in the 1080 px example.
                    ViewGroup.LayoutParams oneParams = photoOne.getLayoutParams();
                    oneParams.width = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    oneParams.height = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    photoOne.setLayoutParams(oneParams);

                    ViewGroup.LayoutParams twoParams0 = twoPhotos[0].getLayoutParams();
                    // Two photos split the width in half; with 1080 px and 99 px from
                    // scaleToPx(33), each is 981 / 2 = 490 px square.
                    twoParams0.width = (getScreenWidth() - DisplayUtil.scaleToPx(33)) / 2;
                    twoParams0.height = (getScreenWidth() - DisplayUtil.scaleToPx(33)) / 2;
                    twoPhotos[0].setLayoutParams(twoParams0);

                    ViewGroup.LayoutParams twoParams1 = twoPhotos[1].getLayoutParams();
                    twoParams1.width = (getScreenWidth() - DisplayUtil.scaleToPx(33)) / 2;
                    twoParams1.height = (getScreenWidth() - DisplayUtil.scaleToPx(33)) / 2;
                    twoPhotos[1].setLayoutParams(twoParams1);

                    for (int i = 0; i < manyPhotos.length; i++)
                    {
                        ViewGroup.LayoutParams manyParams = manyPhotos[i].getLayoutParams();
                        // Grid cells take a third of the width; with 1080 px and 108 px from
                        // scaleToPx(36), each is 972 / 3 = 324 px square.
                        manyParams.width = (getScreenWidth() - DisplayUtil.scaleToPx(36)) / 3;
                        manyParams.height = (getScreenWidth() - DisplayUtil.scaleToPx(36)) / 3;
                        manyPhotos[i].setLayoutParams(manyParams);
                    }
                    break;
                case 2:
                    pointLayout = view.findViewById(R.id.trends_item_content_point_layout);
                    pointImage = (ImageView) view.findViewById(R.id.trends_item_content_point_image);
                    pointTitleText = (TextView) view
                            .findViewById(R.id.trends_item_content_point_title_text);
                    pointMineText = (EmoticonTextView) view
                            .findViewById(R.id.trends_item_content_point_mine_text);

                    pointVoiceLayout = view
                            .findViewById(R.id.trends_item_content_point_mine_voice_layout);
                    pointActionImage = (ImageView) view
                            .findViewById(R.id.trends_item_content_point_mine_action_image);
                    pointVoiceTimeText = (TextView) view
                            .findViewById(R.id.trends_item_content_point_mine_voice_time);
                    // Starting listener for the point area; bindContent replaces it with the
                    // holder for post types 9, 10 and 25.
                    pointLayout.setOnClickListener(new ShowVersionToastListener(this));
                    break;
                case 6: // 视频
                    contentText = (EmoticonTextView) view
                            .findViewById(R.id.trends_item_content_text);
                    uploadProgressText = (TextView) view.findViewById(R.id.textview_upload_progress);
                    // Hidden once when the row is built; nothing in this adapter shows it again.
                    uploadProgressText.setVisibility(View.GONE);

                    videoThumbnail = (ImageView) view.findViewById(R.id.imageview_thumbnail);
                    playIcon = (ImageView) view.findViewById(R.id.imageview_play);
                    durationText = (TextView) view.findViewById(R.id.textview_duration);

                    android.view.ViewGroup.LayoutParams params = videoThumbnail.getLayoutParams();
                    params.height = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    params.width = (getScreenWidth() - DisplayUtil.scaleToPx(30)) / 3 * 2;
                    videoThumbnail.setLayoutParams(params);

                    break;
                case 7: // 测试
                    testLayout = view.findViewById(R.id.trends_item_content_test_layout);
                    testMineLayout = view.findViewById(R.id.trends_item_content_test_mine_layout);
                    testMineText = (TextView) view.findViewById(R.id.trends_item_content_test_mine_text);
                    testTitleText = (TextView) view.findViewById(R.id.trends_item_content_test_title_text);
                    break;

            }
        }

        /**
         * Chooses one of three photo layouts by photo count: one large image, two halves, or the
         * nine-cell grid.
         */
        private void bindPhotos(TrendsPhoto pt)
        {
            int count = pt.photos.size();
            // A single photo also shows a hint mark for extreme shapes: ratio 0.4 shows only tip0,
            // ratio 3 shows only tip1, ratio 1 shows neither.
            if (1 == count)
            {
                photosOneLayout.setVisibility(View.VISIBLE);
                photosTwoLayout.setVisibility(View.GONE);
                photosManyLayout.setVisibility(View.GONE);
                TPhoto photo = (TPhoto) pt.photos.get(0);
                ImageUtils.displayImageWithCenterCrop(photoOne, photo.smallUrl);

                if (photo.ratio < 0.5)
                {
                    tip0.setVisibility(View.VISIBLE);
                }
                else
                {
                    tip0.setVisibility(View.GONE);
                }
                if (photo.ratio > 2)
                {
                    tip1.setVisibility(View.VISIBLE);
                }
                else
                {
                    tip1.setVisibility(View.GONE);
                }

            }
            else if (2 == count)
            {
                // The two-photo layout has no per-cell visibility to reset, since both cells are
                // always used.
                photosOneLayout.setVisibility(View.GONE);
                photosTwoLayout.setVisibility(View.VISIBLE);
                photosManyLayout.setVisibility(View.GONE);
                TPhoto tPhoto0 = (TPhoto) pt.photos.get(0);
                TPhoto tPhoto1 = (TPhoto) pt.photos.get(1);
                ImageUtils.displayImageWithCenterCrop(twoPhotos[0], tPhoto0.smallUrl);
                ImageUtils.displayImageWithCenterCrop(twoPhotos[1], tPhoto1.smallUrl);
            }
            else
            {
                // Zero photos and three or more both use the grid; with zero, the grid is visible
                // but all nine cells are hidden.
                photosOneLayout.setVisibility(View.GONE);
                photosTwoLayout.setVisibility(View.GONE);
                photosManyLayout.setVisibility(View.VISIBLE);

                // Only nine cells exist, so with 12 photos the first nine are shown and the rest
                // are not.
                if (count > 9)
                {
                    count = 9;
                }

                for (int i = 0; i < count; i++)
                {
                    TPhoto photo = (TPhoto) pt.photos.get(i);
                    manyPhotos[i].setVisibility(View.VISIBLE);
                    // Each grid cell's tag holds the photo's lovenum.
                    manyPhotos[i].setTag(photo.lovenum);
                    manyPhotos[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageUtils.displayImageWithCenterCrop(manyPhotos[i], photo.smallUrl);
                }

                // Hides cells left over from a post with more photos; with 4 photos, cells 4 to 8
                // are hidden.
                for (int i = count; i < 9; i++)
                {
                    manyPhotos[i].setVisibility(View.GONE);
                }
            }
        }

        /**
         * Shows text with emoticons by passing it to EmoticonHelper with -1 as the last argument.
         */
        private void setEmoticonText(EmoticonTextView target, String text, int color,
                boolean hideAll, TrendsModel model)
        {
            int length = text.length();

            EmoticonHelper.setEmoticonText(target.getContext(), target, text, -1);
        }

        /**
         * Listeners and request callbacks are built once per holder and get the holder, so they
         * act on whichever post the row shows when they fire.
         */
        private View.OnClickListener moreMenuListener = new MoreMenuListener(this);

        /**
         * The cast needs an Activity context; any other context fails when the holder is created.
         */
        BaseHttpTask likeCallback = new LikeCallback(this, (Activity) context);

        ErrorToaster commentCallback = new CommentCallback(this, (Activity) context);

        BaseHttpTask voteCallback = new VoteCallback(this, (Activity) context);

        ErrorToaster reportCallback = new ReportCallback(this, (Activity) context);

        /**
         * Used for the menu on the user's own posts, while moreMenuListener serves everyone
         * else's.
         */
        private View.OnClickListener selfMenuListener = new SelfMenuListener(this);

        /**
         * Dispatches a tap by view id; taps on ids without their own case fall to the default
         * branch, which only handles grid photos.
         */
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                // Tapping the row or its text opens the detail screen with false as the last
                // argument, while the comment button passes true.
                case R.id.trends_item_view:
                case R.id.trends_item_content_text:
                    Intent intent = TrendsDetailActivity.createIntentByModel(context, trend,
                            false);
                    context.startActivity(intent);
                    break;
                case R.id.trends_item_baseinfo_head_image:
                    // Opening a profile is skipped for the user's own posts.
                    if (trend.user.getId() != account.getId())
                    {
                        UserSpaceActivity.startUserSpace(context, trend.user.getId());
                    }
                    break;
                case R.id.trends_item_bottom_left_layout: // 赞
                    // A like request is sent only if the post is not yet liked (haslaud not 1);
                    // otherwise a short toast refuses a repeat like.
                    if (1 != trend.haslaud)
                    {
                        CircleApi.requestById(trend.getId(),
                                new TrendsAnimationCallback(this, (Activity) context));
                    }
                    else
                    {
                        Toast.makeText(context, "不可重复点赞", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.trends_item_bottom_middle_layout: // 评论
                    Intent intent2 = TrendsDetailActivity.createIntentByModel(context, trend,
                            true);
                    context.startActivity(intent2);
                    break;
                case R.id.trends_item_bottom_right_layout: // 更多
                    // Closes any menu already open from any row before creating a new one, so only
                    // one stays open.
                    DialogUtil.dismissDialog(dialog);
                    int accountId = Account.getAccount().id;
                    // The owner is checked against Account.getAccount(), not the account field
                    // read in the constructor.
                    if (trend.user.id == accountId)
                    {
                        dialog = DialogUtil.showDeleteDialog(context, selfMenuListener);
                    }
                    else
                    {
                        dialog = DialogUtil.showTrendsMenu(context, trend, moreMenuListener);
                    }
                    // Both branches assign dialog before this call, so it is never the dialog left
                    // from an earlier tap.
                    dialog.show();
                    break;
                case R.id.trends_photos_one_image:
                    showPicture(0);
                    break;
                case R.id.trends_photos_two_image_0:
                    showPicture(0);
                    break;
                case R.id.trends_photos_two_image_1:
                    showPicture(1);
                    break;
                case R.id.imageview_thumbnail:
                    TrendsVideo videoModel = (TrendsVideo) trend;
                    VideoPlayActivity2.start(context, videoModel.url);
                    Activity activity = (Activity) context;
                    // Passing 0 and 0 turns off the transition animation for the video screen that
                    // was just started.
                    activity.overridePendingTransition(0, 0);
                    break;
                case R.id.trends_item_content_test_layout:
                    TrendsTest testModel = (TrendsTest) trend;
                    context.startActivity(TestQuweiActivity.createIntent(context, testModel.brlink));
                    break;
                default:
                    // Grid cells have no case of their own; the tapped id is matched against
                    // imageIds to find the photo index.
                    if (trend instanceof TrendsPhoto)
                    {
                        for (int i = 0; i < 9; i++)
                        {
                            if (v.getId() == imageIds[i])
                            {
                                showPicture(i);
                            }
                        }
                    }

                    break;
            }
        }

        /**
         * Opens the picture viewer at the given index with the post's whole photo list; the post
         * must be a TrendsPhoto.
         */
        public void showPicture(final int index)
        {
            final TrendsPhoto pt = (TrendsPhoto) trend;
            SimplePictureActivity.start(context, SimplePictureActivity.createIntent(context, index, pt.photos));
        }

        // -------------
        private void bindBaseInfo()
        {
            // Fills the author header and the bottom bar; listeners are set again on every bind,
            // as recycled rows need them too.
            final User user = getUser();
            itemView.setBackgroundResource(R.drawable.bg_trends_list_item);
            itemView.setOnClickListener(this);

            nameText.setText(user.getName());
            userInfoText.setText("" + user.age);
            starImage.setVisibility(View.GONE);
            ImageUtils.displayCircleImageDirect(headImage, user.photo, 1000);
            headImage.setOnClickListener(this);

            // Level 14 and above shows a badge and a colored name by gender, where gender 0 uses
            // the male drawable and color and any other value the female ones.
            if (user.level >= 14)
            {
                if (user.gender == 0)
                {
                    headLevelImage.setBackgroundResource(R.drawable.svip_male);
                    nameText.setTextColor(context.getResources().getColor(
                            R.color.male_name_color));
                }
                else
                {
                    headLevelImage.setBackgroundResource(R.drawable.svip_female);

                    nameText.setTextColor(context.getResources().getColor(
                            R.color.female_name_color));
                }
                headLevelImage.setVisibility(View.VISIBLE);
            }
            else
            {
                headLevelImage.setVisibility(View.GONE);
                nameText.setTextColor(Color.parseColor(""));
            }

            // 联系我的标记
            if ((trend.getContact() & 0x100) > 0 && user.id != account.id)
            {
                // Bit 0x100 of the contact flags marks the post as "contact me"; the mark is not
                // shown on the user's own posts.
                meImage.setVisibility(View.VISIBLE);
            }
            else
            {
                meImage.setVisibility(View.GONE);
            }

            // When commend is null, the voice and photo icons keep whatever visibility the
            // recycled row had.
            CommendModel commend = trend.commend;
            if (null != commend)
            {
                voiceImage.setVisibility(commend.hasIntroVoice ? View.VISIBLE : View.GONE);
                photoImage.setVisibility(commend.hasPhoto ? View.VISIBLE : View.GONE);
                voiceImage.setVisibility(commend.hasIntroVoice ? View.VISIBLE : View.GONE);
            }

            zanCountText.setText(trend.laudnum + "");
            commentCountText.setText(trend.commnum + "");

            // The hint next to the like button shows only for posts not yet liked whose qiu is 1.
            if (1 != trend.haslaud)
            {
                decTip.setVisibility(trend.qiu == 1 ? View.VISIBLE : View.GONE);
            }
            else
            {
                decTip.setVisibility(View.GONE);
            }

            // 显示热值
            if (trend.hotvalue > -1 && pageType == 5)
            {
                // Reached only when pageType is 5 and hotvalue is 0 or more; the hot-value label
                // then replaces the images area, and any other case restores it.
                imagesLayout.setVisibility(View.GONE);
                hotValueLayout.setVisibility(View.VISIBLE);
                hotValueText.setText(String.format("", trend.hotvalue));
            }
            else
            {
                imagesLayout.setVisibility(View.VISIBLE);
                hotValueLayout.setVisibility(View.GONE);
            }

            // A liked post shows the filled like icon and never the request-like icon; both
            // branches keep the left area clickable, and onClick decides whether to send a
            // request.
            if (1 == trend.haslaud)
            {
                qiuzanIcon.setVisibility(View.GONE);
                zanImage.setImageResource(R.drawable.btn_trends_zan_already);
                bottomLeftLayout.setOnClickListener(this);
            }
            else
            {
                if (trend.qiu == 1)
                {
                    qiuzanIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    qiuzanIcon.setVisibility(View.GONE);
                }

                zanImage.setImageResource(R.drawable.btn_trends_zan);
                bottomLeftLayout.setOnClickListener(this);
            }

            bottomMiddleLayout.setOnClickListener(this);
            commentImage.setImageResource(R.drawable.btn_trends_comment);
            moreImage.setImageResource(R.drawable.btn_trends_more);
            bottomRightLayout.setOnClickListener(this);

            // The device row shows only when deviceinfo is not empty; type 1, 2 and 3 choose
            // specific icons, and any other type uses the generic one.
            if (!TextUtils.isEmpty(trend.deviceinfo))
            {
                phoneLayout.setVisibility(View.VISIBLE);
                if (trend.devicetype == 1)
                    phoneImage.setImageResource(R.drawable.icon_phone_iphone);
                else if (trend.devicetype == 2)
                    phoneImage.setImageResource(R.drawable.icon_phone_ipad);
                else if (trend.devicetype == 3)
                    phoneImage.setImageResource(R.drawable.icon_phone_android);
                else
                    phoneImage.setImageResource(R.drawable.icon_phone);
                phoneText.setText(trend.deviceinfo);
            }
            else
            {
                phoneLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Fills the content area by the post's raw type; each branch casts to the matching model
         * subclass and uses views that only exist for the matching view type.
         */
        private void bindContent()
        {
            switch (trend.type)
            {
                // Mood post: text plus an optional image from mood, which is hidden when mood is
                // empty.
                case 17:
                    TrendsMood mood = (TrendsMood) trend;
                    setEmoticonText(contentText, mood.content, Color.parseColor(""),
                            mood.full, mood);
                    contentText.setOnClickListener(this);

                    if (TextUtils.isEmpty(mood.mood))
                    {
                        contentImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        contentImage.setVisibility(View.VISIBLE);
                        ImageUtils.displayImageWithCenterCrop(contentImage, mood.mood);
                        contentImage.setOnClickListener(this);
                    }

                    break;
                // Photo post: when there is no text, the top padding is dropped so the photos sit
                // directly under the header.
                case 16:
                case 29:
                    final TrendsPhoto pt = (TrendsPhoto) trend;

                    if (TextUtils.isEmpty(pt.content))
                    {
                        photoContentText.setVisibility(View.GONE);
                        photosLayout.setPadding(0, 0, 0, 0);
                    }
                    else
                    {
                        photoContentText.setVisibility(View.VISIBLE);
                        // 文字介绍与图片之间的间距
                        int padding = (int) (5 * DisplayUtil.targetDensity);
                        photosLayout.setPadding(0, padding, 0, 0);

                        setEmoticonText(photoContentText, pt.content, Color.parseColor(""),
                                pt.full, pt);
                        photoContentText.setOnClickListener(this);
                    }

                    // 图片显示
                    bindPhotos(pt);
                    break;
                // This type always shows a fixed text with the photo count and always keeps the
                // gap above the photos.
                case 4:
                    final TrendsPhoto pt2 = (TrendsPhoto) trend;

                    String uploadText = "上传了X张照片".replace("", "" + pt2.photos.size());
                    photoContentText.setVisibility(View.VISIBLE);
                    photoContentText.setText(uploadText);
                    photoContentText.setOnClickListener(this);
                    // 文字介绍与图片之间的间距
                    photosLayout.setPadding(0, (int) (5 * DisplayUtil.targetDensity), 0, 0);

                    bindPhotos(pt2);
                    break;

                // Profile-change post: with no photo it shows info and content as "info: content";
                // with a photo it shows a fixed text and the photo, which opens through
                // TrendsPictureListener.
                case 18:
                    TrendsInfo info = (TrendsInfo) trend;
                    if (info.photo == null)
                    {
                        contentText.setText(info.info + ": " + info.content);
                        contentImage.setVisibility(View.GONE);
                    }
                    else
                    {
                        contentText.setText("修改了形象照");
                        contentImage.setVisibility(View.VISIBLE);

                        ImageUtils.displayImageWithCenterCrop(contentImage, info.photo);

                        contentImage.setOnClickListener(new TrendsPictureListener(this, info));
                    }

                    contentText.setOnClickListener(this);

                    break;

                // Shows the text only; the content image is hidden.
                case 19:
                    TrendsShowCase tph = (TrendsShowCase) trend;
                    contentText.setText(tph.content);
                    contentImage.setVisibility(View.GONE);
                    contentText.setOnClickListener(this);
                    break;
                // Point post: a placeholder drawable appears when there is no image URL; contype 1
                // shows the voice bar with its length, and any other value shows the text.
                case 9:
                case 10:
                case 25:
                    final TrendsPoint point = (TrendsPoint) trend;
                    if (point.imgUrl != null)
                    {
                        ImageUtils.displayImageWithCenterCrop(pointImage, point.imgUrl);
                    }
                    else
                    {
                        pointImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        pointImage.setImageResource(R.drawable.bg_image_loading_square);
                    }
                    pointTitleText.setText(point.title);

                    if (point.contype == 1)
                    {
                        pointVoiceLayout.setVisibility(View.VISIBLE);
                        // A zero vl leaves voiceSeconds as it was from an earlier bind of this
                        // holder.
                        if (point.vl != 0)
                        {
                            voiceSeconds = ((int) point.vl);
                        }
                        pointVoiceTimeText.setText(voiceSeconds + "\"");
                        pointMineText.setVisibility(View.GONE);
                        pointVoiceLayout.setOnClickListener(this);
                    }
                    else
                    {
                        pointMineText.setVisibility(View.VISIBLE);
                        pointVoiceLayout.setVisibility(View.GONE);
                        setEmoticonText(pointMineText, point.content, Color.parseColor(""),
                                point.full, point);
                        // The voice bar's listener is cleared in text mode, since it is hidden
                        // then.
                        pointVoiceLayout.setOnClickListener(null);
                        pointMineText.setOnClickListener(this);
                    }
                    // Replaces the listener set in bindViews with the holder.
                    pointLayout.setOnClickListener(this);
                    break;
                // Video post: the text is hidden when empty, the duration is shown followed by a
                // double quote, and tapping the thumbnail plays the video from url.
                case 26:
                    TrendsVideo video = (TrendsVideo) trend;
                    if (TextUtils.isEmpty(video.content))
                    {
                        contentText.setVisibility(View.GONE);
                    }
                    else
                    {
                        contentText.setVisibility(View.VISIBLE);
                        setEmoticonText(contentText, video.content, Color.parseColor(""),
                                video.full, video);
                    }

                    durationText.setText(video.duration + "\"");

                    // The thumbnail is only loaded when a URL is present.
                    if (!TextUtils.isEmpty(video.thumbnailUrl))
                    {
                        ImageUtils.displayImageWithCenterCrop(videoThumbnail, video.thumbnailUrl);
                    }

                    videoThumbnail.setOnClickListener(this);

                    break;

                // Test post: brcon is the title and brlink is opened by a tap; the brsay line
                // shows only when brsay is not empty.
                case 27:
                case 28:
                    TrendsTest test = (TrendsTest) trend;
                    testLayout.setOnClickListener(this);
                    LogHelper.verbose("", test.brsay + "");
                    testTitleText.setText(test.brcon);
                    if (!TextUtils.isEmpty(test.brsay))
                    {
                        testMineText.setText(test.brsay);
                        testMineLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        testMineLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
