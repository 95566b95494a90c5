/*
 * Holds a user's linked third-party accounts: a timestamp, the parsed list of SocalModel entries
 * and the owning user, plus numeric platform codes and their display names. getName maps a code to
 * a label, and parseJson fills the list only when the social key is present.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.SocalModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交圈
 */
public class SocialCircleModel extends JsonModel {
    public static final int TYPE_SINA = 0;
    public static final int TYPE_TX_WEIBO = 1;
    public static final int TYPE_RENREN = 2;
    public static final int TYPE_TIANYA = 3;
    public static final int TYPE_DOUBAN = 4;
    public static final int TYPE_QQ = 12;
    public static final int TYPE_WECHAT = 31;
    public double time;
    public ArrayList socalModes;
    public User user;

    public SocialCircleModel() {
    }

    public SocialCircleModel(String json) throws JSONException {
        super(json);
    }

    /**
     * Returns the label for a platform code; any code not listed, such as 5 or 13, keeps the
     * default unknown-platform text.
     */
    public static String getName(int type) {
        String result = "未知第三方";
        switch (type) {
            case TYPE_SINA:
                result = "新浪微博";
                break;
            case TYPE_TX_WEIBO:
                result = "腾讯微博";
                break;
            case TYPE_RENREN:
                result = "人人网";
                break;
            case TYPE_TIANYA:
                result = "天涯社区";
                break;
            case TYPE_DOUBAN:
                result = "豆瓣网";
                break;
            case TYPE_QQ:
                result = "QQ";
                break;
            case TYPE_WECHAT:
                result = "微信";
                break;
        }
        return result;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Read as a long and widened to double; a missing key gives 0.
        time = jsonObject.optLong("time");
        if (jsonObject.has("social")) {
            try {
                // Reparses the social value as a JSON array; a JSONException from bad array text
                // propagates out of parseJson, while reflection exceptions from parseToList are
                // only printed and leave socalModes null, as does a missing social key.
                socalModes = SocalModel.parseToList(new JSONArray(jsonObject.optString("social")), SocalModel.class);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("user"))
            user = new User(jsonObject.optString("user"));
    }
}
