/*
 * Downloads an update APK in the background, shows its progress in a notification and opens the
 * system installer when done. startDownload uses the static downloading flag so only one
 * ApkDownloadTask is started at a time. The task posts the notification in start, updates it
 * through ProgressListener, and calls notifyResult on finish or failure, which clears the flag.
 * The file is installed only if its package name and signatures match the running app.
 */
package com.zallarix.lingai.module.space.setting.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.BaseFileTask.ProgressForwarder;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.file.FileDownloadTask;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.update.UpdateHelper;
import com.zallarix.lib.update.UpdateInfo;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.calendar.SharedPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class UpdateDownloader extends UpdateHelper {
    // 正在下载
    private static boolean downloading = false;

    /**
     * Returns true both when a download starts now and when one is already running. In the second
     * case no task is created and the given callback is not attached.
     */
    public static boolean startDownload(UpdateInfo request, FileCallback callback) {
        if (!downloading) {
            FileDownloadTask task = new ApkDownloadTask(request);
            // The request comes from the inherited buildDownloadRequest, and the callback receives
            // the task's events.
            task.setRequest(buildDownloadRequest(request));
            task.setTaskListener(callback);
            LingAiApplication.getInstance().getPrimaryExecutor().execute(task);
            downloading = true;
        }

        return downloading;
    }

    public static class ApkDownloadTask extends FileDownloadTask {
        NotificationManager notificationManager = null;
        NotificationCompat.Builder builder;
        Notification notification;
        UpdateInfo request;
        Context context = null;

        /**
         * Builds the notification once from the update title. fileNamer makes the saved file name
         * from the URL and the update version.
         */
        public ApkDownloadTask(UpdateInfo request2) {
            request = request2;
            context = LingAiApplication.getInstance();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setWhen(System.currentTimeMillis());
            builder.setTicker("在后台下载...");
            builder.setContentTitle("正在下载");
            builder.setContentText("" + request2.title);
            notification = builder.build();

            fileNamer = new ApkNameGenerator(this, request2);
        }

        /**
         * Returns false if the archive cannot be parsed, has no signatures or names another
         * package. It also returns false if the signature arrays differ in any element or in
         * order, since Arrays.equals compares them position by position.
         */
        private boolean matchesInstalledSignature(File file) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            try {
                PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                return context.getPackageName().equals(archive.packageName)
                        && Arrays.equals(own.signatures, archive.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private void installApk(File file) {
            if (file.exists() && matchesInstalledSignature(file)) {
                // The prefs are reset only when the installer is actually launched: the
                // update-dialog count is set to 5 and the force-update flag is cleared.
                SharedPrefs.putInt(SharedPrefs.updateDialogShowTimes, 5);
                SharedPrefs.putBoolean(SharedPrefs.forceUpdateNewVersion, false);
                Intent intent = new Intent("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is required because context is the application, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }

        private void notifyResult(String tickerText) {
            // Posts the notification with the result ticker, then cancels the same id. It also
            // clears downloading, so a later startDownload can begin.
            notification.tickerText = tickerText;
            notificationManager.notify(NotificationHelper.defaultStyle, notification);
            notificationManager.cancel(NotificationHelper.defaultStyle);
            downloading = false;
        }

        protected void onFileDownloaded(File fileDownloaded) {
            notifyResult("下载成功");
            installApk(fileDownloaded);
        }

        public void finishDownload(HttpResponse2 response) {
            // Runs the base completion first, then notifies and installs; the response body must
            // be a File.
            super.onComplete(response);
            notifyResult("下载成功");
            installApk((File) response.getBody());
        }

        @Override
        protected void onResult(HttpResponse2 result) {
            onFileDownloaded((File) result.getBody());
        }

        @Override
        protected ProgressForwarder createProgressListener() {
            return new ProgressListener();
        }

        @Override
        public void onComplete(Object response) {
            // Every completion is routed through finishDownload.
            finishDownload((HttpResponse2) response);
        }

        @Override
        public void onExcept(Exception e) {
            // The base class handles the error first, then the failure ticker is shown and the
            // flag is cleared.
            super.onExcept(e);
            notifyResult("下载失败");
            downloading = false;
        }

        @Override
        protected boolean start() throws FileNotFoundException {
            // 通知栏弹出下载提示
            notificationManager.notify(NotificationHelper.defaultStyle, notification);
            LogHelper.info("update", "start");
            // The start notification is posted before the base class begins the transfer.
            return super.start();
        }

        class ProgressListener extends ProgressForwarder {

            @Override
            public void onProgress(long maxBytes, long currentBytes) {
                super.onProgress(maxBytes, currentBytes);
                // The multiply is done in long before the cast, e.g. 512 of 2048 bytes gives 25.
                // At 100 or more the title switches to the success text.
                int percent = (int) (100L * currentBytes / maxBytes);
                LogHelper.info("update", "progress= " + percent);
                if (percent >= 100) {
                    builder.setContentTitle("下载成功");
                } else {
                    builder.setContentTitle("正在下载 " + percent + "%");
                }
                // The third argument true marks the bar as indeterminate, so the percentage
                // appears only in the title.
                builder.setProgress(100, percent, true);
                // Uses the same id as the start notification, so the existing entry is updated in
                // place.
                notificationManager.notify(NotificationHelper.defaultStyle, builder.build());
            }

        }
    }
}
