/*
 * Launch screen that starts several startup requests and then forwards to the ad, login or home
 * screen. initData starts the start-ad request, a startup task, an update check, the auto-login
 * task and an ad preload. tryStartActivity waits on two flags: startReady, which is set one second
 * after scheduleStart, and dataReady. When both are true it picks the next screen from startAd and
 * account, then finishes itself. DownloadClickListener offers the update download through
 * UpdateDownloader with downloadCallback.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.update.UpdateInfo;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.model.StartAd;
import com.zallarix.lingai.module.reglogin.request.AutoLoginTask;
import com.zallarix.lingai.module.reglogin.request.RegLoginTaskLauncher;
import com.zallarix.lingai.module.space.setting.update.UpdateDownloader;
import com.zallarix.stats.Analytics;

/**
 * 启动加载页面
 */
public class LoadingActivity extends BaseActivity {

    /**
     * Its status and image decide whether the ad screen comes next.
     */
    StartAd startAd = new StartAd();
    /**
     * Both flags must be true before tryStartActivity moves on; startReady marks that the minimum
     * display time has passed.
     */
    boolean startReady = false;
    boolean dataReady = false;
    /**
     * Null when no signed-in account is known, which leads to the login screen.
     */
    Account account = null;

    Dialog loadingDialog;

    private void preloadAd() {
        new PreloadAdTask(this).execute(new Void[0]);
    }

    private void loadConfig() {
        AutoLoginTask task = new AutoLoginTask();
        task.setTaskListener(new AutoLoginListener(this));
        LingAiApplication.getInstance2().getTaskExecutor().execute(task);
    }

    public void scheduleStart() {
        // The one-second delay keeps this screen up for at least that long, even if data arrives
        // first.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                startReady = true;
                tryStartActivity();
            }
        }, 1000);
    }

    final void tryStartActivity() {
        LogHelper.info("tryTostartActivity", "test= " + dataReady + " " + startReady);

        // Whichever flag is set second lets the launch go ahead; calls made while either flag is
        // false do nothing.
        if (dataReady && startReady) {
            LogHelper.info("tryTostartActivity", "lastAccount= " + account + " " + dataReady + " " + startReady);
            Intent intent;
            // The ad screen is used only when the status is 1 and an image URL is present. It
            // receives type 1 when no account is known, and typeHome otherwise.
            if ((startAd.status == 1) && !TextUtils.isEmpty(startAd.image)) {
                intent = new Intent(LoadingActivity.this, LoginAdActivity.class);
                intent.putExtra("adImageUrl", startAd.image);
                if (account == null) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", LoginAdActivity.typeHome);
                }
            } else {
                if (account == null) {
                    intent = LoginActivity.createIntent(this);
                } else {
                    intent = HomeActivity.createIntent(this);
                }
            }
            startActivity(intent);
            // Removes this screen so pressing back from the next screen does not return to it.
            finish();
        }
    }

    BaseHttpTask loginListener = new StartAdListener(this, this);

    int retryCount;

    BaseHttpTask downloadListener = new UpdateListener(this, this);

    FileCallback downloadCallback = new DownloadFileCallback(this);

    String pendingUrl;

    class DownloadClickListener implements View.OnClickListener {
        UpdateInfo updateInfo;

        public DownloadClickListener(UpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
        }

        @Override
        public void onClick(View view) {
            // Closes the dialog before the download starts; the toast shows only when
            // startDownload reports that it began.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            boolean succeed = UpdateDownloader.startDownload(updateInfo, downloadCallback);
            if (succeed) {
                Toast.makeText(LoadingActivity.this, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initSettings() {
        UpdateDownloader.checkUpdate(this, downloadListener, null);
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts all startup work here; results come back through the listeners and tasks declared
        // above.
        RegLoginTaskLauncher.startStartAdTask(loginListener);
        new StartupTask(this).execute(new Void[0]);
        initSettings();
        loadConfig();
        preloadAd();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Turns off the analytics debug mode and its automatic activity-duration tracking.
        Analytics.setDebugMode(false);
        Analytics.openActivityDurationTrack(false);
    }
}
