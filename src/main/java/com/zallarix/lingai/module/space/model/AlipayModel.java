/*
 * Reads order fields from an encrypted payment response and checks payment result strings.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.calendar.DesCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayModel extends JsonModel {
    public String ext;
    public String orderid;
    public String identifier;

    public AlipayModel(String json) throws JSONException {
        super();

        // The constructor expects ciphertext, not plain JSON: the string goes through
        // DesCipher.decrypt before init.
        json = DesCipher.decrypt(json);
        init(json);
    }

    @Override
    public void parseJson(JSONObject jsonObj) {
        // Each field is null rather than empty when its key is absent.
        ext = jsonObj.optString("ext", null);
        orderid = jsonObj.optString("orderid", null);
        identifier = jsonObj.optString("identifier", null);
    }

    /**
     * Whether a payment result string tells of a finished payment (resultStatus 9000).
     */
    public static boolean isPaid(String result) {
        return result != null && result.contains("resultStatus={9000}");
    }
}
