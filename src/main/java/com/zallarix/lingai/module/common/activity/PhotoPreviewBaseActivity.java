/*
 * Base activity for a swipeable full-screen photo viewer; subclasses extend it by overriding its
 * empty hooks. handleIntent reads the image list and start position. setContentLayout builds the
 * view tree, and findViews passes on to initViews for the subclass's own views. initData wires the
 * adapter, clamps the position and fires the first page callbacks. Taps reach the adapter through
 * previewTitleBar, and long presses go to ImageMenuLongClickListener. setContentLayout must run
 * before initData, because it creates the viewPager and pageIndicator that initData uses.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ImageItem;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.IdSequence;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.common.activity.adapter.ScaleImageViewAlbumAdapter;

import java.util.ArrayList;

/**
 * Full-screen photo pager. A subclass's layout lies over the pager (setContentLayout); a tap on a
 * photo runs previewTitleBar's close listener, a long press offers saving the photo.
 */
public class PhotoPreviewBaseActivity extends BaseActivity {

    /**
     * Replaced by the intent's list when that extra is present; otherwise it stays empty and the
     * pager shows no pages.
     */
    public ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
    /**
     * Kept in range twice: handleIntent turns negatives into 0, and initData turns values past the
     * end into 0.
     */
    public int currentPosition;
    public ViewPager viewPager;
    public ScaleImageViewAlbumAdapter pagerAdapter;
    /**
     * Its setOnCloseListener writes straight into pagerAdapter, so it only works once initData has
     * created the adapter.
     */
    public PreviewTitleBar previewTitleBar = new PreviewTitleBar();
    public PageIndicator pageIndicator;
    public Dialog menuDialog;
    public View.OnClickListener menuClickListener = new ImageMenuClickListener(this);

    /**
     * The user goes through the application's tags, as it may not be serializable; type is
     * handed on as the "type" extra. A negative position opens the first photo.
     */
    public static Intent createIntent(Context context, Class activityClass, ArrayList images,
                                      int position, Object user, int type) {
        Intent intent = new Intent(context, activityClass);
        // The list travels as a Serializable extra, so its elements must be serializable too.
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        // The viewer has to read the user back under the same IdSequence.secondId tag.
        LingAiApplication.getInstance2().putTag(IdSequence.secondId, user);
        return intent;
    }

    public static Intent buildIntent(Context context, Class activityClass, ArrayList images,
                                     int position, Object user, int type) {
        // Identical to createIntent.
        return createIntent(context, activityClass, images, position, user, type);
    }

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the pager under the given layout; the layout's own views are found in initViews.
     */
    protected void setContentLayout(int layoutResId) {
        FrameLayout root = new FrameLayout(this);
        // Black shows around photos that don't fill the screen.
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageIndicator = new PageIndicator(this);
        root.addView(pageIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Children stack in the order they are added: the pager at the bottom, the dots above it
        // at bottom centre, and the inflated layout on top. Any views in that layout therefore
        // cover the pager and take touches first.
        getLayoutInflater().inflate(layoutResId, root, true);
        setContentView(root);
    }

    protected void setPageLayout(int layoutResId) {
        setContentLayout(layoutResId);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra keeps the empty default list rather than null, so initData can always
        // take its size.
        ArrayList images = (ArrayList) intent.getSerializableExtra("images");
        if (images != null) {
            imageList = images;
        }
        // A negative position, e.g. -1, becomes 0. A position that is too large is handled in
        // initData, once the list is final.
        currentPosition = Math.max(0, intent.getIntExtra("position", 0));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs after the base lookup so subclasses can find the views of the layout inflated in
        // setContentLayout.
        initViews();
    }

    protected void initViews() {
    }

    @Override
    protected void initData() {
        super.initData();
        pagerAdapter = new ScaleImageViewAlbumAdapter(this, imageList);
        pagerAdapter.setLongClickListener(new ImageMenuLongClickListener(this));
        viewPager.setAdapter(pagerAdapter);
        // A position past the end falls back to the first page, e.g. 5 with three photos. With an
        // empty list, every position becomes 0.
        if (currentPosition >= imageList.size()) {
            currentPosition = 0;
        }
        viewPager.setCurrentItem(currentPosition);
        // Fewer than two photos leave the indicator without dots.
        pageIndicator.setCount(imageList.size());
        // onPrepare runs before the first page callbacks, so subclasses can set up any state those
        // callbacks read.
        onPrepare();
        // The first call passes the same index as both old and new page, since there is no
        // previous page.
        onPhotoAction(currentPosition, currentPosition, imageList.size());
        updateLoveState(currentPosition);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        viewPager.setOnPageChangeListener(new ComplexPagerListener(this));
        previewTitleBar.setOnCloseListener(new CloseClickListener(this));
    }

    /**
     * Called as the pager moves from page index to page action; count is the number of photos.
     */
    protected void onPhotoAction(int action, int index, int count) {
        // Highlights the new page's dot, then passes the same index to both subclass hooks; both
        // hooks are empty here.
        pageIndicator.select(action);
        onPageSelected(action);
        showPosition(action, index, count);
    }

    public void onPageSelected(int position) {
    }

    protected void showPosition(int current, int lastIndex, int count) {
    }

    public void updateLoveState(int index) {
    }

    protected void onPrepare() {
    }

    /**
     * What a tap on a photo does: by default it closes the preview.
     */
    public class PreviewTitleBar {
        public void setOnCloseListener(View.OnClickListener listener) {
            pagerAdapter.setClickListener(listener);
        }
    }

    /**
     * One dot per photo, the current one dark; a dot's tag is its page index.
     */
    public static class PageIndicator extends LinearLayout {
        View.OnClickListener itemClickListener;

        public PageIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /**
         * Rebuilds all dots on every call, so calling it twice does not duplicate them.
         */
        void setCount(int count) {
            removeAllViews();
            if (count < 2) {
                return;
            }
            // Each dot is 14dp square, with a fifth of that as padding on every side. For example,
            // at density 2 a dot is 28 px with 5 px padding after integer division.
            int size = (int) (14 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(size / 5, size / 5, size / 5, size / 5);
                dot.setImageResource(R.drawable.bg_oval_gray);
                dot.setTag(i);
                // Uses the listener stored by setItemClickListener, which is null if none was set
                // yet.
                dot.setOnClickListener(itemClickListener);
                addView(dot, size, size);
            }
        }

        void select(int position) {
            // A position with no matching dot leaves every dot gray, as does any position when
            // there are no dots.
            for (int i = 0; i < getChildCount(); i++) {
                ((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.bg_oval_black : R.drawable.bg_oval_gray);
            }
        }

        /**
         * Kept for dots that later setCount calls create, and applied now to the dots that already
         * exist.
         */
        public void setItemClickListener(View.OnClickListener listener) {
            itemClickListener = listener;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(listener);
            }
        }
    }
}
