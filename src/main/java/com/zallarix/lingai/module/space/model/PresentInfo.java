/*
 * Describes one present parsed from JSON, with a static helper that turns a JSON array string into
 * a list of presents. parseJson gives every field a default, so a sparse object still yields a
 * usable instance.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentInfo extends JsonModel {

    public String name;
    //礼物类型
    public int prtype;
    //status = 0为缺省状态，status = 1为普通礼物红包，status = 2为超级礼物
    public int status;
    //灵币
    public int cost;
    //红包
    public int voucher;

    //icon1礼物缺省png ， icon2礼物普通红包透明度gif ，icon3超级礼物透明度gif
    public String icon1;
    public String icon2;
    public String icon3;

    //适用对象
    public int ownerSex;

    /**
     * Returns an empty list for null input. Because the catch sits outside the loop, a malformed
     * element keeps the presents parsed before it and drops the ones after it.
     */
    public static ArrayList toModelList(String jsonObjArray) {
        ArrayList list = new ArrayList();
        JSONArray jsonArray;
        if (jsonObjArray != null) {
            try {
                jsonArray = new JSONArray(jsonObjArray);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PresentInfo pres = new PresentInfo(jsonObject.toString());
                    list.add(pres);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public PresentInfo() {
    }

    public PresentInfo(String jsonStr) throws JSONException {
        parseJson(new JSONObject(jsonStr));
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // The defaults are an empty string for text fields, -1 for prtype, 0 for status, cost and
        // voucher, and 2 for ownerSex.
        name = jsonObject.optString("name", "");
        prtype = jsonObject.optInt("prtype", -1);
        icon1 = jsonObject.optString("icon1", "");
        icon2 = jsonObject.optString("icon2", "");
        icon3 = jsonObject.optString("icon3", "");
        // ownerSex is read from the JSON key "sex". getShoppingPresentList compares it with the
        // account's gender.
        ownerSex = jsonObject.optInt("sex", 2);
        status = jsonObject.optInt("status", 0);
        cost = jsonObject.optInt("cost",0);
        voucher = jsonObject.optInt("voucher",0);
    }

}
