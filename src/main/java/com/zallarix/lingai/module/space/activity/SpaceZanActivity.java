/*
 * Shows a two-tab list of praise entries: tab 1 lists entries for the current user's space, tab 2
 * lists the user's own. tabType holds the selected tab; each tab click sets it, recolours both
 * tabs and calls loadPraiseList, which hides the list behind a loading view and sends a request
 * whose boolean is true only for tab 1. Results go to praiseCallback, and pull-to-refresh goes
 * through SpaceZanRefreshListener, as loading more pages is switched off.
 */
package com.zallarix.lingai.module.space.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.space.activity.adapter.ZanAdapter;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.skin.Skin;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

public class SpaceZanActivity extends TitleActivity implements View.OnClickListener {
    private RelativeLayout praiseMeLayout;
    private TextView leftTabText;
    private View leftTabIndicator;
    private RelativeLayout myPraiseLayout;
    private TextView rightTabText;
    private View rightTabIndicator;
    XListView praiseListView;
    LinearLayout loadingLayout;
    /**
     * Set only in applySkin; updateTabColors reads it, so a skin change shows on the tabs at the
     * next tab switch.
     */
    private int selectedTabColor;

    ArrayList praiseList = new ArrayList();
    ZanAdapter praiseAdapter = null;
    private int tabType = 1;// 1 赞我的 2我赞的

    BaseHttpTask praiseCallback = new SpaceZanDataCallback(this, this);


    /**
     * Shows the loading view and hides the list before the request, so stale rows are not visible
     * while the other tab loads.
     */
    final void loadPraiseList() {
        loadingLayout.setVisibility(View.VISIBLE);
        praiseListView.setVisibility(View.GONE);
        SpaceRequests.startToggle(this, 16, tabType == 1, praiseCallback);
    }

    /**
     * The selected tab gets the skin colour for both its text and its indicator; the other tab
     * gets black text and a white indicator.
     */
    private void updateTabColors() {
        leftTabText.setTextColor(tabType == 1 ? selectedTabColor : Color.BLACK);
        leftTabIndicator.setBackgroundColor(tabType == 1 ? selectedTabColor : Color.WHITE);
        rightTabText.setTextColor(tabType != 1 ? selectedTabColor : Color.BLACK);
        rightTabIndicator.setBackgroundColor(tabType != 1 ? selectedTabColor : Color.WHITE);
    }

    @Override
    public void applySkin(Skin skin) {
        super.applySkin(skin);
        selectedTabColor = skin.themeColor;
    }

    @Override
    protected void initData() {
        super.initData();
        LingAiApplication app = (LingAiApplication) getApplication();
        LingAiApplication.getAccount();
        praiseAdapter = new ZanAdapter(this);
        praiseListView.setAdapter(praiseAdapter);
        updateTabColors();
        loadPraiseList();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        leftTabIndicator.setOnClickListener(this);
        rightTabIndicator.setOnClickListener(this);
        praiseMeLayout.setOnClickListener(this);
        myPraiseLayout.setOnClickListener(this);
        // Pull-to-load-more is disabled, so the list can only be reloaded from the top.
        praiseListView.setPullLoadEnable(false);
        praiseListView.setOnRefreshListener(new SpaceZanRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_space_zan_list);
    }

    @Override
    protected void findViews() {
        super.findViews();
        titleBar.setTitle("空间赞", this);
        titleBar.showBackButton();
        praiseMeLayout = (RelativeLayout) findViewById(R.id.zanwo_view);
        leftTabText = (TextView) findViewById(R.id.left_text);
        leftTabIndicator = findViewById(R.id.left_view);
        myPraiseLayout = (RelativeLayout) findViewById(R.id.wozan_view);
        rightTabText = (TextView) findViewById(R.id.right_text);
        rightTabIndicator = findViewById(R.id.right_view);
        praiseListView = (XListView) findViewById(R.id.listview);
        loadingLayout = (LinearLayout) findViewById(R.id.view_listview_loading);
    }

    /**
     * Clicking the tab that is already selected still reloads it; clicks on the two indicator
     * views fall to the default branch and change nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zanwo_view:
                tabType = 1;
                updateTabColors();
                loadPraiseList();
                break;
            case R.id.wozan_view:
                tabType = 2;
                updateTabColors();
                loadPraiseList();
                break;
            default:
                break;
        }
    }
}
