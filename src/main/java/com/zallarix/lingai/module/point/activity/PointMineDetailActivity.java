/*
 * Shows one of five personal point lists, chosen by the integer type extra: notifications, drafts,
 * published, favorited or joined items. Drafts (type 1) are filled by PointMineDetailLoadTask into
 * PointMineDetailAdapter with pull gestures turned off. Every other type is requested through
 * PointTasks.loadMineDetails, shown by MineDetailAdapter, and hands pull gestures to
 * PointMineDetailListener. EventBus is registered in initListeners and unregistered in onDestroy,
 * and REFRESH_POINT_LIST events reload drafts or published items. Taps open the editor for drafts
 * or the detail screen otherwise, and long presses (not for type 4) open a delete dialog.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.point.activity.adapter.MineDetailAdapter;
import com.zallarix.lingai.module.point.activity.adapter.PointMineDetailAdapter;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointDao;
import com.zallarix.lingai.module.point.model.PointMineDetailItem;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.gif.EmoticonTextView;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class PointMineDetailActivity extends TitleActivity implements OnClickListener,OnItemClickListener,OnItemLongClickListener {


    /** 类型. 0 我的通知 . 1 草稿箱 . 2 我发布的 . 3 我收藏的 . 4 我参与的 **/
    int type;
    /** dao **/
    PointDao pointDao = LingAiApplication.getInstance2().getDao().getPointDao();
    /** 个人信息 **/
    private Account account;

    /**
     * Only one adapter is created per screen: draftAdapter for type 1 and detailAdapter for every
     * other type, so the other one stays null.
     */
    PointMineDetailAdapter draftAdapter;
    MineDetailAdapter detailAdapter;
    /**
     * Each holds the list returned by its adapter's getItems, and onItemClick indexes into it.
     */
    ArrayList detailItems,draftItems;
    /**
     * pageSize is set per type in initData, and type 4 or an unknown type leaves it at 0. The
     * first server load asks for 20 items whatever its value.
     */
    int loadCount,pageSize;
    Dialog dialog;
    XListView listView;
    LinearLayout emptyLayout;
    private TextView emptyText;

    /**
     * Holds a PointMineDetailRefreshCallback and is given to loadMineDetails both for the first
     * page and for REFRESH_POINT_LIST reloads.
     */
    BaseHttpTask listCallback = new PointMineDetailRefreshCallback(this,this);
    /**
     * Holds a PointMineDetailLoadMoreCallback, and refreshCallback holds a
     * PointMineDetailDeleteCallback. Both are built with this activity passed twice, like
     * listCallback.
     */
    BaseHttpTask draftCallback = new PointMineDetailLoadMoreCallback(this,this);
    BaseHttpTask refreshCallback = new PointMineDetailDeleteCallback(this,this);

    /**
     * 转化时间
     * @param points
     * @return
     */
    ArrayList formatPointTimes(ArrayList points) {
        // Sets a readable time description on each Point in place and returns the same list.
        for(int i = 0; i < points.size(); i ++) {
            long time = ((Point)points.get(i)).getTime() ;
            ((Point)points.get(i)).setTimedesc(TimeUtils.formatChineseDate(time));
        }
        return points;
    }

    /**
     * 格式化
     * @param items
     * @return
     */
    final ArrayList formatDetailItems(ArrayList items) {
        // Removes inline photo markers such as [#photo3#] and trims the text. Only a single digit
        // matches, so [#photo12#] stays. Notifications (type 0) then take their time from the
        // comment and other types from the item, multiplied by 1000 (5 becomes 5000) before
        // formatting.
        for(int i = 0; i < items.size(); i ++) {
            ((PointMineDetailItem)items.get(i)).item.content = ((PointMineDetailItem)items.get(i)).item.content.replaceAll("\\[#photo\\d#\\]", "").trim();
            if(type == 0) {
               ((PointMineDetailItem)items.get(i)).timeDesc = TimeUtils.formatChineseDate(((PointMineDetailItem)items.get(i)).comment.time*1000l);
            } else {
                ((PointMineDetailItem)items.get(i)).timeDesc = TimeUtils.formatChineseDate(((PointMineDetailItem)items.get(i)).time*1000l);
            }
        }
        return items;
    }

    /**
     * 加载草稿列表
     */
    private void loadDraftList() {
        // Drafts get neither pull to refresh nor load more. PointMineDetailLoadTask starts after
        // draftItems is bound to the adapter's list.
        draftAdapter = new PointMineDetailAdapter(this);
        listView.setAdapter(draftAdapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        draftItems = draftAdapter.getItems();
        new PointMineDetailLoadTask(this).execute();
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no case below. The title and empty text stay
        // unset, and the screen takes the server branch with type -1.
        type = intent.getIntExtra("type",-1);

        titleBar.setLeftBackImage(this);

        switch(type) {
            case 0:
                titleBar.setTitle("我的通知", this);
                // Only notifications get a right title text, and onClick turns it into the
                // clear-all dialog.
                titleBar.setRightText("清空", this);
                emptyText.setText("你还没有收到任何通知");
                pageSize = 20;
                break;
            case 1:
                titleBar.setTitle("草稿箱", this);
                emptyText.setText("你的草稿箱还是空的");
                pageSize =1;
                break;
            case 2:
                titleBar.setTitle("我发布的", this);
                emptyText.setText("赶快去发布你的话题吧");
                pageSize =1;
                break;
            case 3:
                titleBar.setTitle("我收藏的", this);
                emptyText.setText("赶快去收藏你喜欢的内容吧");
                pageSize =4;
                break;
            case 4:
                titleBar.setTitle("我参与的",this);
                emptyText.setText("赶快去为你喜欢的内容评论点赞吧");
                break;
        }

        if(type == 1) {
            loadDraftList();
        } else {
            detailAdapter = new MineDetailAdapter(this,type);
            detailItems = detailAdapter.getItems();
            listView.setAdapter(detailAdapter);
            listView.setOnRefreshListener(new PointMineDetailListener(this));
            // First page: offset 0, 20 items, and the current time in whole seconds as a string,
            // so 1234567 ms is sent as "1234".
            PointTasks.loadMineDetails(type,0,20,System.currentTimeMillis()/1000 + "",listCallback);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(this);
        // Joined items (type 4) get no long press, so they cannot be deleted from this screen.
        if(type != 4) {
            listView.setOnItemLongClickListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        // Notifications post NOTICE_PAGE_CLOSED on every exit that goes through finish, including
        // the back arrow.
        super.finish();
        if(type == 0) {
            EventBus.getDefault().post(new AppEvent(EventType.NOTICE_PAGE_CLOSED));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        // initData writes to listView and emptyText, so these lookups must have run before it.
        listView = (XListView) findViewById(R.id.listview);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_emptyview);
        emptyText = (TextView) findViewById(R.id.tv_emptyview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                // Only notifications set a result. Its code equals type, 0, which is also the
                // value of Activity.RESULT_CANCELED.
                if(type==0) {
                    setResult(type);
                }
                finish();
                break;
            case R.id.tv_right_titlebar:
                if(type == 0) {
                    // Stored in dialog so onDestroy can dismiss it; confirming runs
                    // PointMineDetailDeleteAllListener.
                    dialog = DialogUtils.showTipsDialog(this, "提示", "你是否要清空所有通知，可长按逐条删除。", "取消", null,  "确定", new PointMineDetailDeleteAllListener(this));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_point_mine_detail);
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the window goes away, then stops event delivery.
        DialogUtils.dismissDialog(dialog);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(AppEvent event) {
        // Only drafts and published lists react. Drafts rerun through PointMineDetailRefreshTask,
        // while published items repeat the first-page request.
        if (event.getCode() == EventType.REFRESH_POINT_LIST) {
            if(type == 1) {
                new PointMineDetailRefreshTask(this).execute();
            } else if(type == 2) {
                PointTasks.loadMineDetails(type,0,20,System.currentTimeMillis()/1000 + "",listCallback);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmoticonTextView.pauseAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmoticonTextView.resumeAnimation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the item index, so position 1 opens draftItems[0].
        if(type == 1) {
            Intent intent = new Intent(this, WritePointActivity.class);
            intent.putExtra("guid", ((Point)draftItems.get(position-1)).getGuid());
            startActivityForResult(intent, 1);
        } else {
            // 普通
            Intent intent = new Intent(this,PointDetailActivity.class);
            PointMineDetailItem detailItem = (PointMineDetailItem)detailItems.get(position-1);
            intent.putExtra("guid",detailItem.item.guid);

            LingAiApplication lingAiApplication = (LingAiApplication) getApplication();
            // The current account id is passed to the detail screen as userId.
            account = LingAiApplication.getAccount();
            intent.putExtra("userId",account.id);

            if(type == 0) {
                // 查看了
                if(((PointMineDetailItem)detailItems.get(position-1)).comment.flag != 4) {
                    ((PointMineDetailItem)detailItems.get(position-1)).comment.flag = 4;
                    detailAdapter.notifyDataSetChanged();
                    PointTasks.updateStatus(detailItem.comment.guid, 21, null);
                }
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog gets the raw list position. Returning true consumes the long press, so
        // onItemClick does not also fire.
        dialog = DialogUtils.showNightChatTipsDialog(this, true, "删除" , false, "", new PointMineDetailItemClickListener(this,position));
        return true;
    }
}
