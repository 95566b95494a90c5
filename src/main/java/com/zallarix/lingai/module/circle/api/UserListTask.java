/*
 * Requests a user list for one ID with fixed paging values and turns the JSON-array reply into
 * User objects. loadLocal returns null, so there is no local copy.
 */
package com.zallarix.lingai.module.circle.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserListTask extends CachedRequest {
    final int userId;

    UserListTask(int id) {
        userId = id;
    }

    @Override
    protected HttpRequest2 buildRequest(Object content) {
        return buildRequest((Void) content);
    }

    protected HttpRequest2 buildRequest(Void content) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(235);
        // The id is the only variable part; flag, num and time are constant strings.
        request.addPart(new HttpRequest2.TextPart("id", "" + userId));
        request.addPart(new HttpRequest2.TextPart("flag", "2"));
        request.addPart(new HttpRequest2.TextPart("num", "100"));
        request.addPart(new HttpRequest2.TextPart("time", "0"));
        return request;
    }

    @Override
    protected Object parseResponse(String body, Map headers) throws JSONException {
        return parseUserList(body, headers);
    }

    /**
     * Each array element must be an object with a user member. That member is re-serialized with
     * toString and passed to the User constructor. A missing user key throws JSONException, and an
     * empty array yields an empty list.
     */
    protected ArrayList parseUserList(String response, Map headers) throws JSONException {
        ArrayList<User> list = new ArrayList<>();
        JSONArray array = new JSONArray(response);
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject object = array.getJSONObject(i);
            list.add(new User(object.get("user").toString()));
        }
        return list;
    }

    @Override
    protected ArrayList loadLocal() {
        return null;
    }
}
