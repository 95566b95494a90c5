/*
 * Shows the trends feed with an ad pager as the list header. Requests go through CircleApi with
 * trendsType, onlineOnly and a time cursor, and trendsCallback applies each result. The shared
 * refreshing flag tells the callback whether to replace or extend the adapter's list. Changing the
 * filter builds a new TrendsAdapter and refreshes, and AppEvents from the EventBus trigger
 * refreshes or comment-count updates. Picked photos and recorded videos return through
 * onActivityResult under 1002 and 1001 and open the matching publish screen.
 */
package com.zallarix.lingai.module.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zallarix.ffmpeg.FFmpegRecorderActivity;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleFragment;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.activity.adapter.CircleAdvertisementAdapter;
import com.zallarix.lingai.module.circle.activity.adapter.TrendsAdapter;
import com.zallarix.lingai.module.circle.activity.view.LingaiAdvertiseViewPager;
import com.zallarix.lingai.module.circle.activity.view.PublishPopupWindow;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 动态: the trends feed under the ad banner. A tap on the title opens the filter (newest or hot
 * trends, online users only); the right icon opens the publish menu (text, photos, video).
 */
public class LingaiCircleFragment extends TitleFragment implements View.OnClickListener, XListView.XListViewListener {

    /** trends list types: newest, and hot (ordered by hot value) */
    static final int TYPE_NEWEST = 0;
    static final int TYPE_HOT = 5;

    XListView listView;
    LingaiAdvertiseViewPager adPager;
    View filterLayout;
    TextView newestText;
    TextView hotText;
    TextView onlineText;
    TrendsAdapter adapter;
    /**
     * Built on the first tap of the right icon and then reused.
     */
    PublishPopupWindow publishWindow;

    /**
     * Sent as the list type to both CircleApi and TrendsAdapter; only TYPE_NEWEST or TYPE_HOT are
     * set here.
     */
    int trendsType = TYPE_NEWEST;
    /**
     * Sent as 1 or 0 to ask for online users' trends only.
     */
    boolean onlineOnly = false;
    /** set by a refresh, cleared by a load of older trends: the result replaces or extends the list */
    boolean refreshing = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, R.layout.fragment_circle);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        titleBar.setTitle("动态", this);
        titleBar.setRightImage(R.drawable.new_user_top01_not, this);
        listView = (XListView) contentView.findViewById(R.id.listview);
        filterLayout = contentView.findViewById(R.id.filter_layout);
        newestText = (TextView) contentView.findViewById(R.id.filter_newest_text);
        hotText = (TextView) contentView.findViewById(R.id.filter_hot_text);
        onlineText = (TextView) contentView.findViewById(R.id.filter_online_text);
        adPager = new LingaiAdvertiseViewPager(getActivity());
        // The header is 3/10 of the screen width tall: 324 px on a 1080 px screen.
        adPager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getScreenWidth() * 3 / 10));
        // Stays hidden until adCallback receives at least one ad.
        adPager.setVisibility(View.GONE);
        listView.addHeaderView(adPager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so events stop reaching the fragment once
        // it is destroyed.
        EventBus.getDefault().register(this);
        adapter = new TrendsAdapter(getActivity(), trendsType);
        // Starts empty so the list works before any page arrives.
        adapter.setData(new ArrayList());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        showFilterState();
        // The first load reads the cache, so a cached page can show before the server answers.
        loadTrends(true, true);
        CircleApi.loadAdvertisements(adCallback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(this);
        newestText.setOnClickListener(this);
        hotText.setOnClickListener(this);
        onlineText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    /**
     * A refresh asks for the newest page (flag 2, cached for the next start); otherwise the page
     * before the last shown trend (flag 1).
     */
    void loadTrends(boolean refresh, boolean readCache) {
        // Set before the request so both callbacks know how to apply the result. When a refresh
        // and a load-more overlap, the later call's value governs both answers.
        refreshing = refresh;
        // The long division happens first, so the cursor is whole seconds: 12345 ms gives 12.0.
        double time = System.currentTimeMillis() / 1000;
        int flag = 2;
        if (!refresh) {
            // The adapter counts one row (the empty view) when it holds no trends.
            List trends = adapter.getItems();
            // With nothing shown there is no cursor, so the load-more indicator is stopped and no
            // request is made.
            if (trends == null || trends.isEmpty()) {
                listView.stopLoadMore();
                return;
            }
            // The cursor is the time of the oldest trend shown, which is the list's last item.
            time = ((TrendsModel) trends.get(trends.size() - 1)).time;
            flag = 1;
        }
        // Pages hold 20 trends, and the online filter goes as 1 or 0.
        CircleApi.loadTrendsList(readCache, trendsType, 0, 0, onlineOnly ? 1 : 0, flag, 20, time, trendsCallback);
    }

    @Override
    public void onRefresh(XListView view) {
        // Pull-to-refresh skips the cache and asks the server directly.
        loadTrends(true, false);
    }

    @Override
    public void onLoadMore(XListView view) {
        // Pulling up loads older trends, never from the cache.
        loadTrends(false, false);
    }

    /**
     * Closes the filter if it is open; Back is then consumed.
     */
    public boolean hideFilter() {
        // The null check covers calls made before initView has run.
        if (filterLayout != null && filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void showFilterState() {
        newestText.setSelected(trendsType == TYPE_NEWEST);
        hotText.setSelected(trendsType == TYPE_HOT);
        onlineText.setSelected(onlineOnly);
    }

    private void applyFilter(int type, boolean online) {
        trendsType = type;
        onlineOnly = online;
        showFilterState();
        hideFilter();
        // A new adapter is needed because the list type is fixed when the adapter is built; this
        // also drops the old rows before the reload.
        adapter = new TrendsAdapter(getActivity(), trendsType);
        adapter.setData(new ArrayList());
        listView.setAdapter(adapter);
        // Reads the cache again, so cached trends can show first.
        loadTrends(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_titlebar:
                // Tapping the title toggles the filter panel.
                filterLayout.setVisibility(filterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_right_titlebar:
                if (publishWindow == null) {
                    publishWindow = new PublishPopupWindow(getActivity(), this);
                }
                if (publishWindow.isShowing()) {
                    // A second tap on the right icon closes the open menu.
                    publishWindow.dismissWithAnimation();
                } else {
                    publishWindow.show(titleBar);
                }
                break;
            case R.id.filter_newest_text:
                // Keeps the online choice and changes only the list type.
                applyFilter(TYPE_NEWEST, onlineOnly);
                break;
            case R.id.filter_hot_text:
                applyFilter(TYPE_HOT, onlineOnly);
                break;
            case R.id.filter_online_text:
                // Toggles online-only and keeps the list type.
                applyFilter(trendsType, !onlineOnly);
                break;
            case R.id.filter_layout:
                hideFilter();
                break;
            case R.id.view_pub_word:
                // The publish menu is closed before the next screen opens.
                publishWindow.dismiss();
                startActivity(new Intent(getActivity(), PublishTextTrendActivity.class));
                break;
            case R.id.view_pub_photo:
                publishWindow.dismiss();
                // At most 9 photos; the result comes back under 1002.
                startActivityForResult(LocalImageBucketActivity.createIntent(getActivity(), 9), 1002);
                break;
            case R.id.view_pub_video:
                publishWindow.dismiss();
                // The recorded video comes back under 1001.
                startActivityForResult(FFmpegRecorderActivity.createIntent(getActivity()), 1001);
                break;
            default:
                // Any other click closes the publish menu, if it has been created.
                if (publishWindow != null) {
                    publishWindow.dismissWithAnimation();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker or recorder does nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1002) {
            ArrayList<String> paths = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
            if (paths != null) {
                Intent intent = new Intent(getActivity(), PublishPhotosTrendActivity.class);
                // PublishPhotosTrendActivity reads this same "picPaths" key, so the two names must
                // match.
                intent.putStringArrayListExtra("picPaths", paths);
                startActivity(intent);
            }
        } else if (requestCode == 1001) {
            Intent intent = new Intent(getActivity(), PublishVideoActivity.class);
            // All extras of the recorder's result are handed on unchanged to PublishVideoActivity.
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so views can be touched here.
     */
    public void onEventMainThread(AppEvent event) {
        int code = event.getCode();
        // Because EventType has aliases, events posted as E also match here.
        if (code == EventType.CIRCLE_REFRESH || code == EventType.TRENDS_ADDED || code == EventType.TRENDS_DELETED) {
            // Scrolls to the top so the refreshed first page is in view.
            listView.setSelection(0);
            loadTrends(true, false);
        } else if (code == EventType.TRENDS_COMMENT_COUNT) {
            // The event's data must be an int[]; any other type throws ClassCastException.
            adapter.setCommentCount((int[]) event.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed; onPause stops it.
        adPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        adPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (publishWindow != null) {
            publishWindow.dismiss();
        }
        if (adapter != null) {
            adapter.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * The cached newest page arrives first (produced), then the server's page.
     */
    ErrorToaster trendsCallback = new ErrorToaster<ArrayList>(this) {
        @Override
        public void onTaskCompleted(FlagTask task, ArrayList cached) {
            // The cached page is applied only while a refresh is the latest request, so a
            // load-more in progress is not replaced by it.
            if (cached != null && refreshing) {
                adapter.setData(cached);
            }
        }

        @Override
        public void onTaskCompleted(Task task, HttpResponse2<ArrayList> response) {
            ArrayList trends = response.getBody();
            // A missing body counts as an empty page.
            if (trends == null) {
                trends = new ArrayList();
            }
            // An empty page turns off load-more; a later non-empty answer turns it back on.
            listView.setPullLoadEnable(trends.size() > 0);
            // A refresh replaces the list and ends the pull-down indicator; a load-more appends
            // and ends the pull-up indicator.
            if (refreshing) {
                adapter.setData(trends);
                listView.stopRefresh();
            } else {
                adapter.appendData(trends);
                listView.stopLoadMore();
            }
        }

        @Override
        public void onTaskFailed(Task task, Exception e) {
            // Both indicators are stopped because the failed request could have been either kind;
            // the error then goes on to ErrorToaster.
            listView.stopRefresh();
            listView.stopLoadMore();
            super.onTaskFailed(task, e);
        }
    };

    ErrorToaster adCallback = new ErrorToaster<ArrayList>(this) {
        @Override
        public void onTaskCompleted(Task task, HttpResponse2<ArrayList> response) {
            ArrayList ads = response.getBody();
            // Only a non-empty ad list reveals the header pager.
            if (ads != null && ads.size() > 0) {
                adPager.setAdapter(new CircleAdvertisementAdapter(getActivity(), ads));
                adPager.setVisibility(View.VISIBLE);
                adPager.startAutoScroll();
            }
        }

        // Ad failures are dropped without passing them to ErrorToaster, so the pager simply stays
        // hidden.
        @Override
        public void onTaskFailed(Task task, Exception e) {
        }
    };
}
