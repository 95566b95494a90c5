/*
 * Pages a list of photo-wall entries through a JazzyViewPager and builds one PhotoWallItemView per
 * position. instantiateItem inflates the item layout into a card sized from the screen width,
 * looks up its child views, fills them from the TPhoto according to its photoWallType and
 * likeState, and attaches click and scroll listeners. It also registers the page with the pager
 * under its position. destroyItem drops the page's scroll listener before removing it. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged rebuilds every page, and the
 * pager is then told through onDataChanged; a card can later be flipped to its like panel by
 * playEntryAnimation.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.calendar.ImageUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.module.find.activity.PhotoWallActivity;
import com.zallarix.lingai.module.find.activity.anmin.CardFlipHelper;
import com.zallarix.lingai.module.find.activity.view.RoundProgressWithText;
import com.zallarix.lingai.view.JazzyViewPager.JazzyPageContainer;
import com.zallarix.lingai.view.JazzyViewPager.JazzyViewPager;

import java.util.ArrayList;

public class PhotoWallPagerAdapter extends PagerAdapter {

    /**
     * Card size is scaled from a 320-wide design and fixed when the adapter is created: on a
     * 1080-pixel screen the width is 1080*259/320 = 874.125 and the height is 1080*367/320 =
     * 1238.625, which become 874 and 1238 once cast to int for layout params.
     */
    float photoWidth = ScreenUtils.getScreenWidth() * 259.0F / 320.0F;
    float photoHeight = ScreenUtils.getScreenWidth() * 367.0F / 320.0F;
    Activity activity;
    private WindowManager windowManager;
    int screenWidth;
    /**
     * Raw list; instantiateItem casts each element to TPhoto, so an element of any other type
     * throws ClassCastException.
     */
    ArrayList photos;
    Handler handler;
    private JazzyViewPager pager;

    public PhotoWallPagerAdapter(Activity activity, ArrayList photos, Handler handler, JazzyViewPager pager) {
        this.activity = activity;
        this.photos = photos;
        this.handler = handler;
        this.pager = pager;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only pages made by instantiateItem are PhotoWallItemView; unregistering here keeps a
        // removed page's listener from staying on the view tree observer.
        if (object instanceof PhotoWallItemView) {
            ((PhotoWallItemView) object).removeScrollListener();
        }
        container.removeView((View) object);
        container.removeView(pager.getViewForPosition(position));
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so each page is bound again from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TPhoto item = (TPhoto) photos.get(position);
        // Inflated without a parent, so the size comes from the params passed to addView below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_photo_wall, null);
        PhotoWallItemView itemView = new PhotoWallItemView(activity);
        // The card is photoWidth by photoHeight and is centered inside the full-page item view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) photoWidth, (int) photoHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        itemView.addView(contentView, params);
        // Order matters: findViewById in bindViews only finds contentView's views after it has
        // been added, and bindPhoto and setClickListeners dereference the fields that bindViews
        // assigns.
        itemView.bindViews();
        itemView.bindPhoto(item);
        itemView.setClickListeners(item);

        itemView.setClickListeners(item);

        container.addView(itemView);
        // Lets the JazzyViewPager look up this page by position, as destroyItem does with
        // getViewForPosition.
        pager.setObjectForPosition(itemView, position);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // When the pager hosts the page inside a JazzyPageContainer, the object returned from
        // instantiateItem is that container's first child rather than the view itself.
        if (view instanceof JazzyPageContainer) {
            return ((JazzyPageContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base class has invalidated the pages, so the pager refreshes its own
        // state from the new list.
        pager.onDataChanged();
    }

    /**
     * One page of the wall: it keeps references into the item_photo_wall layout and its scroll
     * listener, and it flips the card between the photo side and the like panel.
     */
    class PhotoWallItemView extends RelativeLayout {
        // Outer adapter, reached by the click listener classes
        final PhotoWallPagerAdapter adapter = PhotoWallPagerAdapter.this;

        RelativeLayout photoLayout;
        private ImageView photoImage;
        ImageView unlikeIcon;
        ImageView likeIcon;
        LinearLayout likeLayout;

        private LinearLayout selfLikeLayout;
        private ImageView selfLikeIcon;
        private TextView nameText;
        private ImageView vipIcon;
        private TextView ageText;
        private TextView locationText;
        private RelativeLayout bothLikeLayout;
        private ImageView myHeadImage;
        private ImageView etherHeadImage;
        private TextView bothLikeText;
        private ImageView giftIcon;
        private ImageView msgIcon;

        private LinearLayout lastLayout;
        private TextView leftTimeText;
        private RoundProgressWithText countProgress;
        private Button goldCoinButton;
        private Button postPhotoButton;

        public PhotoWallItemView(Context context) {
            super(context);
        }

        /**
         * Assigned by playEntryAnimation; each call replaces it with a new helper.
         */
        private CardFlipHelper flipAnimator;

        /**
         * Non-null only while registered; removeScrollListener nulls it, so a second removal does
         * nothing.
         */
        private ViewTreeObserver.OnScrollChangedListener scrollListener;

        private void removeScrollListener() {
            if (scrollListener != null) {
                getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                scrollListener = null;
            }
        }

        /**
         * Chooses by photoWallType: -2 flips from likeLayout to photoLayout without binding
         * anything, 0 fills the single-user panel first, and 1 and 2 fill the mutual-like panel
         * first. Any other type, including the countdown page -1, does nothing. Each flip passes 1
         * and 0 to 90 degrees, and bindViews must already have run.
         */
        final void playEntryAnimation(int type, TPhoto photo) {
            switch (type) {
                case -2:
                    flipAnimator = new CardFlipHelper(this, likeLayout, photoLayout);
                    flipAnimator.startFlip(1, 0f, 90f);
                    break;
                case 0:
                    bindUserInfo(photo);
                    flipAnimator = new CardFlipHelper(this, photoLayout, likeLayout);
                    flipAnimator.startFlip(1, 0f, 90f);
                    break;
                case 1:
                case 2:
                    bindLikeBoth(photo);
                    flipAnimator = new CardFlipHelper(this, photoLayout, likeLayout);
                    flipAnimator.startFlip(1, 0f, 90f);
                    break;
                default:
                    break;
            }
        }

        private void bindUserInfo(TPhoto photo) {
            selfLikeLayout.setVisibility(View.VISIBLE);
            ImageUtils.displayCircleImage(selfLikeIcon, photo.user.photo, 1000);
            nameText.setText(photo.user.getName());
            // Level 14 or above shows the badge; both branches set visibility, so the result does
            // not depend on the layout default.
            if (photo.user.level >= 14) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            ageText.setText(photo.user.age + "岁");
            locationText.setText(photo.user.getProvince() + photo.user.getCity());
            bothLikeLayout.setVisibility(View.GONE);
        }

        private void bindLikeBoth(TPhoto photo) {
            selfLikeLayout.setVisibility(View.GONE);
            bothLikeLayout.setVisibility(View.VISIBLE);
            // The left avatar is the signed-in account's photo and the right one is the other
            // user's.
            ImageUtils.displayCircleImage(myHeadImage, Account.getAccount().getPhoto(), 1000);
            ImageUtils.displayCircleImage(etherHeadImage, photo.user.photo, 1000);

            String prefix = "你和";
            String suffix = "互相喜欢对方的照片";
            String nameStr = photo.user.getName();
            String srcStr = prefix + nameStr + suffix;
            int len = photo.user.getName().length();
            SpannableStringBuilder builder = new SpannableStringBuilder(srcStr);
            // The name starts after the two-character prefix, so the span covers indices 2 to
            // 2+len; a 3-character name colours characters 2 through 4. With
            // SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the name also takes the colour.
            builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 185, 26)), 2, 2 + len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            bothLikeText.setText(builder);

        }

        /**
         * Looks up every child view once per page and makes the photo and the countdown view
         * squares.
         */
        public void bindViews() {
            photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
            photoImage = (ImageView) findViewById(R.id.iv_photo);

            LayoutParams photoParams = (LayoutParams) photoImage.getLayoutParams();
            // Fallback only for a missing params object; its size is overwritten just below.
            if (photoParams == null) {
                photoParams = new LayoutParams((int) photoWidth, (int) photoHeight);
            }
            // Square side is 225/259 of the card width in float math, then truncated:
            // 874.125*225/259 = 759.38, which gives 759 pixels.
            photoParams.width = (int) (photoWidth * 225 / 259);
            photoParams.height = photoParams.width;
            photoImage.setLayoutParams(photoParams);

            unlikeIcon = (ImageView) findViewById(R.id.iv_unlike);
            likeIcon = (ImageView) findViewById(R.id.iv_like);

            likeLayout = (LinearLayout) findViewById(R.id.ll_like);
            selfLikeLayout = (LinearLayout) findViewById(R.id.ll_like_self);
            selfLikeIcon = (ImageView) findViewById(R.id.iv_like_self);
            nameText = (TextView) findViewById(R.id.tv_name);
            vipIcon = (ImageView) findViewById(R.id.iv_svip);
            ageText = (TextView) findViewById(R.id.tv_age);
            locationText = (TextView) findViewById(R.id.tv_loacl);
            bothLikeLayout = (RelativeLayout) findViewById(R.id.ll_like_both);
            myHeadImage = (ImageView) findViewById(R.id.iv_head_my);
            etherHeadImage = (ImageView) findViewById(R.id.iv_head_ether);
            bothLikeText = (TextView) findViewById(R.id.tv_like_both);
            giftIcon = (ImageView) findViewById(R.id.iv_send_gift);
            msgIcon = (ImageView) findViewById(R.id.iv_send_msg);

            View lastView = findViewById(R.id.ll_last_view);
            // This view's parent is a LinearLayout, hence the params type; it gets the same square
            // size as the photo.
            android.widget.LinearLayout.LayoutParams lastViewParams = (android.widget.LinearLayout.LayoutParams) lastView.getLayoutParams();
            if (lastViewParams == null) {
                lastViewParams = new android.widget.LinearLayout.LayoutParams((int) photoWidth, (int) photoHeight);
            }

            lastViewParams.width = (int) (photoWidth * 225 / 259);
            lastViewParams.height = lastViewParams.width;
            lastView.setLayoutParams(lastViewParams);

            lastLayout = (LinearLayout) findViewById(R.id.layout_last);
            leftTimeText = (TextView) findViewById(R.id.tv_left_time);
            countProgress = (RoundProgressWithText) findViewById(R.id.time_count);
            goldCoinButton = (Button) findViewById(R.id.btn_gold_coin);
            postPhotoButton = (Button) findViewById(R.id.btn_post_photo);
        }

        /**
         * Shows the photo card for types 0, 1, 2 and -2 or the countdown card for -1; any other
         * type leaves the inflated layout as it is.
         */
        public void bindPhoto(TPhoto item) {
            switch (item.photoWallType) {
                case 0:
                case 1:
                case 2:
                case -2:
                    photoLayout.setVisibility(View.VISIBLE);
                    if (item.likeState == 0) { // 无态度
                        unlikeIcon.setImageResource(R.drawable.photo_wall_dislike);
                        likeIcon.setImageResource(R.drawable.icon_like_default);
                    } else if (item.likeState == 1) { // 不喜欢
                        unlikeIcon.setImageResource(R.drawable.icon_dislike_sel);
                        likeIcon.setImageResource(R.drawable.icon_like_default);
                    } else if (item.likeState == 2) { // 喜欢
                        unlikeIcon.setImageResource(R.drawable.photo_wall_dislike);
                        likeIcon.setImageResource(R.drawable.icon_like_sel);
                    }
                    // For types 0, 1 and 2 the heart is forced to selected whatever likeState
                    // says, so only type -2 shows the likeState heart.
                    if (item.photoWallType == 0
                            || item.photoWallType == 1
                            || item.photoWallType == 2) {
                        likeIcon.setImageResource(R.drawable.icon_like_sel);
                    }
                    ImageUtils.displayRoundedImageWithCallback(photoImage, item.midUrl, R.drawable.bg_image_loading_square, R.drawable.bg_image_loading_square, 0, ImageUtils.createCenterCropListener());
                    // A page always starts on the photo side; playEntryAnimation flips it to the
                    // like panel later.
                    likeLayout.setVisibility(View.GONE);
                    lastLayout.setVisibility(View.GONE);
                    break;
                case -1:
                    photoLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    lastLayout.setVisibility(View.VISIBLE);
                    // countdownSeconds is a static field on PhotoWallActivity. Minutes are rounded
                    // up by integer division plus one and capped at 60: 125 s gives 3, 3600 s
                    // gives 61 and is capped to 60, and 0 s gives 1.
                    int count = PhotoWallActivity.countdownSeconds / 60 + 1;
                    if (count > 60)
                        count = 60;
                    leftTimeText.setText(count + "");
                    countProgress.setCricleProgressColor(Color.parseColor("#6EB2F6"));
                    // Progress is on a one-hour scale in seconds and is set to
                    // countdownSeconds+60; 125 s gives 185 of 3600. Values below -60 leave the
                    // progress unchanged.
                    countProgress.setMax(60 * 60);
                    if (PhotoWallActivity.countdownSeconds + 60 >= 0) {
                        countProgress.setProgress(PhotoWallActivity.countdownSeconds + 60);
                    }
                    break;

                default:
                    break;
            }
        }

        //事件
        public void setClickListeners(TPhoto item) {
            // Each call replaces the page's scroll listener, and this method runs twice for every page.
            removeScrollListener();
            ViewTreeObserver vto = getViewTreeObserver();
            // Registered on this view's tree observer; destroyItem later removes it through
            // removeScrollListener.
            scrollListener = new PhotoWallScrollListener(this);
            vto.addOnScrollChangedListener(scrollListener);

            //点击图片
            photoImage.setOnClickListener(new PhotoEntryClickListener(this, item));

            //点击叉号图标
            unlikeIcon.setOnClickListener(new PhotoDislikeClickListener(this, item));

            //点击爱心图标
            likeIcon.setOnClickListener(new PhotoLikeClickListener(this, item));

            // The like panel and the two buttons below get only the page; the other listeners also
            // carry the TPhoto this page was bound with.
            likeLayout.setOnClickListener(new PhotoWallRefreshListener(this));

            //点击用户头像
            selfLikeIcon.setOnClickListener(new PhotoAvatarClickListener(this, item));

            //双方点击对方头像
            etherHeadImage.setOnClickListener(new PhotoUserClickListener(this, item));

            //送礼物
            giftIcon.setOnClickListener(new PhotoPresentClickListener(this, item));

            //发小纸条
            msgIcon.setOnClickListener(new PhotoWhisperClickListener(this, item));

            //追加金币
            goldCoinButton.setOnClickListener(new PhotoWallMessage2ClickListener(this));

            postPhotoButton.setOnClickListener(new PhotoWallMessage3ClickListener(this));
        }
    }
}
