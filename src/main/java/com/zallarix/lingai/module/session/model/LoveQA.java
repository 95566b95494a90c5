/*
 * Parses one love question: its id, title, creation time and the offered answers as [aid, atext]
 * pairs. mypoll is filled by QAResult when the user has answered, and isCheck is left untouched by
 * parsing.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoveQA extends JsonModel {
    public static final String TAG = "LoveQA";

    public String id;
    public String title;
     public double time;
    public ArrayList<String[]> answers = new ArrayList<>();

    /**
     * 前面为 aid , 后面一个为atext string[0] aid , string[1] atext
     */
    public String[] mypoll = null;
    /**
     * 主页里面的爱情问答 本 人是否已经选择过了， 备份测试情感问答的标识，true, 代表本人已经测试过, false 相反
     */
    public boolean isCheck = false;

    public LoveQA() {
    }

    public LoveQA(String json) throws JSONException {
        init(json);
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {

        super.parseJson(obj);

        title = obj.optString("title", "");

        // ctime falls back to 0 and _id to an empty string when absent.
        time = obj.optDouble("ctime", 0);
        id = obj.optString("_id", "");

        // answers is appended to and never cleared here, so parsing the same instance twice
        // repeats each pair.
        if (obj.has("answers")) {

            JSONArray answersJSON = obj.getJSONArray("answers");

            for (int j = 0; j < answersJSON.length(); j++) {
                String[] poll = new String[2];
                JSONObject item = answersJSON.getJSONObject(j);
                poll[0] = item.optString("aid", "");
                poll[1] = item.optString("atext", "");

                answers.add(poll);
            }

        }

    }
}
