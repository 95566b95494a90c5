/*
 * Fetches one user's record from page 399 with on fixed to 0 and builds a User from the reply. It
 * writes that User to the local user table before the base result handling runs. The launcher also
 * sets SAVE_ON_COMPLETE on this task.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;

import java.util.Map;

import org.json.JSONException;

public class UserFetchTask extends CachedRequest {

    private int uid;

    public UserFetchTask(int uid) {
        this.uid = uid;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(399);
        request.addPart(new HttpRequest2.TextPart("uid", "" + uid));
        request.addPart(new HttpRequest2.TextPart("on", "0"));
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) throws JSONException {
        return parseUser(body, header);
    }

    @Override
    protected void handleResult(HttpResponse2 res) {
        // The body here is the User built by parseUser. insertOrReplaceInTx replaces a row already
        // stored under the same key instead of adding a second one, and the base handleResult runs
        // only after that write.
        User user = (User) res.getBody();
        LingAiApplication.getInstance2().getDao().getUserDao()
                .insertOrReplaceInTx(user);
        super.handleResult(res);
    }

    @Override
    protected void onResult(Object result) {
        // onResult casts its argument to HttpResponse2 and routes it here.
        handleResult((HttpResponse2) result);
    }

    protected User parseUser(String body, Map<String, String> header)
            throws JSONException {
        return new User(body);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedUser();
    }

    protected Void getCachedUser() {
        return null;
    }
}
