/*
 * Lists the points of one category, taken from the category extra, below a header row that shows
 * the category's icon, title and description. PointTasks.loadLocalList fills PointListAdapter's
 * list through listCallback. Pull gestures go to PointSortDetailListener, and item clicks and
 * header scrolling each have their own listener class. A REFRESH_POINT_LIST event reloads the
 * first page, and onDestroy starts PointSortDetailSaveTask after unregistering from EventBus.
 */
package com.zallarix.lingai.module.point.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.module.point.activity.adapter.PointListAdapter;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class PointSortDetailActivity extends TitleActivity implements OnClickListener {

    LinearLayout headerLayout;
    private ImageView typeIcon;
    private TextView typeName, typeDesc;
    XListView listView;
    PointListAdapter sortAdapter;

    String title;
    private String desc;
    /**
     * Every load asks for pageSize items, 10, starting at offset 0.
     */
    int category, pageSize = 10;
    /**
     * items is the list returned by the adapter's getItems.
     */
    ArrayList items, cachedItems;
    boolean loading = false;

    /**
     * Holds a PointSortDetailRefreshCallback and is given to both loadLocalList calls;
     * refreshCallback holds a PointSortDetailLoadMoreCallback.
     */
    BaseHttpTask listCallback = new PointSortDetailRefreshCallback(this,this);
    BaseHttpTask refreshCallback = new PointSortDetailLoadMoreCallback(this,this);

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        category = intent.getIntExtra("category", -1);
        title = intent.getStringExtra("title");
        desc = intent.getStringExtra("desc");
        titleBar.setTitle("分类", this);
        titleBar.setDefaultLeft();
        titleBar.setRightImage(R.drawable.top_guandian_wirte, this);

        typeName.setText(title);
        typeDesc.setText(desc);
        // Categories 1 to 5 each have an icon. Any other value, including the -1 default, leaves
        // the header icon unset.
        switch (category) {
            case 1:
                typeIcon.setImageResource(R.drawable.icons_tips_01);
                break;
            case 2:
                typeIcon.setImageResource(R.drawable.icons_tips_02);
                break;
            case 3:
                typeIcon.setImageResource(R.drawable.icons_tips_03);
                break;
            case 4:
                typeIcon.setImageResource(R.drawable.icons_tips_04);
                break;
            case 5:
                typeIcon.setImageResource(R.drawable.icons_tips_05);
                break;
        }

        sortAdapter = new PointListAdapter(this, category);
        items = sortAdapter.getItems();
        listView.setAdapter(sortAdapter);
        listView.setNoPageCountLimit(true);
        listView.setDivider(null);
        listView.addHeaderView(headerLayout);
        listView.setPullRefreshEnable(true);
        // Universal Image Loader's PauseOnScrollListener holds back image loading while the list
        // scrolls and while it flings, the two true flags.
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(LingAiApplication.getInstance2().imageLoader, true, true));

        // Time is passed in milliseconds here. The first load passes true, and the reload in
        // onEventMainThread passes false.
        PointTasks.loadLocalList(true, category, 0, pageSize, System.currentTimeMillis(), listCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The header's view tree reports scroll changes to PointSortDetailScrollListener.
        headerLayout.getViewTreeObserver().addOnScrollChangedListener(new PointSortDetailScrollListener(this));

        listView.setOnRefreshListener(new PointSortDetailListener(this));

        listView.setOnItemClickListener(new PointSortDetailItemClickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Inflated without a parent, since initData adds it to the list as a header row.
        headerLayout = (LinearLayout) View.inflate(this,
                R.layout.view_point_sort_title_tips, null);

        typeIcon = (ImageView) headerLayout.findViewById(R.id.iv_sort_type);
        typeName = (TextView) headerLayout.findViewById(R.id.tv_sort_type);
        typeDesc = (TextView) headerLayout.findViewById(R.id.tv_sort_des);

        listView = (XListView) findViewById(R.id.lvi_sort_detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_titlebar:
                Intent intent = new Intent(this, WritePointActivity.class);
                intent.putExtra("category", category);
                // Opens the editor with this category preset, under request code 1.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_point_sort_detail);

    }

    @Override
    protected void onDestroy() {
        // Event delivery stops first, then PointSortDetailSaveTask starts before the base
        // teardown.
        EventBus.getDefault().unregister(this);

        new PointSortDetailSaveTask(this).execute();
        super.onDestroy();
    }

    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.REFRESH_POINT_LIST) {
            PointTasks.loadLocalList(false, category, 0, pageSize, System.currentTimeMillis(), listCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Emoticon animations pause while hidden and resume in onResume.
        EmoticonTextView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }
}
