package com.zallarix.lingai.module.space.api;

import android.app.Activity;
import android.content.Context;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;

/**
 * Static entry points for the space module's requests. Each builds one CachedRequest, attaches the
 * caller's listener and hands it to the application's shared executor, so every method returns at
 * once and results arrive only through the listener.
 */
public class SpaceRequests {

    /**
     * The activity argument is never read. The request is given PRODUCE_ON_START only, so, unlike
     * startFetchSpaceDetail, it is not given SAVE_ON_COMPLETE.
     */
    public static void startFetchTimeline(Activity activity, int sex, int uid, BaseHttpTask task) {
        CachedRequest request = new FetchTimelineTask(sex, uid);
        request.setTaskListener(task);
        request.setFlags(TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * This is one of only two entry points that set flags, and the only one that also sets
     * SAVE_ON_COMPLETE. The activity argument is never read.
     */
    public static void startFetchSpaceDetail(Activity activity, int keyId, int type, String statStr, BaseHttpTask task) {
        CachedRequest request = new PresentListRequest(keyId, type,statStr);
        request.setTaskListener(task);
        request.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * No flags are set here, so the request runs with whatever CachedRequest uses by default.
     */
    public static void startFetchSpaceList(int gender, int mode, int opid, int keyId, int page, int categratory, int star, String statStr, BaseHttpTask task) {
        CachedRequest request = new SpaceListRequest(gender, mode, opid, keyId, page, categratory, star, statStr);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The context argument is never read. The boolean is passed through to the request unchanged.
     */
    public static void startToggle(Context context, int keyId, boolean permission, BaseHttpTask task) {
        CachedRequest request = new ContactListRequest(keyId,permission);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchFeed(Context context, int quoteId, BaseHttpTask task) {
        CachedRequest request = new NewLabelListRequest(quoteId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startUpdateItem(int type,String path,String hash,BaseHttpTask task) {
        CachedRequest request = new LinkShareRequest(type, path, hash);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The poId argument comes last here but is passed first to the request's constructor. Keep
     * this order if either signature changes.
     */
    public static void startPublish(Context context,String maxDate,String version,String cur,String tmpImg, int poId, BaseHttpTask task) {
        CachedRequest request = new ModifyCircleContentRequest(poId,maxDate,version,cur,tmpImg);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSpaceCount(Context context, int subType, int quoteId, BaseHttpTask task) {
        CachedRequest request = new LabelListRequest(subType, quoteId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void setStarLevel(Context context, int first, int second, BaseHttpTask task) {
        CachedRequest request = new StarApplyRequest(first, second);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startModifyItem(int recordId,String imgList,BaseHttpTask task){
        CachedRequest request = new ModifyItemTask(recordId, imgList);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startDeleteItem(int labelId, BaseHttpTask task){
        CachedRequest request = new DeleteItemTask(labelId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startDelete(int id, BaseHttpTask task) {
        CachedRequest request = new SpaceIdTask(id);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The request's constructor takes socialType before useType, the reverse of this method's
     * parameter order. Swapping them here would send each value in the other's place.
     */
    public static void startUpdateSpace(int truncate, int useType, int socialType, String title, BaseHttpTask task){
        CachedRequest request = new UpdateSpaceTask(truncate, socialType,useType, title);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startSaveSpace(int gender, int labelId,String url, BaseHttpTask task){
        CachedRequest request = new SaveSpaceRequest(gender, labelId, url);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startUpdateSocialLink(int socialType, int socialNumType, String socialHandle,String socialData, BaseHttpTask task){
        CachedRequest request = new UpdateSocialLinkTask(socialType, socialNumType, socialHandle, socialData);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSpaceStat(int gender,int startDate, int type, BaseHttpTask task){
        CachedRequest request = new ModeRangeRequest(gender,startDate, type);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchPage(int kind, int quoteId, BaseHttpTask task) {
        CachedRequest request = new FetchPageTask(kind, quoteId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The context argument is never read. The user id is passed through as a String.
     */
    public static void startFetchUserInfo(Context context, String userId, BaseHttpTask task) {
        CachedRequest request = new FetchUserInfoTask(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchUser(String grade, int subType, BaseHttpTask task) {
        CachedRequest request = new FetchUserTask(grade, subType);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSetting(Context context, String userId, BaseHttpTask task) {
        CachedRequest request = new AboutMeRequest(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchProfile(String userId, BaseHttpTask task) {
        CachedRequest request = new FetchProfileTask(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchGroup(int subType, int quoteId, String mobileNum, BaseHttpTask task) {
        CachedRequest request = new FetchGroupTask(subType, quoteId, mobileNum);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startReport(Context context, String first, String second, int value, BaseHttpTask task) {
        CachedRequest request = new RemoveRequest(first, second, value);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The list is passed last to the request's constructor although it comes first here. It is a
     * raw ArrayList, so its element type is not checked.
     */
    public static void startPublishList(ArrayList list,int subType,String userId,String categories,String keywords,String cover,String tipUrl,int currState, BaseHttpTask task) {
        CachedRequest request = new ProfileApplyRequest(subType, userId, categories, keywords, cover, tipUrl, currState, list);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchAccountBind(BaseHttpTask task) {
        CachedRequest request = new FetchAccountBindTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startRemove(String labelId, BaseHttpTask task) {
        CachedRequest request = new EmailBindRequest(labelId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchTag(String uid,int subType, BaseHttpTask task) {
        CachedRequest request = new FetchTagTask(uid, subType);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchGuid(String guid, BaseHttpTask task) {
        CachedRequest request = new FetchGuidTask(guid);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The activity argument is never read, and no parameters reach the request.
     */
    public static void startFetchDefault(Activity activity, BaseHttpTask task) {
        CachedRequest request = new SvipRequest();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The activity argument is never read.
     */
    public static void getRechargeInfo(Activity activity, String grade, int loclId, BaseHttpTask task) {
        CachedRequest request = new PriceRequest(grade, loclId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchHome(BaseHttpTask task) {
        CachedRequest request = new FetchHomeTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchInfoState(BaseHttpTask task, int poId) {
        CachedRequest request = new FetchInfoStateTask(poId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchRaw(BaseHttpTask task) {
        CachedRequest request = new FetchRawDataTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchAlipayInfo(String identifier, String version, BaseHttpTask task) {
        CachedRequest request = new FetchAlipayInfoTask(identifier, version);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startUpdateProfile(String cUrl,String socialType,String socialId, BaseHttpTask task) {
        CachedRequest request = new UpdateProfileTask(cUrl, socialType, socialId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startSubmit(String first, String second, String third, String fourth, BaseHttpTask task) {
        CachedRequest request = new IdVerifyRequest(first, second, third, fourth);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startClearSpace(BaseHttpTask task) {
        CachedRequest request = new ClearSpaceTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void getVoiceState(BaseHttpTask task) {
        CachedRequest request = new FetchNoticeTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startRefresh(BaseHttpTask task) {
        CachedRequest request = new RefreshTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startSetBackground(String backgroundData, BaseHttpTask task){
        CachedRequest request = new SetSpaceBackgroundTask(backgroundData);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }
    public static void startFetchRank(int npm, int quoteId, String hwkt, BaseHttpTask task){
        CachedRequest request = new FetchRankTask(npm, quoteId, hwkt);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startLoadMore(BaseHttpTask task) {
        CachedRequest request = new LoadMoreTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchStatus(BaseHttpTask task) {
        CachedRequest request = new UserStatusRequest();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The file path and id are passed to UploadFileTask in the opposite order from this method's
     * parameters.
     */
    public static void uploadVoice(String filePath, int quoteId, BaseHttpTask task) {
        CachedRequest request = new UploadFileTask(quoteId,filePath);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startUploadZoomPhoto(String content,BaseHttpTask task){
        CachedRequest request = new UploadKkkTask(content);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }
}
