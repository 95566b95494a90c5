/*
 * Static entry points that each build one request object from their arguments, attach the caller's
 * BaseHttpTask as its task listener, and hand it to the primary executor of the LingAiApplication
 * instance. Every method returns void, so the listener is the caller's only handle on the request.
 * Some methods also set SAVE_ON_COMPLETE and PRODUCE_ON_START on the request before execution:
 * searchUsers, loadHomeFeed, checkUpdate and loadTopList always do, and loadRanking and
 * loadSignInfo do only when useCache is true. The only static field is typeId.
 */
package com.zallarix.lingai.module.find.request;

import android.content.Context;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;

/**
 * Manager for find actions
 */
public class FindTaskLauncher {

    /**
     * Public and non-final, so any caller can change it for every later reader.
     */
    public static String typeId = "10";

    /**
     * appUser, sex, labels and prevCheck go to ShowWindowApplyRequest in the same order; the
     * listener is set before execute so it is already attached when the task is handed over.
     */
    public static void reportUser(int appUser, int sex, String labels, int prevCheck, BaseHttpTask requestListener) {
        ShowWindowApplyRequest request = new ShowWindowApplyRequest(appUser, sex, labels, prevCheck);
        request.setTaskListener(requestListener);
        // getInstance2() supplies the same primary executor that every method here uses.
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The request constructor takes token first and time last. Arguments here are reordered, not
     * passed straight through.
     */
    public static void uploadPhoto(int page, String uid, String time, String token, BaseHttpTask listener) {
        // page goes third and uid second, e.g. (2, "u", "t", "k") builds the request with ("k",
        // "u", 2, "t").
        PersonVoiceListRequest request = new PersonVoiceListRequest(token, uid, page, time);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * opType and vid go to OpVoiceRequest unchanged and in order.
     */
    public static void deletePhoto(int opType, String vid, BaseHttpTask listener) {
        OpVoiceRequest request = new OpVoiceRequest(opType, vid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Runs a FindListRequest, built with no constructor arguments, with the given listener.
     */
    public static void clearCache(String folder, Context dotype, BaseHttpTask listener) {
        FindListRequest request = new FindListRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * num, flag and time go to SocialCircleRequest in order; time is a double here, while some
     * other methods take it as a String.
     */
    public static void loadUserDistance(int num, int flag, double time, BaseHttpTask listener) {
        SocialCircleRequest request = new SocialCircleRequest(num, flag, time);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The token is the single argument of JokeListRequest.
     */
    public static void addComment(String token, BaseHttpTask listener) {
        JokeListRequest request = new JokeListRequest(token);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Same shape as addComment, but builds a FindTaskListRequest from the token.
     */
    public static void deleteComment(String token, BaseHttpTask listener) {
        FindTaskListRequest request = new FindTaskListRequest(token);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * taskType is the only argument of TaskRandRequest.
     */
    public static void likePhoto(int taskType, BaseHttpTask listener) {
        TaskRandRequest request = new TaskRandRequest(taskType);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The five arguments go to SchoolQuesRequest in the order type, mode, flag, time, num.
     */
    public static void loadPhotoWall(int type, int mode, int flag, double time, int num, BaseHttpTask listener) {
        SchoolQuesRequest request = new SchoolQuesRequest(type, mode, flag, time, num);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * startTime stays a String and toUid an int, as PageImMsgRequest receives them.
     */
    public static void loadPhotoPage(String startTime, int toUid, BaseHttpTask listener) {
        PageImMsgRequest request = new PageImMsgRequest(startTime, toUid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }


    /**
     * PhotoWallRequest is built with no arguments and no flags.
     */
    public static void loadSettings(BaseHttpTask listener) {
        PhotoWallRequest request = new PhotoWallRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Unlike most methods here, this request always gets SAVE_ON_COMPLETE and PRODUCE_ON_START,
     * combined by bitwise OR into one flag value.
     */
    public static void searchUsers(String searchKey, double time, int flag, BaseHttpTask requestListener) {
        LabelMatchRequest request = new LabelMatchRequest(searchKey, time, flag);
        request.setTaskListener(requestListener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * uid is the one argument of CheckLingaiIdRequest.
     */
    public static void loadProfile(int uid, BaseHttpTask listener) {
        CheckLingaiIdRequest request = new CheckLingaiIdRequest(uid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * RankBoardRequest305 takes no arguments and always carries both task flags.
     */
    public static void loadHomeFeed(BaseHttpTask listener) {
        RankBoardRequest305 request = new RankBoardRequest305();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * With useCache false, setFlags is never called and the request keeps its default flags; with
     * true, it gets both flags before execute.
     */
    public static void loadRanking(int sex, double time, int profile, BaseHttpTask listener, boolean useCache) {
        ShowCaseRequest request = new ShowCaseRequest(sex, time, profile);
        request.setTaskListener(listener);
        if (useCache) {
            request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        }
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The token goes to RandomSongRequest.
     */
    public static void publishMood(String token, BaseHttpTask listener) {
        RandomSongRequest request = new RandomSongRequest(token);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * As in loadRanking, the flags depend on useCache; laud, sex, flag and time pass to
     * VoiceWallRequest in order.
     */
    public static void loadSignInfo(int laud, int sex, int flag, double time, BaseHttpTask listener, boolean useCache) {
        VoiceWallRequest request = new VoiceWallRequest(laud, sex, flag, time);
        request.setTaskListener(listener);
        if (useCache) {
            request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        }
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * FateRequest takes no arguments and always gets both flags.
     */
    public static void checkUpdate(BaseHttpTask listener) {
        FateRequest request = new FateRequest();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * labels is the only argument of ApplyLabelsRequest.
     */
    public static void loadUserAllInfo(String labels, BaseHttpTask listener) {
        ApplyLabelsRequest request = new ApplyLabelsRequest(labels);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * key and items go to ListSubmitRequest in order.
     */
    public static void register(String key, String items, BaseHttpTask listener) {
        ListSubmitRequest request = new ListSubmitRequest(key, items);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * token and time, both Strings, go to ListenerListRequest in order.
     */
    public static void loadSearchHistory(String token, String time, BaseHttpTask listener) {
        ListenerListRequest request = new ListenerListRequest(token, time);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * vlong goes first to the request and value third. Arguments are reordered, not passed
     * straight through.
     */
    public static void sendMessage(int value, String reply, int taskType, int vlong, BaseHttpTask listener) {
        // For example, sendMessage(1, "r", 2, 30, l) builds DoTaskRequest(30, "r", 1, 2).
        DoTaskRequest request = new DoTaskRequest(vlong, reply, value, taskType);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * tel, type and code go to VerifyCodeRequest in order.
     */
    public static void login(String tel, int type, String code, BaseHttpTask listener) {
        VerifyCodeRequest request = new VerifyCodeRequest(tel, type, code);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * taskType is the only argument of RandomTaskRequest.
     */
    public static void blockUser(int taskType, BaseHttpTask listener) {
        RandomTaskRequest request = new RandomTaskRequest(taskType);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * lat, lng, flag, geo and time pass through in order; geo is a long and time a double.
     */
    public static void loadNearbyUsers(double lat, double lng, int flag, long geo, double time, BaseHttpTask listener) {
        MeetRequest request = new MeetRequest(lat, lng, flag, geo, time);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * fromUid and delFlag go to ReadMessageRequest in order.
     */
    public static void loadList(int fromUid, int delFlag, BaseHttpTask listener) {
        ReadMessageRequest request = new ReadMessageRequest(fromUid, delFlag);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * guid and value go to SubmitValueRequest in order.
     */
    public static void loadTag(String guid, int value, BaseHttpTask listener) {
        SubmitValueRequest request = new SubmitValueRequest(guid, value);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * guid and type go to SchoolAnswerUserRequest in order.
     */
    public static void addTag(String guid, int type, BaseHttpTask listener) {
        SchoolAnswerUserRequest request = new SchoolAnswerUserRequest(guid, type);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * uid and type go to UidTypeRequest in order.
     */
    public static void followUser(int uid, int type, BaseHttpTask listener) {
        UidTypeRequest request = new UidTypeRequest(uid, type);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * time, as a String, is the only argument of WidgetRecommendRequest.
     */
    public static void saveDraft(String time, BaseHttpTask listener) {
        WidgetRecommendRequest request = new WidgetRecommendRequest(time);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Like loadHomeFeed, RankBoardRequest306 always gets both flags.
     */
    public static void loadTopList(BaseHttpTask listener) {
        RankBoardRequest306 request = new RankBoardRequest306();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * HideLoveRequest is built with no arguments and no flags.
     */
    public static void loadCityList(BaseHttpTask listener) {
        HideLoveRequest request = new HideLoveRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Unlike the 305 and 306 rank board requests, RankBoardRequest313 gets no flags.
     */
    public static void loadGiftList(BaseHttpTask listener) {
        RankBoardRequest313 request = new RankBoardRequest313();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * SchoolTodayDataRequest takes no arguments.
     */
    public static void checkVersion(BaseHttpTask listener) {
        SchoolTodayDataRequest request = new SchoolTodayDataRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * WeiYuLoginRequest takes no arguments.
     */
    public static void loadConfig(BaseHttpTask listener) {
        WeiYuLoginRequest request = new WeiYuLoginRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }
    /**
     * Uploads a recorded voice file (act "upvoice").
     */
    public static void uploadVoice(int voiceType, int forId, int voiceLength, String title, String desc, int pub, String filePath, BaseHttpTask listener) {
        // All seven values reach UploadVoiceRequest in the order received, with filePath last.
        UploadVoiceRequest request = new UploadVoiceRequest(voiceType, forId, voiceLength, title, desc, pub, filePath);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * guid is the only argument of MutualCountRequest.
     */
    public static void loadMoodFeed(String guid, BaseHttpTask listener) {
        MutualCountRequest request = new MutualCountRequest(guid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

}
