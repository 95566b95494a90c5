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
     * Public and mutable, so every caller shares the same value.
     */
    public static String typeId = "10";

    /**
     * Arguments are passed to the request in the same order they are received.
     */
    public static void reportUser(int guid, int msgguid, String sign, int dotype, BaseHttpTask requestListener) {
        ShowWindowApplyRequest request = new ShowWindowApplyRequest(guid, msgguid, sign, dotype);
        request.setTaskListener(requestListener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The request constructor takes loupang first and guid last. Arguments here are reordered, not
     * passed straight through.
     */
    public static void uploadPhoto(int folder, String dotype, String guid, String loupang, BaseHttpTask listener) {
        PersonVoiceListRequest request = new PersonVoiceListRequest(loupang, dotype, folder, guid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void deletePhoto(int dotype, String guid, BaseHttpTask listener) {
        OpVoiceRequest request = new OpVoiceRequest(dotype, guid);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * The request is built with no arguments.
     */
    public static void clearCache(String folder, Context dotype, BaseHttpTask listener) {
        FindListRequest request = new FindListRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadUserDistance(int comment, int dotypr, double pageCount, BaseHttpTask listener) {
        SocialCircleRequest request = new SocialCircleRequest(comment, dotypr, pageCount);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void addComment(String folder, BaseHttpTask listener) {
        JokeListRequest request = new JokeListRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void deleteComment(String folder, BaseHttpTask listener) {
        FindTaskListRequest request = new FindTaskListRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void likePhoto(int folder, BaseHttpTask listener) {
        TaskRandRequest request = new TaskRandRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadPhotoWall(int folder, int dotype, int flag, double time, int num, BaseHttpTask listener) {
        SchoolQuesRequest request = new SchoolQuesRequest(folder, dotype, flag, time, num);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadPhotoPage(String folder, int dotype, BaseHttpTask listener) {
        PageImMsgRequest request = new PageImMsgRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }


    public static void loadSettings(BaseHttpTask listener) {
        PhotoWallRequest request = new PhotoWallRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Results are written to and read from the cache. A cached reply may therefore reach the
     * listener before fresh data.
     */
    public static void searchUsers(String folder, double dotype, int type, BaseHttpTask requestListener) {
        LabelMatchRequest request = new LabelMatchRequest(folder, dotype, type);
        request.setTaskListener(requestListener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadProfile(int folder, BaseHttpTask listener) {
        CheckLingaiIdRequest request = new CheckLingaiIdRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Always cached, like searchUsers.
     */
    public static void loadHomeFeed(BaseHttpTask listener) {
        RankBoardRequest305 request = new RankBoardRequest305();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Caching is on only when useCache is true. Otherwise the request is sent with its default
     * flags.
     */
    public static void loadRanking(int folder, double dotype, int count, BaseHttpTask listener, boolean useCache) {
        ShowCaseRequest request = new ShowCaseRequest(folder, dotype, count);
        request.setTaskListener(listener);
        if (useCache) {
            request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        }
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void publishMood(String folder, BaseHttpTask listener) {
        RandomSongRequest request = new RandomSongRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadSignInfo(int folder, int dotype, int flag, double time, BaseHttpTask listener, boolean useCache) {
        VoiceWallRequest request = new VoiceWallRequest(folder, dotype, flag, time);
        request.setTaskListener(listener);
        if (useCache) {
            request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        }
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Always cached.
     */
    public static void checkUpdate(BaseHttpTask listener) {
        FateRequest request = new FateRequest();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadUserAllInfo(String folder, BaseHttpTask listener) {
        ApplyLabelsRequest request = new ApplyLabelsRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void register(String folder, String dotype, BaseHttpTask listener) {
        ListSubmitRequest request = new ListSubmitRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadSearchHistory(String folder, String dotype, BaseHttpTask listener) {
        ListenerListRequest request = new ListenerListRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * pageCount goes first to the request and folder third. Arguments are reordered, not passed
     * straight through.
     */
    public static void sendMessage(int folder, String dotype, int dotypr, int pageCount, BaseHttpTask listener) {
        DoTaskRequest request = new DoTaskRequest(pageCount, dotype, folder, dotypr);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void login(String folder, int dotype, String dotypr, BaseHttpTask listener) {
        VerifyCodeRequest request = new VerifyCodeRequest(folder, dotype, dotypr);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void blockUser(int folder, BaseHttpTask listener) {
        RandomTaskRequest request = new RandomTaskRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadNearbyUsers(double x, double y, int type, long time, double range, BaseHttpTask listener) {
        MeetRequest request = new MeetRequest(x, y, type, time, range);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadList(int folder, int dotype, BaseHttpTask listener) {
        ReadMessageRequest request = new ReadMessageRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadTag(String folder, int dotype, BaseHttpTask listener) {
        SubmitValueRequest request = new SubmitValueRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void addTag(String folder, int dotype, BaseHttpTask listener) {
        SchoolAnswerUserRequest request = new SchoolAnswerUserRequest(folder, dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void followUser(int folder, int type, BaseHttpTask listener) {
        UidTypeRequest request = new UidTypeRequest(folder, type);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void saveDraft(String dotype, BaseHttpTask listener) {
        WidgetRecommendRequest request = new WidgetRecommendRequest(dotype);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    /**
     * Always cached, unlike loadGiftList, which never sets cache flags.
     */
    public static void loadTopList(BaseHttpTask listener) {
        RankBoardRequest306 request = new RankBoardRequest306();
        request.setTaskListener(listener);
        request.setFlags(FlagTask.TaskFlags.SAVE_ON_COMPLETE | FlagTask.TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadCityList(BaseHttpTask listener) {
        HideLoveRequest request = new HideLoveRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadGiftList(BaseHttpTask listener) {
        RankBoardRequest313 request = new RankBoardRequest313();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void checkVersion(BaseHttpTask listener) {
        SchoolTodayDataRequest request = new SchoolTodayDataRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadConfig(BaseHttpTask listener) {
        WeiYuLoginRequest request = new WeiYuLoginRequest();
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }
    /**
     * Uploads a recorded voice file (act "upvoice").
     */
    public static void uploadVoice(int voiceType, int forId, int voiceLength, String title, String desc, int pub, String filePath, BaseHttpTask listener) {
        UploadVoiceRequest request = new UploadVoiceRequest(voiceType, forId, voiceLength, title, desc, pub, filePath);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

    public static void loadMoodFeed(String folder, BaseHttpTask listener) {
        MutualCountRequest request = new MutualCountRequest(folder);
        request.setTaskListener(listener);
        LingAiApplication.getInstance2().getPrimaryExecutor().execute(request);
    }

}
