/*
 * Holds one showcase entry parsed from a JSON object: status and applicant numbers, up to two
 * labels, up to two photos and the owning user. parseJson reads scalar fields with opt getters, so
 * missing keys become 0 or empty text, while the nested SPhoto class turns the photo array text
 * into photo models. The two lists start empty and are only appended to or replaced when their key
 * is present.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 橱窗model
 */
public class ShowCaseModel extends JsonModel {
    public int applyuser;
    public int applystatus;
    /**
     * Holds at most the first two label strings of the lbls array; parseJson appends without
     * clearing, so parsing twice into the same object can leave up to four entries.
     */
    public ArrayList lbls = new ArrayList();
    public String applytime;
    public int sex;
    public String _id;
    public int profile;
    public double time;
    /**
     * Replaced wholesale by SPhoto.toPhotoList when photo is present; otherwise keeps its initial
     * empty list.
     */
    public ArrayList photo = new ArrayList();
    public User user;

    public ShowCaseModel() {
    }

    public ShowCaseModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        applystatus = jsonObject.optInt("applystatus");
        applyuser = jsonObject.optInt("applyuser");
        if (jsonObject.has("lbls")) {
            JSONArray waitverifyinfosJson = jsonObject.getJSONArray("lbls");
            // Caps the loop at two, e.g. five labels give two entries and an empty array gives
            // none.
            int maxCount = Math.min(2, waitverifyinfosJson.length());
            for (int j = 0; j < maxCount; j++) {
                lbls.add(waitverifyinfosJson.getString(j));
            }
        }

        applytime = jsonObject.optString("applytime");
        sex = jsonObject.optInt("sex");
        _id = jsonObject.optString("_id");
        profile = jsonObject.optInt("profile");
        // Read with optInt, so a value such as 1429778243.5 is stored as 1429778243.0; a missing
        // key gives 0.
        time = jsonObject.optInt("time");
        if (jsonObject.has("photo")) {
            // The photo value is read as text and reparsed as a JSON array by toPhotoList, which
            // keeps at most two photos.
            photo = SPhoto.toPhotoList(jsonObject.getString("photo"));
        }
        if (jsonObject.has("user")) {
            // The user object is read as text and handed to the User constructor; a missing key
            // leaves user null.
            user = new User(jsonObject.getString("user"));
        }
    }

    @Override
    public String toString() {
        return _id + "--" + applystatus + "--" +
                applytime + "--" + applytime + "--" + applyuser;
    }

    // 橱窗图片model
    static public class SPhoto extends JsonModel {
        public int height; //:1920,
        public int width; //:2560,
        public int pid; //:269,
        public int lovenum; // :0,
        public String host;
        public String midurl;
        public String bigurl;
        public double time; //:1429778243,
        public int lovephoto; //:0

        public SPhoto() {
        }

        public SPhoto(String json) throws JSONException {
            super(json);
        }

        /**
         * Parses JSON array text into at most two SPhoto models. Null input gives an empty list;
         * malformed text or a non-object element is caught and printed, and the list built so far
         * is returned, e.g. a valid first element followed by a bad second one yields one photo.
         */
        static public ArrayList toPhotoList(String jArrayInfo) {
            ArrayList outputs = new ArrayList();
            if (jArrayInfo != null) {
                try {
                    JSONArray waitverifyinfosJson = new JSONArray(jArrayInfo);
                    int maxCount = Math.min(2, waitverifyinfosJson.length());
                    for (int j = 0; j < maxCount; j++) {
                        SPhoto model = new SPhoto();
                        model.parseJson(waitverifyinfosJson.getJSONObject(j));
                        outputs.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return outputs;
        }

        @Override
        public void parseJson(JSONObject jsonObject) {
            lovephoto = jsonObject.optInt("lovephoto");
            width = jsonObject.optInt("width");
            pid = jsonObject.optInt("pid");
            height = jsonObject.optInt("height");
            lovenum = jsonObject.optInt("lovenum");
            host = jsonObject.optString("host");
            // midurl and bigurl come from the keys mid and big, not from keys matching the field
            // names.
            midurl = jsonObject.optString("mid");
            bigurl = jsonObject.optString("big");
            // time uses optDouble here, so a missing key gives NaN rather than 0.
            time = jsonObject.optDouble("time");
        }
    }
}
