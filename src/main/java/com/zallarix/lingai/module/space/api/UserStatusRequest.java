/*
 * A cached request that posts to page 201 through an AspxRequest and turns the reply's msg, a JSON
 * array, into a list with one AlbumModel per element.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.space.model.AlbumModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the account's albums: msg is an array of {id, name, bg}. Page 201.
 */
public final class UserStatusRequest extends CachedRequest<Void, ArrayList> {

    /**
     * Package-private, so only code in this package can create the request.
     */
    UserStatusRequest() {
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(201);
        return request;
    }

    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        JSONArray array = new JSONArray(msg);
        ArrayList albums = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Each element is passed to AlbumModel as its JSON text. An empty array gives an empty
            // list, and an element that is not an object makes getJSONObject throw JSONException,
            // so no list is returned.
            albums.add(new AlbumModel(array.getJSONObject(i).toString()));
        }
        return albums;
    }
}
