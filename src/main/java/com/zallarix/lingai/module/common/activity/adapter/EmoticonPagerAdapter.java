/*
 * Runs the paged emoticon panel: six category tabs choose what the ViewPager shows, and each page
 * is a grid filled by a per-page adapter. When a category changes, switchCategory sets static
 * state on EmoticonGridAdapter or SimpleEmoticonAdapter and works out pageCount. It then detaches
 * and reattaches this adapter so every page is rebuilt, and redraws the dot indicators.
 * Construction runs in a fixed order: the page slots are filled, initPager finds the pager and
 * indicator group, and initTabs wires the tabs and fires the first-tab click. Each page reads the
 * shared big-mode flag, the type and the SVIP status to decide whether it shows a grid or an
 * upgrade button.
 */
package com.zallarix.lingai.module.common.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.calendar.ScreenUtils;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter {
    public EditText inputEdit;
    Activity activity;
    View container;
    ViewPager pager;
    ViewGroup indicatorGroup;
    View buttonsView;
    View[] tabViews;
    ImageView[] indicators;
    /**
     * Read by page position in instantiateItem; a null slot makes it inflate a fresh page view.
     */
    private ArrayList cachedViews;
    private boolean ready;
    /**
     * Layout inflated for every page; switchCategory replaces it with the layout passed for the
     * chosen category.
     */
    private int itemLayoutId = R.layout.pager_item_emoticons;
    /**
     * Starts at -1 so the first switchCategory call for any type 0 to 5 passes its inequality
     * check.
     */
    int currentType = -1;
    /**
     * Must match the six tab views and the six page slots made in the constructor.
     */
    int tabCount = 6;
    /**
     * getCount returns this, so the pager shows no pages until a category sets it.
     */
    int pageCount = 0;
    View.OnClickListener tabClickListener = new EmoticonTabClickListener(this);
    // 页面改变监听
    ViewPager.OnPageChangeListener pageChangeListener = new EmoticonPageChangeListener(this);

    public EmoticonPagerAdapter(Activity activity, EditText inputEdit, View container) {
        this.activity = activity;
        this.inputEdit = inputEdit;
        this.container = container;
        this.cachedViews = new ArrayList();
        for (int i = 0; i < tabCount; i++) {
            cachedViews.add(null);
        }
        // Runs last because initPager and initTabs read activity and container.
        initPager();
    }

    /**
     * Does nothing when type equals currentType. Types 0 to 2 use the small layout and types 3 to
     * 5 the large one. For types 4 and 5, pageCount is 1 unless isLastPage is true. For example,
     * type 4 with isLastPage false gives one page and no indicator dots.
     */
    private void switchCategory(int type, int layoutId, boolean isLastPage) {
        if (currentType != type) {
            switch (type) {
                case 0:
                    EmoticonGridAdapter.applySmallLayout();
                    pageCount = EmoticonGridAdapter.getPageCount();
                    break;
                case 1:
                    EmoticonGridAdapter.applySmallLayout();
                    SimpleEmoticonAdapter.setType(1);
                    pageCount = SimpleEmoticonAdapter.getPageCount();
                    break;
                case 2:
                    EmoticonGridAdapter.applySmallLayout();
                    SimpleEmoticonAdapter.setType(2);
                    pageCount = SimpleEmoticonAdapter.getPageCount();
                    break;
                case 3:
                    EmoticonGridAdapter.applyLargeLayout();
                    EmoticonGridAdapter.setType(1);
                    pageCount = EmoticonGridAdapter.getPageCount();
                    break;
                case 4:
                    EmoticonGridAdapter.applyLargeLayout();
                    EmoticonGridAdapter.setType(3);
                    if (isLastPage) {
                        pageCount = EmoticonGridAdapter.getPageCount();
                    } else {
                        pageCount = 1;
                    }
                    break;
                case 5:
                    EmoticonGridAdapter.applyLargeLayout();
                    EmoticonGridAdapter.setType(2);
                    if (isLastPage) {
                        pageCount = EmoticonGridAdapter.getPageCount();
                    } else {
                        pageCount = 1;
                    }
                    break;
            }
            // Detaching and reattaching makes the pager query getCount again and rebuild its
            // pages. currentType and itemLayoutId are set before the reattach because setupGrid
            // and instantiateItem read them.
            pager.setAdapter(null);
            highlightTab(type);
            itemLayoutId = layoutId;
            this.currentType = type;
            createIndicators(this.pageCount);
            pager.setAdapter(this);
        }
    }

    /**
     * 初始化表情分类按钮
     */
    private void initTabs(Activity activity) {
        buttonsView = activity.findViewById(R.id.buttons_view);
        this.tabViews = new View[6];
        tabViews[0] = buttonsView.findViewById(R.id.small_layout);
        tabViews[1] = buttonsView.findViewById(R.id.emoji_layout);
        tabViews[2] = buttonsView.findViewById(R.id.old_layout);
        tabViews[3] = buttonsView.findViewById(R.id.big_layout);
        tabViews[4] = buttonsView.findViewById(R.id.mht_big_layout);
        tabViews[5] = buttonsView.findViewById(R.id.wx_big_layout);
        ImageView tvWxBigImage = (ImageView) buttonsView.findViewById(R.id.wx_big_image);
        ImageView tvMhtBigImage = (ImageView) buttonsView.findViewById(R.id.mht_big_image);
        // SVIP status picks which icon variant the two big-emoticon tabs show.
        if (Account.checkAccountSvip()) {
            tvWxBigImage.setBackgroundResource(R.drawable.biaoqing_icon04_);
            tvMhtBigImage.setBackgroundResource(R.drawable.mht);
        } else {
            tvWxBigImage.setBackgroundResource(R.drawable.biaoqing_icon04);
            tvMhtBigImage.setBackgroundResource(R.drawable.mht_);
        }

        for (int i = 0; i < 6; i++)
            tabViews[i].setOnClickListener(tabClickListener);
        // Calls the shared listener as if the first tab were tapped, so the first selection takes
        // the same path as a user tap.
        tabClickListener.onClick(tabViews[0]);
    }

    /**
     * 设置gridView中的要显示的内容
     */
    private void setupGrid(GridView view, int page, boolean isLastPage) {
        // Column count follows the category: 7 for types 0 to 2 and 4 for types 3 to 5. Any other
        // currentType leaves the grid untouched.
        switch (currentType) {
            case 0:
                view.setNumColumns(7);
                view.setAdapter(new EmoticonGridAdapter(activity, inputEdit, pager, page, isLastPage));
                break;
            case 1:
            case 2:
                view.setNumColumns(7);
                view.setAdapter(new SimpleEmoticonAdapter(activity, inputEdit, pager, page, isLastPage));
                break;
            case 3:
            case 4:
            case 5:
                view.setNumColumns(4);
                view.setAdapter(new EmoticonGridAdapter(activity, inputEdit, pager, page, isLastPage));
                break;
        }
    }

    // 供同包的监听器切换表情分类
    static void changeCategory(EmoticonPagerAdapter adapter, int type, int layoutId, boolean isLastPage) {
        adapter.switchCategory(type, layoutId, isLastPage);
    }

    /**
     * 创建表情的页码指示器
     */
    private void createIndicators(int num) {
        // The array is always sized to num, but dots are added only for two or more pages, so with
        // one page its single entry stays null.
        indicators = new ImageView[num];
        indicatorGroup.removeAllViews();
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(activity);
                // Converts 14 dp and 2.5 dp to pixels and truncates; at density 1.5 that gives 21
                // px and 3 px.
                int size = (int) (14.0F * ScreenUtils.density);
                int margin = (int) (2.5 * ScreenUtils.density);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                imageView.setPadding(margin, margin, margin, margin);
                indicators[i] = imageView;
                // The first dot starts dark and the rest gray.
                if (i == 0) {
                    indicators[i].setImageResource(R.drawable.bg_oval_black);
                } else {
                    indicators[i].setImageResource(R.drawable.bg_oval_gray);
                }
                indicatorGroup.addView(indicators[i]);
            }
        }
    }

    /**
     * Resets to the first tab, hides the tab bar and scales the container height by 200/230. For
     * example, 460 px times 200 is 92000, and divided by 230 gives 400 px. Each call shrinks the
     * height again.
     */
    public void collapse() {
        tabClickListener.onClick(tabViews[0]);
        buttonsView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = params.height * 200 / 230;
        container.setLayoutParams(params);
    }

    /**
     * The selected tab turns white and the others light gray; an index outside 0 to 5 leaves every
     * tab unselected.
     */
    public void highlightTab(int selected) {
        for (int i = 0; i < this.tabCount; i++) {
            if (i == selected) {
                this.tabViews[i].setSelected(true);
                this.tabViews[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                this.tabViews[i].setSelected(false);
                this.tabViews[i].setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
        }
    }

    public void initPager() {
        pager = (ViewPager) container.findViewById(R.id.view_pager);
        indicatorGroup = (ViewGroup) container.findViewById(R.id.view_group);
        // pageCount is still 0 here, so the pager stays empty until initTabs picks a category.
        pager.setAdapter(this);
        pager.setOnPageChangeListener(pageChangeListener);
        initTabs(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as stale on a data change,
     * so every page is re-instantiated.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) cachedViews.get(position);
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(itemLayoutId, null);
        }
        try {
            // The holder is kept in the view's tag, so each view binds its children only once.
            PageHolder holder = (PageHolder) view.getTag();
            if (holder == null) {
                holder = new PageHolder();
                holder.bindViews(view);
                view.setTag(holder);
            }
            // The page is filled before it is added at index 0 of the pager.
            holder.loadPage(position);
            ((ViewPager) container).addView(view, 0);
        } catch (Exception ex) {
            // NOP
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page's key object is its own view, since instantiateItem returns the view.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

    /**
     * Holds one page's grid or its SVIP upgrade button, depending on the mode at bind time.
     */
    class PageHolder {

        final EmoticonPagerAdapter adapter = EmoticonPagerAdapter.this;

        GridView grid;

        int position;

        TextView svipButton;

        /**
         * In big mode with a type other than 1, only SVIP accounts get a filled grid. The
         * last-page flag is true when position equals pageCount minus 1, so with three pages it
         * marks page 2.
         */
        void loadPage(int position) {
            this.position = position;
            if (EmoticonGridAdapter.isBigMode() && EmoticonGridAdapter.getType() != 1) {
                if (Account.checkAccountSvip()) {
                    setupGrid(grid, position, position == pageCount - 1);
                }
            } else {
                setupGrid(grid, position, position == pageCount - 1);
            }
        }

        /**
         * Uses the same condition as loadPage, so non-SVIP big-mode pages bind only the upgrade
         * button and leave grid null.
         */
        protected void bindViews(View view) {
            if (EmoticonGridAdapter.isBigMode() && EmoticonGridAdapter.getType() != 1) {
                if (Account.checkAccountSvip()) {
                    grid = (GridView) view.findViewById(R.id.grid);
                } else {
                    svipButton = (TextView) view.findViewById(R.id.tobe_svip_button);
                    svipButton.setOnClickListener(new MemberServeClickListener(this));
                }
            } else {
                grid = (GridView) view.findViewById(R.id.grid);
            }
        }
    }

}
