/*
 * Holds the present catalogue in static state shared by the whole process. toInfoMap parses a JSON
 * string whose "present" object maps numeric ids to present objects, and rebuilds both infoList
 * and infoMap from it. getPresentInfo looks a present up by id, and getShoppingPresentList filters
 * the list against the current account's gender. Until toInfoMap has run on input with a "present"
 * key, the map is empty and the list is null.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentConfig extends JsonModel {
    private static final long serialVersionUID = -8988685193255052391L;


    public static ArrayList infoList;
    //key = presentId value = PresentInfo
    public static Map infoMap = new HashMap();

    public static PresentInfo getPresentInfo(int presentId) {
        if (infoMap == null) {
            return null;
        }
        // Keys are stored as Integer by toInfoMap, so the autoboxed id matches: key "12" is found
        // by getPresentInfo(12).
        return (PresentInfo) infoMap.get(presentId);
    }

    public static ArrayList getShoppingPresentList() {
        if (infoList == null) {
            return null;
        }

        // A new list is built on each call, so callers may change it without touching infoList.
        ArrayList list = new ArrayList();
        for (PresentInfo info : (ArrayList<PresentInfo>)infoList) {
            // Drops every present whose ownerSex equals the current account's gender and keeps the
            // rest.
            if (info.ownerSex != Account.getAccount().getGender()) {
                list.add(info);
            }
        }
        return list;
    }

    public static void toInfoMap(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("present")) {
                // The collections are replaced only when "present" exists; otherwise the previous
                // catalogue stays. If an element fails to parse, the new and partly filled
                // collections stay in place.
                infoMap = new HashMap();
                JSONObject object = new JSONObject(jsonObject.optString("present"));
                infoList = new ArrayList();
                Iterator<String> iterator = object.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each value under "present" must be a JSON object for optJSONObject to return
                    // something to convert.
                    PresentInfo value = new PresentInfo(object.optJSONObject(key).toString());
                    // Keys must be decimal integers, because Integer.valueOf is what turns them
                    // into map keys.
                    Integer intKey = Integer.valueOf(key);
                    infoList.add(value);
                    infoMap.put(intKey, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
