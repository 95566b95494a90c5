/*
 * Asks page 208 for contacts of a given type, optionally limited by a fans flag.
 * Contact.toContactModelList turns the reply text into a list, and no cached copy is kept.
 */
package com.zallarix.lingai.module.space.api;

import com.zallarix.lib.http.HttpRequest2;
import com.zallarix.lingai.module.session.model.Contact;
import com.zallarix.lingai.base2.AspxRequest;
import com.zallarix.lingai.base2.CachedRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

final class ContactListRequest extends CachedRequest<Void, ArrayList> {
    final int type;
    final boolean fansOnly;


    ContactListRequest(int type, boolean fansOnly) {
        this.type = type;
        this.fansOnly = fansOnly;
    }

    protected HttpRequest2 buildRequest(Void params) {
        AspxRequest request = new AspxRequest();
        request.setMethod("POST");
        request.loadPage(208);
        // The int type is turned into text by concatenation, so type 3 is sent as "3".
        request.addPart(new HttpRequest2.TextPart("type",type+""));
        // The fans part is sent as "1" only when fansOnly is true. Otherwise the field is left out
        // entirely rather than sent as "0".
        if (fansOnly)
            request.addPart(new HttpRequest2.TextPart("fans","1"));
        return request;
    }
    @Override
    protected ArrayList parseResult(String msg, Map map) throws JSONException {
        return Contact.toContactModelList(msg);
    }
    @Override
    protected ArrayList loadCachedResult() {
        return null;
    }


}
