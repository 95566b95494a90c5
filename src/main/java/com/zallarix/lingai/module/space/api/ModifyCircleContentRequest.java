/*
 * buildRequest makes a POST whose parts and page depend on type. parseJsonResult logs the JSON
 * reply and wraps it in a NormalOp. loadCachedResult returns null rather than a stored NormalOp.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.NormalOp;

import java.util.Map;

import org.json.JSONObject;

public final class ModifyCircleContentRequest extends CachedRequest<Void, NormalOp> {
    /**
     * type picks one of three request shapes, and the four strings mean something different in
     * each, as buildRequest shows.
     */
    final int type;
    final String first,firstValue,second,secondValue;

    ModifyCircleContentRequest(int type, String first, String firstValue, String second, String secondValue) {
        this.type = type;
        this.first = first;
        this.firstValue = firstValue;
        this.second = second;
        this.secondValue = secondValue;
    }

    /**
     * type selects the page and the field set. For 1, first and second are field names; for 2,
     * first is sent as type and firstValue as s; any other type adds no parts and loads no page.
     */
    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        if (type == 1){
            // For type 1 each name is added along with its value; a null name skips that pair, so
            // with both null page 322 is loaded with no parts.
            if (first != null)
                request.addPart(new HttpRequest2.TextPart(first,firstValue));
            if (second != null)
                request.addPart(new HttpRequest2.TextPart(second,secondValue));
            request.loadPage(322);
        }else if (type == 2){
            // For type 2 the two parts are checked separately, so a null first still sends s.
            if (first != null)
                request.addPart(new HttpRequest2.TextPart("type",first));
            if (firstValue != null)
                request.addPart(new HttpRequest2.TextPart("s",firstValue));
            request.loadPage(324);
        }else if (type == 3){
            if (first != null){
                // Throws NumberFormatException when first is not an integer, so "42" is sent as 42
                // but "abc" stops the build.
                int uid=Integer.valueOf(first);
                // Formatting the parsed int again drops leading zeros and a plus sign, so "007" is
                // sent as "7".
                request.addPart(new HttpRequest2.TextPart("uid",""+uid));
            }
            // nick is sent even when firstValue is null.
            request.addPart(new HttpRequest2.TextPart("nick",firstValue));
            request.loadPage(325);
        }
        return request;
    }
    @Override
    protected NormalOp parseJsonResult(JSONObject msg, Map map) {
        // The whole reply object is logged at verbose level before it is wrapped.
        LogHelper.verbose("generateResultByMsg",msg.toString());
        return new NormalOp(msg);
    }
    @Override
    protected NormalOp loadCachedResult() {
        return null;
    }

}
