/*
 * Builds a multipart POST to the "cons" page with act=dotask and the current account's token, then
 * turns the reply into a String. parseResponse19 accepts only a JSON body whose "code" is 1000,
 * and otherwise throws ApiException with the "msg" text. On success the whole object goes to
 * parseJson. vlong is sent only when it is not -1, while reply, value and tasktype are always
 * sent.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DoTaskRequest extends CachedRequest<Void, String> {


    /**
     * Fixed at construction; every buildRequest call builds the parts from these same values.
     */
    final int vlong;
    final String reply;
    final int value, taskType;

    /**
     * 提交任务（act=dotask）
     * @param vlong  为 -1 时不上传该参数
     * @param reply
     * @param value
     * @param taskType
     */
    DoTaskRequest(int vlong, String reply, int value, int taskType ) {
        this.vlong = vlong;
        this.reply = reply;
        this.value = value;
        this.taskType = taskType;
    }

    @Override
    protected HttpRequest2 buildRequest(Void job) {
        AspxPageRequest request = new AspxPageRequest(false);
        request.setMethod("POST");
        request.loadPage("cons");
        request.addPart(new HttpRequest2.TextPart("act", "dotask"));
        request.addPart(new HttpRequest2.TextPart("plat", ""));
        LingAiApplication.getInstance();
        // The token is read when the request is built, not when it is constructed, so it belongs
        // to the account current at build time.
        request.addPart(new HttpRequest2.TextPart("token", LingAiApplication.getAccount().getWytoken()));
        if(vlong != -1) {
            request.addPart(new HttpRequest2.TextPart("vlong", vlong + ""));
        }
        request.addPart(new HttpRequest2.TextPart("reply", reply));
        // Integers are sent as decimal text: value 5 becomes "5".
        request.addPart(new HttpRequest2.TextPart("", value + ""));
        request.addPart(new HttpRequest2.TextPart("tasktype", taskType + ""));
        return request;
    }

    @Override
    protected String parseRawText(String text, Map headers) {
        return text;
    }

    @Override
    protected String parseResponse19(String date,  Map headers) throws ApiException, IllegalAccessException, InstantiationException, JSONException {

        LogHelper.info("", date);

        // A body that is not JSON makes this constructor throw JSONException to the caller.
        JSONObject dataObj = new JSONObject(date);

        // A missing "code" reads as 0 and counts as failure.
        boolean ok = dataObj.optInt("code") == 1000;

        LogHelper.info("generateResultByText", "code= " + (ok ? 1 : 0));
        if (ok != true) {
            String error = dataObj.optString("msg", "");
            // ok is always false here, so the exception code is always 0.
            throw new ApiException(ok ? 1 : 0, error);
        }

        // parseJson must return a String here, or the cast throws ClassCastException.
        return (String) parseJson(dataObj, headers);
    }


    @Override
    protected String emptyResult() {
        return null;
    }

}
