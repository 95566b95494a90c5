/*
 * Static entry points that each build one request task, attach the caller's listener and any
 * flags, and hand the task to an application executor. Every request runs on the primary executor
 * except the file download, which uses the secondary one. Each method returns nothing, so callers
 * get results only through the listener.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;

public class RequestLauncher {
    /**
     * 默认的分页大小20
     */
    public static int defaultPageSize = 20;

    /**
     * recommendMsgid comes ahead of text, guid and the image paths in the task constructor because
     * it fills the extType slot and is sent as exttype.
     */
    public static void uploadImpression(int uid, int type, int value,
            String text, String guid, String[] imagePath, int recommendMsgid, BaseHttpTask taskListener) {
        CachedRequest task = new ImpressionUploadTask(uid, type, value, recommendMsgid, text, guid, imagePath);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * on is passed to the task as its state and sent as the on field.
     */
    public static void fetchUserInfo(int uid, int on, BaseHttpTask taskListener) {
        CachedRequest task = new UserInfoTask(uid, on);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * SAVE_ON_COMPLETE is set here, and the task itself also writes the parsed User to the user
     * DAO in handleResult.
     */
    public static void fetchUserAndSave(int uid, BaseHttpTask taskListener) {
        CachedRequest task = new UserFetchTask(uid);
        task.setTaskListener(taskListener);
        task.setFlags(TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * PRODUCE_ON_START together with SAVE_ON_COMPLETE goes with the label task's cache read and
     * cache write.
     */
    public static void fetchLabels(BaseHttpTask taskListener) {
        CachedRequest task = new LabelListTask();
        task.setTaskListener(taskListener);
        task.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void fetchGuid(String guid, BaseHttpTask taskListener) {
        CachedRequest task = new GuidTask(guid);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Downloads take a progress listener and a file callback instead of a BaseHttpTask. They use
     * ABORT_ON_EMPTY with SAVE_ON_COMPLETE and run on the secondary executor, apart from the
     * primary one's requests.
     */
    public static void downloadFile(String url, ProgressListener pl,
            FileCallback fileCallback) {
        FileDownloadTask task = new FileDownloadTask(url);
        task.setTaskListener(fileCallback);
        task.setProgressListener(pl);
        task.setFlags(TaskFlags.ABORT_ON_EMPTY | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getSecondaryExecutor().execute(task);
    }

    /**
     * The passed User has its relation bits changed in place when the response is parsed.
     */
    public static void setFollow(boolean follow, User user, BaseHttpTask taskListener) {
        CachedRequest task = new FollowTask(follow, user);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void fetchTypeInfo(int type, BaseHttpTask taskListener) {
        CachedRequest task = new TypeInfoTask(type);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void fetchSecretCode(BaseHttpTask taskListener) {
        CachedRequest task = new SecretCodeTask();
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void uploadImage(String imagePath, BaseHttpTask taskListener) {
        CachedRequest task = new ImageUploadTask(imagePath);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Same shape as setFollow, but the circle task updates the User when the task completes, not
     * while parsing.
     */
    public static void setCircleFollow(boolean follow, User user, BaseHttpTask taskListener) {
        CachedRequest task = new CircleFollowTask(follow, user);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void sendEmailCode(String emailAddress, BaseHttpTask taskListener) {
        CachedRequest task = new EmailCodeTask(emailAddress);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void setBlocked(boolean isAdd, User user, BaseHttpTask taskListener) {
        CachedRequest task = new UserRelationTask(isAdd, user);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Uses the same page as fetchUserInfo; the task fixes on to 8.
     */
    public static void fetchUserLabels(int uid, BaseHttpTask taskListener) {
        CachedRequest task = new UserLabelTask(uid);
        task.setTaskListener(taskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * Each call also moves the stored last quit time forward, because the task updates it while
     * building its request.
     */
    public static void fetchNewMsgTip(int onValue, BaseHttpTask baseTaskListener) {
        CachedRequest task = new NewMsgTipTask(onValue);
        task.setTaskListener(baseTaskListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }
}
