/*
 * Lists one user's trends in a pull-to-refresh XListView. initData reads the uid, gives the
 * TrendsAdapter an empty list, shows a loading dialog and requests the first page, whose result
 * goes to TrendsLoadCallback; later pages and reloads go through TrendsListRefreshListener. On the
 * signed-in user's own page the right title icon toggles a PublishPopupWindow, and picks made from
 * it come back through onActivityResult to open a publish screen. The EventBus registration in
 * initData is matched by the unregistration in onDestroy, where the dialogs are also closed.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.circle.activity.PublishPhotosTrendActivity;
import com.zallarix.lingai.module.circle.activity.PublishVideoActivity;
import com.zallarix.lingai.module.circle.activity.adapter.TrendsAdapter;
import com.zallarix.lingai.module.circle.activity.view.PublishPopupWindow;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 动态: the trends of one user (extra "uid"), paged by time. On one's own trends the title bar's
 * right icon opens the publish menu (text, photos, video).
 */
public class UserTrendsActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Holds the id of the user whose trends are shown, read from the "uid" extra; it is 0 when the
     * extra is missing.
     */
    int userId;
    int tabType = 0;
    boolean refreshing = true;
    /**
     * Tracks whether the publish popup is open. onClick flips it and swaps the right icon to
     * match, so the next tap on the icon closes the popup.
     */
    boolean menuShown = false;
    XListView listView;
    TrendsAdapter adapter;
    Dialog loadingDialog;
    /**
     * Created on the first opening of the publish menu and reused after that, so it stays null
     * until then; onDestroy checks for this.
     */
    PublishPopupWindow dialog;
    BaseHttpTask callback = new TrendsLoadCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_trends);
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        userId = getIntent().getIntExtra("uid", 0);
        titleBar.setTitle("动态", null);
        titleBar.setLeftBackImage(this);
        if (userId == Account.getAccount().getId()) {
            titleBar.setRightImage(R.drawable.new_user_top01_not, this);
        }
        adapter = new TrendsAdapter(this, 0);
        adapter.setData(new ArrayList());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        EventBus.getDefault().register(this);
        loadingDialog = DialogUtils.showLoadingDialog(this, "正在加载...");
        // Requests the first page with 0 as the third argument and the current time in whole
        // seconds, as a string, as the fourth. For example, 1234567 ms becomes "1234".
        SpaceRequests.startUpdateSpace(userId, tabType, 0, (System.currentTimeMillis() / 1000) + "", callback);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnRefreshListener(new TrendsListRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_titlebar:
                finish();
                break;
            case R.id.iv_right_titlebar:
                if (menuShown) {
                    dialog.dismiss();
                    menuShown = false;
                    titleBar.rightImage.setImageResource(R.drawable.new_user_top01_not);
                } else {
                    if (dialog == null) {
                        dialog = new PublishPopupWindow(this, new TrendsPublishMenuClickListener(this));
                    }
                    dialog.show(titleBar);
                    menuShown = true;
                    titleBar.rightImage.setImageResource(R.drawable.new_user_top01);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, before data is read, so a null data Intent is
        // never touched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For request code 1002, the selected paths go to PublishPhotosTrendActivity as
        // "picPaths"; nothing opens when no paths come back.
        if (requestCode == 1002) {
            ArrayList<String> paths = LocalImageBucketActivity.extractSelectedPaths(resultCode, data);
            if (paths != null) {
                Intent intent = new Intent(this, PublishPhotosTrendActivity.class);
                intent.putStringArrayListExtra("picPaths", paths);
                startActivity(intent);
            }
        } else if (requestCode == 1001) {
            // For request code 1001, every extra of the returned Intent is handed unchanged to
            // PublishVideoActivity.
            Intent intent = new Intent(this, PublishVideoActivity.class);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    /** a comment count posted for a trend (from its detail) redraws its card; a published trend reloads the list, as a pull-down does */
    public void onEventMainThread(AppEvent event) {
        if (event.getCode() == EventType.TRENDS_COMMENT_COUNT) {
            // The event data is cast to int[] and handed to the adapter as it is.
            adapter.setCommentCount((int[]) event.getData());
        } else if (event.getCode() == EventType.TRENDS_ADDED) {
            // A new listener instance is built for each event instead of reusing the one set in
            // initListeners.
            new TrendsListRefreshListener(this).onRefresh(listView);
        }
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(loadingDialog);
        if (dialog != null) {
            dialog.dismiss();
        }
        adapter.dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
