package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;

/**
 * Loads the users of a grade and sub type. Page 218.
 */
final class FetchUserTask extends CachedRequest<Void, String> {
    final String grade;
    final int subType;

    FetchUserTask(String grade, int subType) {
        this.grade = grade;
        this.subType = subType;
    }

    @Override
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(218);
        request.addPart(new HttpRequest2.TextPart("grade", grade));
        request.addPart(new HttpRequest2.TextPart("type", subType + ""));
        return request;
    }

    @Override
    protected String parseResult(String msg, Map map) throws JSONException {
        return msg;
    }
}
