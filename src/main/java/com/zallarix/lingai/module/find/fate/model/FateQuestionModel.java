/*
 * Represents one fate-test question: its guid, topic, option texts and chosen answer index. It is
 * parsed from JSON and written back as a JSON array by toJsonArray. clone gives the copy its own
 * options list, and equals compares answer, topic and the options in order.
 */
package com.zallarix.lingai.module.find.fate.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缘分测试问题模型
 */
public class FateQuestionModel extends JsonModel implements Cloneable {

    public String guid;

    public int answer; // 已作答答案

    public String topic; //题目主题

    public ArrayList<String> options; //可选项

    /**
     * Builds the JSON text by hand. Each question becomes an object with options, topic and
     * answer, and when isUpdate is true an update key holding its guid comes first. For example,
     * topic T, options [a,b] and answer 1 give [{"options":["a","b"],"topic":"T","answer":1}]. An
     * empty list gives []. Every element is cast to FateQuestionModel, so any other type throws
     * ClassCastException.
     */
    public static String toJsonArray(boolean isUpdate, ArrayList questions) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < questions.size(); i++) {
            if (i != 0) sb.append(",");
            sb.append("{");
            if (isUpdate) sb.append("\"update\":\"").append(((FateQuestionModel) questions.get(i)).guid).append("\",");
            sb.append("\"options\":[");
            for (int j = 0; j < ((FateQuestionModel) questions.get(i)).options.size(); j++) {
                if (j != 0) sb.append(",");
                sb.append("\"").append(((FateQuestionModel) questions.get(i)).options.get(j)).append("\"");
            }
            sb.append("],");
            sb.append("\"topic\":\"").append(((FateQuestionModel) questions.get(i)).topic).append("\",");
            sb.append("\"answer\":").append(((FateQuestionModel) questions.get(i)).answer).append("}");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Two nulls count as equal, while a null and a non-null string do not.
     */
    private boolean equalsNullable(String str1, String str2) {
        boolean result = (str1 == null && str2 == null) || (str1 != null && str1.equals(str2));
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FateQuestionModel fateQuestionModel = new FateQuestionModel();
        fateQuestionModel.answer = answer;
        fateQuestionModel.topic = topic;
        fateQuestionModel.guid = guid;
        // The new list holds the same strings, so adding or removing options on the clone leaves
        // this question's list intact. options must be non-null here.
        fateQuestionModel.options = new ArrayList(options);
        return fateQuestionModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || !(o instanceof FateQuestionModel)) return false;
        FateQuestionModel fateQuestionModel = (FateQuestionModel) o;
        if (answer != fateQuestionModel.answer || !equalsNullable(topic, fateQuestionModel.topic) ||
                answer != fateQuestionModel.answer) return false;
        // A null list on exactly one side makes the two unequal. Otherwise sizes are compared
        // first, then each option pair in order.
        if (options == null && fateQuestionModel.options != null || options != null && fateQuestionModel.options == null)
            return false;
        if (options.size() != fateQuestionModel.options.size()) return false;
        for (int i = 0; i < options.size(); i++) {
            if (!equalsNullable((String) options.get(i), (String) fateQuestionModel.options.get(i))) return false;
        }
        return true;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        answer = jsonObject.optInt("answer");
        guid = jsonObject.optString("guid");
        topic = jsonObject.optString("topic");
        // optString gives an array value's text, or a string value as it is, and that text is
        // parsed again as an array. A missing key yields an empty string, which JSONArray rejects
        // with JSONException.
        JSONArray jsonArray = new JSONArray(jsonObject.optString("options"));
        options = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            options.add(jsonArray.getString(i));
        }
    }
}
