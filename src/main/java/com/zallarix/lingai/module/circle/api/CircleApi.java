/*
 * Static entry points for the circle module's network calls. Each method builds one CachedRequest
 * subclass from its arguments, attaches the caller's BaseHttpTask as the task listener, and
 * submits the task to the application's primary executor, so results arrive through that listener
 * and not as a return value. The listener is always attached before execute, so it is in place
 * before the task can run. Only loadTrendsList sets task flags, and only loadTrendsDetail returns
 * the task it started.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;

public class CircleApi {
    /**
     * readCache only decides whether PRODUCE_ON_START is added; SAVE_ON_COMPLETE is set in both
     * branches. The arguments pass unchanged to TrendsListTask, whose loadLocal reads stored rows
     * only when listFlag is 2.
     */
    public static void loadTrendsList(boolean readCache,
                                      int trendsType,
                                      int minAge,
                                      int maxAge,
                                      int onlineFlag,
                                      int listFlag,
                                      int count,
                                      double time,
                                      BaseHttpTask callback ) {

        CachedRequest requestTask = new TrendsListTask(
                trendsType, minAge, maxAge, onlineFlag, listFlag, count, time );
        requestTask.setTaskListener(callback);
        if( readCache ){
            // The two flags are OR-ed into one bit set.
            requestTask.setFlags( FlagTask.TaskFlags.PRODUCE_ON_START | FlagTask.TaskFlags.SAVE_ON_COMPLETE );
        }
        else{
            // PRODUCE_ON_START is left out here, and only the save flag remains.
            requestTask.setFlags( FlagTask.TaskFlags.SAVE_ON_COMPLETE );
        }
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void reportTrends( int trendsId, BaseHttpTask callback ) {
        CachedRequest requestTask = new CircleActionRequest(trendsId);
        requestTask.setTaskListener(callback);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void deleteTrends( int trendsId, BaseHttpTask callback ) {
        CachedRequest requestTask = new DeleteTrendsRequest(trendsId);
        requestTask.setTaskListener(callback);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    /**
     * Returns the task after execute, so the caller keeps a reference to the request it started.
     * trendsId is sent unchanged, and trendsType is sent as its decimal string.
     */
    public static CachedRequest loadTrendsDetail(
            String trendsId,
            int trendsType,
            BaseHttpTask cb ){

        CachedRequest requestTask = new TrendsDetailTask(trendsId, trendsType);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(requestTask);
        return requestTask;
    }

    public static void deleteImages( int id, String[] urls, BaseHttpTask cb ){
        CachedRequest requestTask = new AlbumUploadRequest(id, urls);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    /**
     * id becomes the request's type field, and displayType becomes the s text, which is sent only
     * when non-empty. displays is paired with imgs by index and may be null or hold null entries.
     */
    public static void uploadImages(
            final int id,
            String[] imgs,
            String[] displays,
            String displayType,
            BaseHttpTask cb) {

        CachedRequest task = new UploadImagesTask(id, imgs, displays, displayType);
        task.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(task);
    }

    public static void loadNearbyTrends(
            String nearbyKey,
            int nearbyFlag,
            int isTarget,
            String text,
            String audio,
            double duration,
            int replyId,
            int atId,
            BaseHttpTask callback ) {

        // The constructor takes audio last, after atId, unlike this method's parameter order; keep
        // that mapping when editing either signature.
        CachedRequest requestTask = new SendCommentRequest(
                nearbyKey, nearbyFlag, isTarget, text, duration, replyId, atId, audio);
        requestTask.setTaskListener(callback);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void publishTrends(int id,
                                     int expertise,
                                     String atId,
                                     String mood,
                                     String[] images,
                                     String[] audios,
                                     String text,
                                     String video,
                                     String voice,
                                     double voiceLength,
                                     int testAdvice,
                                     int testAdviceType,
                                     BaseHttpTask callback ) {

        // Parameters are reordered for PublishTrendsTask: mood moves after voiceLength, and id and
        // expertise become the type and qiu fields. When images is non-null, audios is indexed
        // with it and must be non-null and at least as long.
        CachedRequest requestTask = new PublishTrendsTask(
                id, expertise, atId, images, audios, text, video, voice, voiceLength, mood, testAdvice, testAdviceType);
        requestTask.setTaskListener( callback );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void requestById(int id, BaseHttpTask cb) {
        CachedRequest requestTask = new CircleTargetRequest(id);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void loadUserList(int flag, BaseHttpTask cb) {
        // flag is passed as the id sent in the user-list request.
        CachedRequest requestTask = new UserListTask(flag);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void loadUserTrends(String pocket, int flag, BaseHttpTask cb) {
        CachedRequest requestTask = new CircleTypeRequest(pocket, flag);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void signIn(int flag, BaseHttpTask cb) {
        // SignInTask adds the on part only when flag is 1.
        CachedRequest requestTask = new SignInTask(flag);
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }

    public static void loadAdvertisements(BaseHttpTask cb) {
        // The task writes the raw advertisement body to SharedPrefs before it parses the body.
        CachedRequest requestTask = new AdvertisementListTask();
        requestTask.setTaskListener( cb );
        LingAiApplication.getInstance2().getPrimaryExecutor().execute( requestTask );
    }
}
