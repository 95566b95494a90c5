/*
 * Copies six keys of the same names into fields. Every int falls back to 0 and level to an empty
 * string when its key is missing, so a real zero cannot be told apart from an absent value.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日数据
 */
public class SchoolTodayDataModel extends JsonModel {
    public String level; //当前等级
    public int today; //今日数据
    public int week; //本周数据
    public int addper; //相比上周增加比率
    public int subper; //相比上周减少比率
    public int sec; //下个等级所需数

    public SchoolTodayDataModel() {
    }

    public SchoolTodayDataModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        level = jsonObject.optString("level");
        today = jsonObject.optInt("today");
        week = jsonObject.optInt("week");
        addper = jsonObject.optInt("addper");
        subper = jsonObject.optInt("subper");
        sec = jsonObject.optInt("sec");
    }
}
