/*
 * Asks page 289 by GET for new-message tips since the last recorded quit time and parses the reply
 * into a NewMsgTipModel; nothing is cached.
 */
package com.zallarix.lingai.module.common.relation;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;
import com.zallarix.lingai.module.common.model.NewMsgTipModel;

import java.util.Map;

import org.json.JSONException;

final class NewMsgTipTask extends CachedRequest{
    final int onValue;

    NewMsgTipTask(int onValue) {
        this.onValue = onValue;
    }

    @Override
    protected HttpRequest2 buildRequest(Object params) {
        return buildRequest((Void) params);
    }

    protected HttpRequest2 buildRequest(Void none) {
        AspxRequest request = new AspxRequest();
        request.setMethod("GET");
        request.loadPage(289);
        // The time must be read before autoSetLastQuitTime below; swapping them would send the
        // freshly set time instead of the previous one.
        request.addPart(new HttpRequest2.TextPart("time", NewMsgTipModel.getLastQuitTime()));
        // on is sent only for positive values; 0 or less leaves it out.
        if(onValue>0){
            request.addPart(new HttpRequest2.TextPart("on", ""+onValue));
        }
        NewMsgTipModel.autoSetLastQuitTime();
        return request;
    }

    @Override
    protected Object parseResult(String body, Map header) throws JSONException {
        return parseNewMsgTip(body, header);
    }

    protected NewMsgTipModel parseNewMsgTip(String body, Map<String, String> header) throws JSONException {
        return new NewMsgTipModel(body);
    }

    @Override
    protected Object getCachedResult() {
        return getCachedNewMsgTip();
    }

    protected NewMsgTipModel getCachedNewMsgTip(){
        return null;
    }
}
