/*
 * Builds the point home screen: a ViewPager of three pages (a point list, a sort list and a
 * personal menu) under three tabs whose colours follow the skin's theme colour. initView finds the
 * tabs and the pager. initData inflates the pages, attaches the adapters and starts three
 * requests: the sort list, the local point list and the personal data. initListeners wires the
 * tabs, the pager, the list gestures and the EventBus. Results come back through callback objects
 * created in field initialisers, and events reload the list, reapply the skin or reload the
 * personal data.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.module.common.prefs.AccountPrefs;
import com.zallarix.lingai.module.point.activity.adapter.PointListAdapter;
import com.zallarix.lingai.module.point.activity.adapter.PointPagerAdapter;
import com.zallarix.lingai.module.point.activity.adapter.PointSortAdapter;
import com.zallarix.lingai.module.point.model.PointMineData;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 观点界面
 */
public class PointFragment extends TitleFragment implements View.OnClickListener {

    XListView listView;
    ArrayList listData;
    ArrayList pointHolder;
    PointListAdapter listAdapter;
    PointMineData mineData;

    ArrayList extraData;
    /**
     * The points of the first cache load, deleted from the database before the shown list is saved.
     */
    ArrayList cachedPoints = new ArrayList();
    boolean cacheLoaded = false;

    private View page1View;
    private View page2View;
    private View page3View;

    PointSortAdapter mineAdapter;
    XListView secondListView;
    private LinearLayout rootLayout;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private View tab1Indicator;
    private View tab2Indicator;
    private View tab3Indicator;
    private RelativeLayout tab1Layout;//标签布局
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;
    private RelativeLayout informLayout;//通知
    private ImageView redTipsView;//通知小红点
    private RelativeLayout draftLayout;//草稿箱
    private RelativeLayout pubLayout;//已发布
    private RelativeLayout collectLayout;//收藏
    private RelativeLayout participationLayout;//参与

    /**
     * Filled in tab order, so each pager position equals the tab index used by onClick and
     * updateTabs.
     */
    private List pageViews;
    private ViewPager pager;
    /**
     * Set from skin.themeColor in applySkin and used for the selected tab's text and indicator.
     */
    private int selectedColor;
    private int unselectedColor = Color.parseColor("#333333");
    /**
     * Index 0 to 2 of the current tab, read by updateTabs and updateRedTips; it starts on the
     * first page.
     */
    int currentTab = 0;
    /**
     * Number of points asked for by each loadLocalList request.
     */
    int pageSize = 20;
    private ImageView mineRedTips;
    boolean isLoading = false;


    /**
     * Paints the chosen tab's text and indicator in selectedColor and the other two in dark grey
     * text with white indicators; any index outside 0 to 2 changes nothing. Choosing the third tab
     * also hides its red dot.
     */
    void updateTabs(int currentTab) {
        switch (currentTab) {
            case 0:
                tab1Text.setTextColor(selectedColor);
                tab2Text.setTextColor(unselectedColor);
                tab3Text.setTextColor(unselectedColor);

                tab1Indicator.setBackgroundColor(selectedColor);
                tab2Indicator.setBackgroundColor(Color.WHITE);
                tab3Indicator.setBackgroundColor(Color.WHITE);
                break;
            case 1:
                tab1Text.setTextColor(unselectedColor);
                tab2Text.setTextColor(selectedColor);
                tab3Text.setTextColor(unselectedColor);

                tab1Indicator.setBackgroundColor(Color.WHITE);
                tab2Indicator.setBackgroundColor(selectedColor);
                tab3Indicator.setBackgroundColor(Color.WHITE);
                break;
            case 2:
                tab1Text.setTextColor(unselectedColor);
                tab2Text.setTextColor(unselectedColor);
                tab3Text.setTextColor(selectedColor);

                tab1Indicator.setBackgroundColor(Color.WHITE);
                tab2Indicator.setBackgroundColor(Color.WHITE);
                tab3Indicator.setBackgroundColor(selectedColor);
                if (mineRedTips.isShown()) {
                    mineRedTips.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A positive noticenew shows the dot on the notice row and, unless the third tab is current,
     * on that tab too; zero or less hides both. For example, noticenew 3 while on tab 0 shows both
     * dots.
     */
    void updateRedTips(PointMineData mLast) {
        if (mLast.noticenew > 0) {
            redTipsView.setVisibility(View.VISIBLE);
            if (currentTab != 2) {
                mineRedTips.setVisibility(View.VISIBLE);
            }
        } else {
            redTipsView.setVisibility(View.GONE);
            mineRedTips.setVisibility(View.GONE);
        }
    }

    private void bindListView(View page1View) {
        listView = (XListView) page1View.findViewById(R.id.listview);
    }

    /**
     * The first two pages inflate the same layout, so each R.id.listview lookup is scoped to its
     * own page view to get two separate lists.
     */
    private void bindSecondListView(View page2View) {
        rootLayout = (LinearLayout) page2View.findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.WHITE);
        secondListView = (XListView) page2View.findViewById(R.id.listview);
    }

    private void bindMineViews(View page3View) {
        informLayout = (RelativeLayout) page3View.findViewById(R.id.rl_inform);
        redTipsView = (ImageView) page3View.findViewById(R.id.iv_red_tips);
        draftLayout = (RelativeLayout) page3View.findViewById(R.id.rl_draft);
        pubLayout = (RelativeLayout) page3View.findViewById(R.id.rl_pub);
        collectLayout = (RelativeLayout) page3View.findViewById(R.id.rl_collect);
        participationLayout = (RelativeLayout) page3View.findViewById(R.id.rl_participation);
    }

    /**
     * The tab views are found before super.initView; titleBar is used only after that call.
     */
    @Override
    protected void initView(View contentView) {
        tab1Layout = (RelativeLayout) contentView.findViewById(R.id.rl_tab1);
        tab2Layout = (RelativeLayout) contentView.findViewById(R.id.rl_tab2);
        tab3Layout = (RelativeLayout) contentView.findViewById(R.id.rl_tab3);

        tab1Text = (TextView) contentView.findViewById(R.id.tv_tab1);
        tab2Text = (TextView) contentView.findViewById(R.id.tv_tab2);
        tab3Text = (TextView) contentView.findViewById(R.id.tv_tab3);

        tab1Indicator = contentView.findViewById(R.id.v_tab1);
        tab2Indicator = contentView.findViewById(R.id.v_tab2);
        tab3Indicator = contentView.findViewById(R.id.v_tab3);
        super.initView(contentView);

        titleBar.setTitleText("观点", null);
        titleBar.setRightImage(R.drawable.top_guandian_wirte, this);

        mineRedTips = (ImageView) contentView.findViewById(R.id.iv_mine_red_tips);

        pager = (ViewPager) contentView.findViewById(R.id.vPager);
    }


    /**
     * Stores the theme colour and repaints the tabs at once, so a skin change shows without
     * switching tabs.
     */
    @Override
    public void applySkin(Skin skin) {
        super.applySkin(skin);
        selectedColor = skin.themeColor;
        updateTabs(currentTab);
    }

    @Override
    protected void initData() {
        super.initData();
        pageViews = new ArrayList();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        page1View = inflater.inflate(R.layout.activity_point_listview, null);
        page2View = inflater.inflate(R.layout.activity_point_listview, null);
        page3View = inflater.inflate(R.layout.activity_point_mine, null);
        pageViews.add(page1View);
        pageViews.add(page2View);
        pageViews.add(page3View);

        bindListView(page1View);
        bindSecondListView(page2View);
        bindMineViews(page3View);

        // The pager is moved to currentTab and the tabs are painted before the lists are set up.
        pager.setAdapter(new PointPagerAdapter(pageViews));
        pager.setCurrentItem(currentTab);
        updateTabs(currentTab);

        listAdapter = new PointListAdapter(getActivity(), 0);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter);
        // Universal Image Loader pauses image loading while this list scrolls and while it flings,
        // since both flags are true.
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(LingAiApplication.getInstance2().imageLoader, true, true));
        listData = listAdapter.getItems();

        mineAdapter = new PointSortAdapter(getActivity());
        secondListView.setAdapter(mineAdapter);
        secondListView.setDividerHeight(0);
        // The sort list only supports pull to refresh, not loading more.
        secondListView.setPullLoadEnable(false);
        secondListView.setPullRefreshEnable(true);

        // These three requests do not depend on each other. The local list starts at offset 0 with
        // the current time in seconds and flag true, where the event handler passes false.
        PointTasks.loadSortList(sortCallback);
        PointTasks.loadLocalList(true, 0, 0, pageSize, System.currentTimeMillis() / 1000L,
                pointListCallback);
        PointTasks.loadMine(mineCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);

        informLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        pubLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        participationLayout.setOnClickListener(this);

        // The first list allows pulling both ways with no page count limit; each list's item taps
        // go to its own listener built with this fragment.
        pager.setOnPageChangeListener(new PagerChangeListener(this));
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setNoPageCountLimit(true);
        listView.setOnRefreshListener(new PointListRefreshListener(this));
        listView.setOnItemClickListener(new PointItemClickListener(this));
        secondListView.setOnRefreshListener(new PointTopicRefreshListener(this));
        secondListView.setOnItemClickListener(new PointSortItemClickListener(this));
        // Registered at the end of initListeners and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The five menu rows each open PointMineDetailActivity with a type: notices 0, drafts
            // 1, published 2, collected 3, participation 4.
            case R.id.rl_inform: {
                Intent intent = new Intent(getActivity(), PointMineDetailActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            }
            case R.id.rl_draft: {
                Intent intent = new Intent(getActivity(), PointMineDetailActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            }
            case R.id.rl_pub: {
                Intent intent = new Intent(getActivity(), PointMineDetailActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.rl_collect: {
                Intent intent = new Intent(getActivity(), PointMineDetailActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }
            case R.id.rl_participation: {
                Intent intent = new Intent(getActivity(), PointMineDetailActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            }
            // Tab taps only move the pager.
            case R.id.rl_tab1: {
                pager.setCurrentItem(0);
                break;
            }
            case R.id.rl_tab2: {
                pager.setCurrentItem(1);
                break;
            }
            case R.id.rl_tab3: {
                pager.setCurrentItem(2);
                break;
            }
            case R.id.iv_right_titlebar: {
                Intent intent = new Intent(getActivity(), WritePointActivity.class);
                // The preference stored under the key "true" is empty only until the first tap.
                // That tap asks the writing screen to show its tips and stores "false", so the
                // tips appear once. The screen is opened with request code 1.
                if (TextUtils.isEmpty(AccountPrefs.getStoredValue("true"))) {
                    intent.putExtra("to_show_write_point_tips", true);
                    AccountPrefs.storeValue("true", "false");
                }
                this.startActivityForResult(intent, 1);
                break;
            }
        }
    }

    /**
     * Built in field initialisers; each takes this fragment as both constructor arguments.
     */
    BaseHttpTask pointListCallback = new PointListCallback(this, PointFragment.this);
    BaseHttpTask mineCallback = new PointMineCallback(this, PointFragment.this);
    BaseHttpTask hotCallback = new PointFragmentCallback(this, PointFragment.this);
    BaseHttpTask sortCallback = new PointSortCallback(this, PointFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view from the fragment_point layout.
        return createView(inflater, R.layout.fragment_point);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Starts SavePointsTask with this fragment before super.onDestroy runs.
        new SavePointsTask(this).execute();
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. A list change reloads the first page, a skin change
     * applies the event's data as a Skin, and a personal-data change reloads that data; other
     * codes are ignored.
     */
    public void onEventMainThread(AppEvent event) {
        int eventCode = event.getCode();
        if (eventCode == EventType.POINT_LIST_CHANGED) {
            // Reloads the first page (flag 0, as a refresh), with the current time in seconds.
            PointTasks.loadLocalList(false, 0, 0, pageSize, System.currentTimeMillis() / 1000L, pointListCallback);

        } else if (eventCode == EventType.SKIN_CHANGED) {//换肤同步
            applySkin((Skin) event.getData());
        } else if (eventCode == EventType.POINT_MINE_CHANGED) {
            PointTasks.loadMine(mineCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
