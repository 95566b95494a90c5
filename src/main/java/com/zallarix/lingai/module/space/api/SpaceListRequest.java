/*
 * buildRequest turns the eight constructor values into a POST for page 210, leaving some of them
 * out by sentinel values. A reply reaches either parseResult as text or parseJsonResult as an
 * object. parseJsonResult takes the object's msg field and falls through to parseResult, so both
 * paths end in the same empty check and TPhoto.toModelList. loadCachedResult returns null rather
 * than a stored list.
 */
package com.zallarix.lingai.module.space.api;

import android.text.TextUtils;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.common.model.TPhoto;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public final class SpaceListRequest extends CachedRequest<Void, ArrayList<TPhoto>> {
    /**
     * All eight values are fixed at construction, so each page of photos needs a new request.
     */
    final int sex, uid, user, album, albumId, num, flag;
    final String time;
    /** What the user is told when this list fails to load. */
    public final String taskDescription = "相册加载失败";

    SpaceListRequest(int sex, int uid, int user, int album, int albumId, int num, int flag, String time) {
        this.sex = sex;
        this.uid = uid;
        this.user = user;
        this.album = album;
        this.albumId = albumId;
        this.num = num;
        this.flag = flag;
        this.time = time;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(210);
        // Negative sex, user and num are left out, and albumId is left out only at -1. uid, album
        // and flag are always sent.
        if (sex >= 0)
            request.addPart(new HttpRequest2.TextPart("sex", sex + ""));
        request.addPart(new HttpRequest2.TextPart("uid", uid + ""));
        if (user >= 0)
            request.addPart(new HttpRequest2.TextPart("user", user + ""));
        request.addPart(new HttpRequest2.TextPart("album", album + ""));
        if (albumId != -1)
            request.addPart(new HttpRequest2.TextPart("albumid", albumId + ""));
        if (num >= 0)
            request.addPart(new HttpRequest2.TextPart("num", num + ""));
        request.addPart(new HttpRequest2.TextPart("flag", flag + ""));
        // time is always sent; a null becomes the text "null".
        request.addPart(new HttpRequest2.TextPart("time", time + ""));
        return request;
    }

    @Override
    protected ArrayList<TPhoto> parseResult(String msg, Map map) {
        // The raw reply text is logged at info level before parsing.
        LogHelper.info("jt",msg);
        // An empty or null reply gives an empty list rather than a parse attempt.
        return TextUtils.isEmpty(msg) ? new ArrayList<>() : TPhoto.toModelList(msg);
    }

    @Override
    protected ArrayList<TPhoto> parseJsonResult(JSONObject msg, Map map) {
        // Only the msg field is parsed. It is kept in message before being delegated, so an object
        // without msg yields an empty list.
        message = msg.optString("msg");
        // Delegating keeps the empty check in one place, so {"msg":""} and {} both yield an empty
        // list.
        return parseResult(message,map);
    }

    @Override
    protected ArrayList<TPhoto> loadCachedResult() {
        return null;
    }
}
