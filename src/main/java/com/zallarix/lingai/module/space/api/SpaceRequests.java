/*
 * Static entry points for the space module's server calls. Each method builds one CachedRequest
 * subclass from its arguments, attaches the caller's BaseHttpTask with setTaskListener, and
 * submits the request to the executor from LingAiApplication.getInstance2(). None of them returns
 * a result, so replies reach the caller only through that listener. Only the timeline and
 * space-detail starters set TaskFlags, and every other request runs with the flags CachedRequest
 * has by default.
 */
package com.zallarix.lingai.module.space.api;

import android.app.Activity;
import android.content.Context;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask.TaskFlags;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;

/**
 * Holds no state of its own, and each call creates a fresh request object, so no call shares
 * anything with another here.
 */
public class SpaceRequests {

    /**
     * Sets PRODUCE_ON_START alone.
     */
    public static void startFetchTimeline(Activity activity, int uid, int mask, BaseHttpTask task) {
        CachedRequest request = new FetchTimelineTask(uid, mask);
        // setTaskListener comes before execute because a request that finished quickly on the
        // executor could otherwise complete before any listener was attached.
        request.setTaskListener(task);
        request.setFlags(TaskFlags.PRODUCE_ON_START);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSpaceDetail(Activity activity, int uid, int flag, String time, BaseHttpTask task) {
        CachedRequest request = new PresentListRequest(uid, flag,time);
        request.setTaskListener(task);
        // Unlike the timeline fetch, this request also sets SAVE_ON_COMPLETE, combined with
        // PRODUCE_ON_START by bitwise OR.
        request.setFlags(TaskFlags.PRODUCE_ON_START | TaskFlags.SAVE_ON_COMPLETE);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The eight values pass to SpaceListRequest in the order they arrive, and no flags are set.
     */
    public static void startFetchSpaceList(int gender, int uid, int user, int album, int albumId, int num, int flag, String time, BaseHttpTask task) {
        CachedRequest request = new SpaceListRequest(gender, uid, user, album, albumId, num, flag, time);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * type and fansOnly go to ContactListRequest in that order, and no flags are set.
     */
    public static void startToggle(Context context, int type, boolean fansOnly, BaseHttpTask task) {
        CachedRequest request = new ContactListRequest(type,fansOnly);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchFeed(Context context, int enabled, BaseHttpTask task) {
        CachedRequest request = new NewLabelListRequest(enabled);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * type, content and link pass to LinkShareRequest in order.
     */
    public static void startUpdateItem(int type,String content,String link,BaseHttpTask task) {
        CachedRequest request = new LinkShareRequest(type, content, link);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The type argument comes last here but is passed first to the request's constructor. Keep
     * this order if either signature changes.
     */
    public static void startPublish(Context context,String first,String firstValue,String second,String secondValue, int type, BaseHttpTask task) {
        CachedRequest request = new ModifyCircleContentRequest(type,first,firstValue,second,secondValue);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSpaceCount(Context context, int uid, int enabled, BaseHttpTask task) {
        CachedRequest request = new LabelListRequest(uid, enabled);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * star and save pass to StarApplyRequest in order, with no range check in this method.
     */
    public static void setStarLevel(Context context, int star, int save, BaseHttpTask task) {
        CachedRequest request = new StarApplyRequest(star, save);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * recordId and imgList pass to ModifyItemTask unchanged, and imgList stays a single string.
     */
    public static void startModifyItem(int recordId,String imgList,BaseHttpTask task){
        CachedRequest request = new ModifyItemTask(recordId, imgList);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The uid is the only input to DeleteItemTask.
     */
    public static void startDeleteItem(int uid, BaseHttpTask task){
        CachedRequest request = new DeleteItemTask(uid);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * Unlike startDeleteItem, which uses DeleteItemTask, this method passes the uid to
     * SpaceIdTask.
     */
    public static void startDelete(int uid, BaseHttpTask task) {
        CachedRequest request = new SpaceIdTask(uid);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The request's constructor takes flag before type, the reverse of this method's
     * parameter order. Swapping them here would send each value in the other's place.
     */
    public static void startUpdateSpace(int uid, int type, int flag, String time, BaseHttpTask task){
        CachedRequest request = new UpdateSpaceTask(uid, flag,type, time);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startSaveSpace(int mode, int albumId,String name, BaseHttpTask task){
        CachedRequest request = new SaveSpaceRequest(mode, albumId, name);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * UpdateSocialLinkTask always sends useType and socialType, but it leaves out the mode and url
     * parts when either is null or empty.
     */
    public static void startUpdateSocialLink(int useType, int socialType, String mode,String url, BaseHttpTask task){
        CachedRequest request = new UpdateSocialLinkTask(useType, socialType, mode, url);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * mode, begin and end pass through in order, with no range check in this method.
     */
    public static void startFetchSpaceStat(int mode,int begin, int end, BaseHttpTask task){
        CachedRequest request = new ModeRangeRequest(mode,begin, end);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * id and kind pass to FetchPageTask in order.
     */
    public static void startFetchPage(int id, int kind, BaseHttpTask task) {
        CachedRequest request = new FetchPageTask(id, kind);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The id stays a String and is sent as the "uid" part without conversion, whereas
     * startFetchInfoState takes an int.
     */
    public static void startFetchUserInfo(Context context, String userId, BaseHttpTask task) {
        CachedRequest request = new FetchUserInfoTask(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * time then num pass to FetchUserTask, and these two values plus the listener are the only
     * inputs.
     */
    public static void startFetchUser(String time, int num, BaseHttpTask task) {
        CachedRequest request = new FetchUserTask(time, num);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchSetting(Context context, String userId, BaseHttpTask task) {
        CachedRequest request = new AboutMeRequest(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * userId stays a String and goes straight to FetchProfileTask.
     */
    public static void startFetchProfile(String userId, BaseHttpTask task) {
        CachedRequest request = new FetchProfileTask(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * subType, quoteId and mobileNum pass to FetchGroupTask in that order.
     */
    public static void startFetchGroup(int subType, int quoteId, String mobileNum, BaseHttpTask task) {
        CachedRequest request = new FetchGroupTask(subType, quoteId, mobileNum);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * delete, scope and enabled pass to RemoveRequest in order.
     */
    public static void startReport(Context context, String delete, String scope, int enabled, BaseHttpTask task) {
        CachedRequest request = new RemoveRequest(delete, scope, enabled);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * images is the first parameter here but the last constructor argument, while the other seven
     * values keep their relative order.
     */
    public static void startPublishList(ArrayList images,int star,String name,String tel,String company,String position,String under,int income, BaseHttpTask task) {
        CachedRequest request = new ProfileApplyRequest(star, name, tel, company, position, under, income, images);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * FetchAccountBindTask takes no input, so the listener is the only argument, and the reply is
     * parsed into an AccountBindModel.
     */
    public static void startFetchAccountBind(BaseHttpTask task) {
        CachedRequest request = new FetchAccountBindTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startRemove(String email, BaseHttpTask task) {
        CachedRequest request = new EmailBindRequest(email);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * guid and flag pass to FetchTagTask in order.
     */
    public static void startFetchTag(String guid,int flag, BaseHttpTask task) {
        CachedRequest request = new FetchTagTask(guid, flag);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The guid is posted as the "guid" part, and the reply comes back as text.
     */
    public static void startFetchGuid(String guid, BaseHttpTask task) {
        CachedRequest request = new FetchGuidTask(guid);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startFetchDefault(Activity activity, BaseHttpTask task) {
        CachedRequest request = new SvipRequest();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * grade and loclId go to PriceRequest unchanged.
     */
    public static void getRechargeInfo(Activity activity, String grade, int loclId, BaseHttpTask task) {
        CachedRequest request = new PriceRequest(grade, loclId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * Like several starters below, this request takes no input, so the listener is the only
     * argument.
     */
    public static void startFetchHome(BaseHttpTask task) {
        CachedRequest request = new FetchHomeTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The listener comes first here, unlike most methods in this class where it is last, and
     * userId is sent as its decimal text.
     */
    public static void startFetchInfoState(BaseHttpTask task, int userId) {
        CachedRequest request = new FetchInfoStateTask(userId);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The reply comes back as text whether it is handled as raw text or as JSON.
     */
    public static void startFetchRaw(BaseHttpTask task) {
        CachedRequest request = new FetchRawDataTask();
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * Inside FetchAlipayInfoTask, identifier is passed through DesCipher.encrypt before sending,
     * and version is sent doubled in the dvn part.
     */
    public static void startFetchAlipayInfo(String identifier, String version, BaseHttpTask task) {
        CachedRequest request = new FetchAlipayInfoTask(identifier, version);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    public static void startUpdateProfile(String account,String password,String extra, BaseHttpTask task) {
        CachedRequest request = new UpdateProfileTask(account, password, extra);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * The four strings pass to IdVerifyRequest in the order received.
     */
    public static void startSubmit(String name, String code, String photoFront, String photoBack, BaseHttpTask task) {
        CachedRequest request = new IdVerifyRequest(name, code, photoFront, photoBack);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * ClearSpaceTask takes no input, and its reply text reaches the listener unchanged.
     */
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

    /**
     * backgroundData is sent as the setdata part, and a reply handled as JSON yields null rather
     * than text.
     */
    public static void startSetBackground(String backgroundData, BaseHttpTask task){
        CachedRequest request = new SetSpaceBackgroundTask(backgroundData);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }
    public static void startFetchRank(int prtype, int uid, String words, BaseHttpTask task){
        CachedRequest request = new FetchRankTask(prtype, uid, words);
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
     * The constructor takes photoId first, the reverse of this method's order, so filePath becomes
     * the "file" part and photoId becomes the "vl" part.
     */
    public static void uploadVoice(String filePath, int photoId, BaseHttpTask task) {
        CachedRequest request = new UploadFileTask(photoId,filePath);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }

    /**
     * content is an image path that UploadKkkTask compresses before upload. The listener gets the
     * first entry of the reply's msg array, or the msg text itself when that array is empty.
     */
    public static void startUploadZoomPhoto(String content,BaseHttpTask task){
        CachedRequest request = new UploadKkkTask(content);
        request.setTaskListener(task);
        LingAiApplication.getInstance2().getExecutor().execute(request);
    }
}
