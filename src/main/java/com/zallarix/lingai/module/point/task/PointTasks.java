/*
 * Static entry points that start each point request. Every method builds one task from its
 * arguments, attaches the caller's listener and hands the task to an executor from
 * LingAiApplication. The listener is set before execute, so it is in place when the task runs.
 * Three loads, the category list, the detail and the comment list, also set PRODUCE_ON_START and
 * SAVE_ON_COMPLETE; the rest keep their default flags. Only publishPoint uses the secondary
 * executor, and all others share the primary one.
 */
package com.zallarix.lingai.module.point.task;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;

public class PointTasks {

    /**
     * 按分类获取点读列表
     */
    public static void loadLocalList(boolean local, int category, int flag, int num, long time, BaseHttpTask listener) {
        // local is passed last to the task constructor, after the paging values, although it comes
        // first here.
        CachedRequest task = new LocalPointListTask(category, flag, num, time, local);
        task.setTaskListener(listener);
        // The two flags are joined with bitwise OR into one value.
        task.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 详情
     */
    public static void loadDetail(String guid, int on, BaseHttpTask listener) {
        CachedRequest task = new PointDetailTask(guid, on);
        task.setTaskListener(listener);
        task.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 组的顺序
     */
    public static void loadSortList(BaseHttpTask listener) {
        CachedRequest task = new PointSortTask();
        task.setTaskListener(listener);
        // No flags are set for the sort list, unlike the list, detail and comment loads.
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 对一条内容评论
     */
    public static void postComment(String guid, String quoteguid, String content, BaseHttpTask listener) {
        // quoteguid may be null; the task then omits the quote field.
        CachedRequest task = new PointCommentTask(guid, quoteguid, content);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 修改点读状态
     */
    public static void updateStatus(String guid, int type, BaseHttpTask listener) {
        CachedRequest task = new PointStatusTask(guid, type);
        task.setTaskListener(listener);
        // The listener receives null as the result, since PointStatusTask never parses the reply.
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 点读评论列表
     */
    public static void loadComments(String guid, int flag, int num, double time, BaseHttpTask listener) {
        CachedRequest task = new PointCommentListTask(guid, flag, num, time);
        task.setTaskListener(listener);
        task.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 自己的点读
     */
    public static void loadMine(BaseHttpTask listener) {
        CachedRequest task = new PointMineTask();
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    /**
     * 发布点读
     */
    public static void publishPoint(int type, int category, String title, String content, ArrayList photos,
                                    BaseHttpTask listener) {
        CachedRequest task = new PointPublishTask(type, category, title, content, photos);
        task.setTaskListener(listener);
        // Publishing uploads photo files and goes to the secondary executor instead of the primary
        // one used by every other method.
        LingAiApplication.getInstance2().getSecondaryExecutor().execute(task);
    }

    /**
     * 点读详情
     */
    public static void loadMineDetails(int type, int flag, int num, String time, BaseHttpTask listener) {
        CachedRequest task = new PointMineDetailTask(type, flag, num, time);
        task.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

}
