/*
 * Lists users near the device's location, obtained through the AMap location SDK. initData resets
 * to non-history mode, attaches MeetAdapter and calls startLocation, which also posts a 10-second
 * timeout task on a Handler. On a usable fix, onLocationChanged cancels the timeout, stores the
 * coordinates and loads nearby users; the results are delivered to MeetDataCallback holding this
 * activity. In history mode the load passes mode 1 together with the geo and time values of the
 * last listed item, while normal mode passes 0 and -1 placeholders. A failed fix shows a tip in
 * history mode and the error layout otherwise.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.OncePerDayToast;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.activity.adapter.MeetAdapter;
import com.zallarix.lingai.module.find.model.MeetModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.List;

/**
 * 遇见
 */
public class MeetActivity extends TitleActivity implements View.OnClickListener,
        com.amap.api.location.AMapLocationListener {

    TextView errorText;
    View errorLayout;
    XListView listView;
    MeetAdapter meetAdapter;

    // 当前是否处于历史模式
    boolean historyMode;
    private Account account;
    private Dialog dialog;
    double prevLatitude = -1;
    double prevLongitude = -1;

    // 用户当前位置
    double lastLatitude = -1;
    double lastLongitude = -1;

    private double latitude = 0;
    private double longitude = 0;

    com.amap.api.location.LocationManagerProxy locationClient = null;

    ErrorToaster requestListener = new MeetDataCallback(this, this);

    // 是否已定位成功
    boolean locationFound = false;

    /**
     * Posted by startLocation and removed as soon as a usable fix arrives.
     */
    Runnable timeoutTask = new LocationTimeoutRunnable(this);

    private void reportMeetView() {
        OncePerDayToast.showOncePerDay("MeetActivity","uv_meet");
    }

    private Handler handler = new Handler(); // 用于处理定位超时

    /**
     * The timeout is posted before updates are requested, so even an immediate callback finds it
     * and can remove it. The values 60 000 ms and 5000.0 are passed as the time and distance
     * arguments.
     */
    final void startLocation() {// 开启定位
        locationClient = com.amap.api.location.LocationManagerProxy.getInstance((Activity) this);
        handler.postDelayed(timeoutTask, 10 * 1000);
        locationClient.requestLocationData("lbs", 60 * 1000, 5000.0F, this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix counts as failed when it is null or when both coordinates are exactly 0.0; a fix
        // with only one zero coordinate is accepted.
        if ((location != null)
                && ((location.getLatitude() != 0.0D) || (location.getLongitude() != 0.0D))) {// 如果定位成功
            locationFound = true;
            handler.removeCallbacks(timeoutTask);
            latitude =  location.getLatitude();
            longitude = location.getLongitude();
            lastLatitude = latitude;
            lastLongitude = longitude;
            // In history mode an empty list ends here without a request, because there is no last
            // item to take geo and time from.
            if (historyMode) {// 历史模式下
                List<MeetModel> dataList = meetAdapter.getItems();
                int size = dataList.size();
                if ((dataList == null)
                        || (size == 0)) {
                    return;
                }
                MeetModel model = dataList.get(size - 1);

                FindTaskLauncher.loadNearbyUsers(latitude, longitude, 1,
                        model.geo, model.time, requestListener);

            } else {
                FindTaskLauncher.loadNearbyUsers(latitude, longitude, 0, -1L, -1.0,
                        requestListener);
            }
        } else {
            locationFound = false;
            if (historyMode) {
                showTip("重新获取位置失败");
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText("获取位置失败");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("遇见", this);
        titleBar.show();
        titleBar.setRightText("标签匹配", this);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        historyMode = false;
        LingAiApplication.getInstance2();
        account = LingAiApplication.getAccount();
        meetAdapter = new MeetAdapter(this);
        listView.setAdapter(meetAdapter);
        startLocation();
        reportMeetView();
    }

    @Override
    protected void initListeners() {
        listView.setOnRefreshListener(new MeetRefreshListener(this));
    }

    @Override
    protected void findViews() {
        super.findViews();
        listView = (XListView) findViewById(R.id.listview);
        errorLayout = findViewById(R.id.meeting_error_layout);
        errorText = (TextView) findViewById(R.id.meeting_error_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_titlebar:
                startActivity(new Intent(this, LabelMatchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_meet);
    }

    /**
     * The dialogs are dismissed before super.onDestroy. Updates are removed before destroy, and
     * the field is cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog(dialog);
        if (meetAdapter != null) {
            meetAdapter.dismissDialog();
        }
        super.onDestroy();
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
    }

}
