/*
 * Model for the photo codes and the reality-show code. On top of the base fields it keeps text, a
 * content type, a source, a link and a list of TPhoto objects. parseJson fills these from JSON,
 * and setTODB and setTrends move them to and from the Trends row. The photo list is flattened into
 * one string column by TPhoto.listToStr and rebuilt by TPhoto.strToList.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.module.circle.dao.Trends;
import com.zallarix.lingai.module.common.model.TPhoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsPhoto extends TrendsModel {

    public static final String TAG = "TrendsPhoto";
    public static TrendsPhoto trendsPhoto = null;

    
    public String brlink;
    public String brsource;
    public String content;
    public int contype = -1;
    public ArrayList<TPhoto> photos = new ArrayList<TPhoto>();

    public static int MAX_PHOTO_COUNT = 9;

    public TrendsPhoto() {
    }

    public TrendsPhoto(String s) throws JSONException {
        super(s);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        super.parseJson(obj);
        content = obj.optString("brcon","");
        contype = obj.optInt("contype", -1);
        // The photo array arrives as text; if the key is absent or its text does not parse, the
        // error is caught inside toPhotoList and photos ends up empty rather than the parse
        // failing.
        photos = toPhotoList(obj.optString("photo",""));
        brsource = obj.optString("brsource","");
        brlink = obj.optString("brlink","");
    }

    /**
     * null input returns null, not an empty list; a parse error is printed, and the photos read
     * before it are kept.
     */
    public static ArrayList toPhotoList(String string) {
        ArrayList<TPhoto> list = null;
        if(string==null) return list;
        list = new ArrayList<TPhoto>();
        list.clear();


        JSONArray array = null;
        try {
            array = new JSONArray(string);
            if(array.length()>MAX_PHOTO_COUNT){
                int count = MAX_PHOTO_COUNT;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TPhoto tPhoto = new TPhoto();
                tPhoto.parseJson(obj);
                list.add(tPhoto);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void setTODB(Trends trends) {
        super.setTODB(trends);

        trends.setBrcon(content);
        trends.setConType(contype);
        trends.setBrsource(brsource);
        trends.setBrlink(brlink);
        trends.setPhoto(TPhoto.listToStr(photos));
    }

    @Override
    public void setTrends(Trends trends) {
        super.setTrends(trends);

        content = trends.getBrcon();
        contype = trends.getConType();
        brsource = trends.getBrsource();
        brlink = trends.getBrlink();
        photos = TPhoto.strToList(trends.getPhoto());
    }

    
    @Override
    public String toString() {
        // Shows only the type code.
        return "Trends{type=" + type + "}";
    }

}
