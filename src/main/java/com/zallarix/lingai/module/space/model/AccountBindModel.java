/*
 * Holds a phone number and two social account entries, sina and qq, read from JSON. parseJson
 * first runs JsonModel's own parsing, then reads tel. Each SocialModel is built from the nested
 * value's string form when present, or left empty, so both getters return non-null after a parse.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindModel extends JsonModel {
    private String tel;
    private SocialModel sina;
    private SocialModel qq;

    public AccountBindModel() {
    }

    public AccountBindModel(String json) throws JSONException {
        super(json);
    }

    public SocialModel getQq() {
        return qq;
    }

    public SocialModel getSina() {
        return sina;
    }

    public String getTel() {
        return tel;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        // optString gives an empty string when tel is absent.
        tel = jsonObj.optString("tel");

        if (jsonObj.has("sina")) {
            sina = new SocialModel(jsonObj.getString("sina"));
        } else {
            sina = new SocialModel();
        }

        if (jsonObj.has("qq")) {
            qq = new SocialModel(jsonObj.getString("qq"));
        } else {
            qq = new SocialModel();
        }
    }

    /**
     * This is an inner, non-static class, so each instance refers to an enclosing
     * AccountBindModel; url and type fall back to empty and 0.
     */
    public class SocialModel extends JsonModel {
        private String url;
        private int type;

        public SocialModel() {

        }

        public SocialModel(String json) throws JSONException {
            super(json);
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void parseJson(JSONObject jsonObj) throws JSONException {
            super.parseJson(jsonObj);

            url = jsonObj.optString("url");
            type = jsonObj.optInt("type");
        }
    }
}
