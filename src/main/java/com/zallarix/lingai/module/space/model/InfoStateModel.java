/*
 * Reads a completion percent and an audiovisit value from JSON. percent defaults to 10 when
 * absent, but a missing audiovisit throws JSONException.
 */
package com.zallarix.lingai.module.space.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoStateModel {
    private int percent;
    private int audiovisit;

    public InfoStateModel(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        percent = object.optInt("percent", 10);
        audiovisit = object.getInt("audiovisit");
    }

    public int getAudiovisit() {
        return audiovisit;
    }

    public int getPercent() {
        return percent;
    }
}
