/*
 * Downloads a file over HTTP on the primary executor, shows progress in a system notification,
 * then opens the result with the package installer. startDownload pairs a plain GET request with a
 * DownloadTask. The task builds its notification in the constructor, posts it in start(), updates
 * it from ProgressReporter, and opens the file on completion or cache load.
 * DownLoadBroadcastReceiver handles the system DownloadManager's broadcast instead, and starts
 * installation only when the finished download ID matches the one stored for the current account.
 */
package com.zallarix.lingai.module.circle.api;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.file.BaseFileTask;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.file.FileDownloadTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.notification.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;

public class DownLoadManager {

    public static HttpRequest2 createRequest(String url) {
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(url);
        request.setMethod("GET");
        return request;
    }

    public static void startDownload(Context context, String savePath, String url, FileCallback callback) {
        // The same URL string goes to the task and to its request, and the callback becomes the
        // task listener before execution.
        DownloadTask task = new DownloadTask(url);
        HttpRequest2 request = createRequest(url);
        task.setRequest(request);
        task.setTaskListener(callback);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Every notification here uses the NotificationHelper.defaultStyle ID, so each notify replaces
     * the previous one and a cancel removes whichever is showing.
     */
    public static class DownloadTask extends FileDownloadTask {
        Context context = null;
        Notification notification;
        NotificationManager notificationManager = null;
        String url;
        NotificationCompat.Builder notificationBuilder;

        public DownloadTask(String url) {
            this.url = url;
            // The application object serves as the Context for the notification service and for
            // starting the installer.
            context = LingAiApplication.getInstance2();

            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setTicker("\u5728\u540e\u53f0\u4e0b\u8f7d...");
            notificationBuilder.setContentTitle("\u6b63\u5728\u4e0b\u8f7d");
            notificationBuilder.setContentText("");
            // This first notification carries no progress; start() posts it before the transfer
            // begins.
            notification = notificationBuilder.build();

            this.fileNamer = new FileKeyMapper(this);
        }

        private void installApk(File file) {
            if (file.exists()) {
                // 执行安装动作
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(
                        Uri.parse("file://" + file.getAbsolutePath()),
                        "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        }

        /**
         * Sets the ticker on the original notification, posts it, then cancels the same ID at
         * once, which also clears the progress notification that shares that ID.
         */
        private void showStatus(String status) {
            notification.tickerText = status;
            notificationManager.notify(NotificationHelper.defaultStyle,
                    notification);
            notificationManager.cancel(NotificationHelper.defaultStyle);

        }

        class ProgressReporter extends BaseFileTask.ProgressForwarder {
            @Override
            public void onProgress(long total, long current) {
                super.onProgress(total, current);
                // Multiplies in long before the int cast: total 2,000,000 and current 500,000 give
                // 50,000,000 / 2,000,000 = 25.
                final int progress = (int) (current * 100L / total);
                LogHelper.info("update", "progress= " + progress);
                // At 100 or more the title switches to the finished text; lower values put the
                // percentage into the title.
                if (progress >= 100) {
                    notificationBuilder.setContentTitle("\u4e0b\u8f7d\u6210\u529f");
                } else {
                    notificationBuilder.setContentTitle("\u6b63\u5728\u4e0b\u8f7d " + progress + "%");
                }
                // The third argument asks for an indeterminate bar, so the number is visible only
                // in the title.
                notificationBuilder.setProgress(100, progress, true);
                notificationManager.notify(NotificationHelper.defaultStyle, notificationBuilder.build());
            }
        }

        @Override
        protected File findExistingFile() {
            // An existing targetFile is only marked for deletion when the VM exits; it is not
            // removed now. Returning null reports that no reusable file exists.
            if (targetFile.exists()) {
                targetFile.deleteOnExit();
            }
            return null; //每次下载都新建文件，不断点续传
        }

        /**
         * Runs the superclass cache-loaded handling first, then updates the notification and
         * launches the installer.
         */
        protected void finishDownload(File apkFile) {
            super.onCacheLoaded(apkFile);
            showStatus("\u4e0b\u8f7d\u6210\u529f");
            installApk(apkFile);
        }

        /**
         * The response body must be the downloaded File, or the cast throws.
         */
        public void handleResponse(HttpResponse2 response) {
            super.onComplete(response);
            showStatus("\u4e0b\u8f7d\u6210\u529f");
            installApk((File) response.getBody());
        }

        /**
         * Delegates to findExistingFile, so it also returns null and marks any existing target for
         * deletion.
         */
        @Override
        protected File updateLastWriteTime() {
            return findExistingFile();
        }

        @Override
        protected void onCacheLoaded(Object apkFile)
        {
            finishDownload((File)apkFile);
        }

        @Override
        protected BaseFileTask.ProgressForwarder createProgressListener() {
            return new ProgressReporter();
        }

        @Override
        public void onComplete(Object result) {
            this.handleResponse((HttpResponse2) result);
        }

        @Override
        public void onExcept(Exception e) {
            // The superclass failure handling runs before the failure status is shown.
            super.onExcept(e);
            showStatus("\u4e0b\u8f7d\u5931\u8d25");
        }

        @Override
        protected boolean start() throws FileNotFoundException {
            notificationManager.notify(NotificationHelper.defaultStyle, notification);
            LogHelper.info("update", "start");
            return super.start();
        }
    }

    public static class DownLoadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // The expected ID is read per account under current_download_id. Only a matching
            // broadcast opens the installer; all others are ignored.
            long mLastId = SharedPrefs.getUserLong(Account.getAccount().getId(), "current_download_id", -1L);
            if (mLastId == downId) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The content URI comes from DownloadManager for that ID rather than from a file
                // path.
                install.setDataAndType(downloadManager.getUriForDownloadedFile(downId), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        }
    }
}
