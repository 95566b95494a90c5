/*
 * Describes one entry of the discover list. The TYPE_ constants number the entry kinds and ICONS
 * holds drawable resources in a fixed order. parseJson fills the entry from server JSON. Every
 * field starts with a default ("" for strings, -1 for vc and image, 0 for sign), so optional keys
 * that are absent keep those defaults.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现列表项模型
 */
public class FindModel extends JsonModel {
    /**
     * The TYPE_ values run from 0 to 18, while ICONS has 17 entries with indexes 0 to 16. Only
     * types 0 through 16 can therefore be used directly as an index into ICONS.
     */
    public static final int TYPE_LASCHOOL = 0;
    public static final int TYPE_PHOTO_WALL = 1;//照片墙
    public static final int TYPE_VOICE_WALL = 2;//语音墙
    public static final int TYPE_SHUOSHUO = 3;//附近说说
    public static final int TYPE_NEARBY = 4;//附近的人
    public static final int TYPE_WEB_LOGIN = 5;//网页登录
    public static final int TYPE_SHARE = 6;//推荐有奖
    public static final int TYPE_FATE = 7;//今日运势
    public static final int TYPE_SHOWCASE = 8;//卖萌秀
    public static final int TYPE_BOOK = 9;//借书
    public static final int TYPE_TESTSTA = 10;//我的测试成绩
    public static final int TYPE_WEIYU = 11;//微语
    public static final int TYPE_LEADERBOARD = 12;//排行榜
    public static final int TYPE_SOCIAL = 13;//社交广场
    public static final int TYPE_LABELMATCHING = 14;//标签匹配
    public static final int TYPE_POINT = 15; //积分
    public static final int TYPE_HIDDEN_LOVE = 16;//隐秘吐露
    public static final int TYPE_ROOM_CHAT = 17;//聊天室
    public static final int TYPE_MEET = 18;

    /**
     * Entries are looked up by position, so inserting or removing one shifts every icon after it.
     */
    public static final int[] ICONS = new int[]{
            R.drawable.discover_loveschool,
            R.drawable.discover_photowall,
            R.drawable.discover_yuyinqiang,
            R.drawable.discover_weiyu,
            R.drawable.discover_across,
            R.drawable.user_system_icon_login_web,
            R.drawable.user_system_icon_recommend,
            R.drawable.discover_todayluck,
            R.drawable.icon_showcase,
            R.drawable.user_system_icon_book,
            R.drawable.user_system_icon_money,
            R.drawable.discover_weiyu,
            R.drawable.discover_leaderboard,
            R.drawable.icon_quanzi,
            R.drawable.discover_interest,
            R.drawable.icon_chatguandian,
            R.drawable.discover_anlian
    };
    // title标题 url链接 icon图标 vc版本号
    public String title = "", url = "";
    /**
     * -1 marks vc and image as not supplied.
     */
    public int vc = -1, image = -1;
    public String icon = "";
    public int sign = 0;
    public String data="";
    public String ps = "";

    public FindModel() {
    }

    public FindModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        // title is the only required key, and getString throws JSONException when it is missing.
        title = jsonObject.getString("title");
        if (jsonObject.has("vc")) {
            // vc and image are read as text and converted with Integer.valueOf. A number or
            // numeric string such as 12 works, but a non-numeric value throws
            // NumberFormatException.
            vc = Integer.valueOf(jsonObject.getString("vc"));
        }
        if (jsonObject.has("url")) {
            url = jsonObject.getString("url");
        }
        if (jsonObject.has("image")) {
            image = Integer.valueOf(jsonObject.getString("image"));
        }
        if (jsonObject.has("icon")) {
            icon = jsonObject.getString("icon");
        }
        // sign falls back to 0 when absent or not numeric.
        sign= jsonObject.optInt("sign",0);
        if (jsonObject.has("data")) {
            data = jsonObject.getString("data");
        }
        if (jsonObject.has("ps")) {
            ps = jsonObject.getString("ps");
        }
    }
}
