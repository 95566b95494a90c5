/*
 * Fetches the showcase list from the "showwindow/pagepassed" text endpoint. It always sends sex,
 * num and profile, and adds time only when nonzero. handleResult stores the inherited message text
 * through saveCache. defaultResult reads it back, logs it and parses it as a JSON array of
 * ShowCaseModel, so the last saved text becomes the fallback list.
 */
package com.zallarix.lingai.module.find.request;

import java.math.BigDecimal;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.base2.TextRequest;
import com.zallarix.lingai.module.find.model.ShowCaseModel;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class ShowCaseRequest extends CachedRequest<Void, ArrayList<ShowCaseModel>> {
    //性别
    final int sex;
    //时间
    final double time;
    //模式
    final int profile;

    ShowCaseRequest(int sex, double time, int profile) {
        this.sex = sex;
        this.time = time;
        this.profile = profile;
    }

    @Override
    protected HttpRequest2 buildRequest(Void arg) {
        TextRequest request = new TextRequest();
        request.setMethod("POST");
        request.sendText("showwindow/pagepassed");
        request.addPart(new HttpRequest2.TextPart("sex", String.valueOf(sex)));
        // Here 0, not -1, means omit. Time 0 sends no part, -1 sends "-1.0", and 1.7E9 sends
        // "1700000000".
        if (time != 0) request.addPart(new HttpRequest2.TextPart("time", BigDecimal.valueOf(time).toPlainString()));
        // num is taken from the shared static FindTaskLauncher.typeId at the moment buildRequest
        // runs.
        request.addPart(new HttpRequest2.TextPart("num", FindTaskLauncher.typeId));
        request.addPart(new HttpRequest2.TextPart("profile", String.valueOf(profile)));

        return request;
    }

    @Override
    protected void handleResult(HttpResponse2 response) {
        // Stores the inherited message text, not a value read from response; defaultResult later
        // parses exactly this text.
        saveCache(message);
    }

    @Override
    protected ArrayList<ShowCaseModel> parseBody(String body, Map<String, String> headers) throws IllegalAccessException, InstantiationException, JSONException {
        return ShowCaseModel.parseToList(new JSONArray(body), ShowCaseModel.class);
    }

    @Override
    protected ArrayList<ShowCaseModel> defaultResult() {
        ArrayList<ShowCaseModel> result = null;
        String cached = readCache();
        LogHelper.info("lxq", cached);
        if (cached != null) {
            // A JSON or reflection failure is printed and leaves result null, so unreadable cache
            // text never throws to the caller.
            try {
                result = ShowCaseModel.parseToList(new JSONArray(cached), ShowCaseModel.class);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
