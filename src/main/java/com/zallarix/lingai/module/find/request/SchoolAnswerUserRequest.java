/*
 * Lists answering users for a guid and type by POSTing to page 215, with sex fixed at 1 and num
 * fixed at 8 on every call. The reply body is parsed as a JSON array into
 * SchoolCommonAnswerUserModel items. Text that is not an array throws JSONException, and
 * defaultResult supplies null.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.find.model.SchoolCommonAnswerUserModel;
import com.zallarix.lib.http.HttpRequest2;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 返回答题人列表
 */
final class SchoolAnswerUserRequest extends CachedRequest<Void, ArrayList<SchoolCommonAnswerUserModel>> {
    final String guid;
    final int type;

    SchoolAnswerUserRequest(String guid, int type) {
        this.guid = guid;
        this.type = type;
    }

    @Override protected HttpRequest2 buildRequest(Void arg) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(215);
        request.addPart(new HttpRequest2.TextPart("guid", guid));
        request.addPart(new HttpRequest2.TextPart("type", String.valueOf(type)));
        // sex and num are hardcoded; the constructor offers no way to change them.
        request.addPart(new HttpRequest2.TextPart("sex", String.valueOf(1)));
        request.addPart(new HttpRequest2.TextPart("num", String.valueOf(8)));


        return request;
    }

    @Override protected ArrayList<SchoolCommonAnswerUserModel> parseBody(String body, Map<String, String> headers)
                                                        throws IllegalAccessException, InstantiationException, JSONException{
        // Each array element becomes one model through the shared parseToList helper, keeping the
        // array's order.
        return SchoolCommonAnswerUserModel.parseToList(new JSONArray(body), SchoolCommonAnswerUserModel.class);
    }

    @Override protected ArrayList<SchoolCommonAnswerUserModel> defaultResult() {
        return null;
    }
}
