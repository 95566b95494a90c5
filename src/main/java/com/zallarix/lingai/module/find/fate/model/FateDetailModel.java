/*
 * Holds one fate test's detail: its fateguid, the setter's profile as a FateUserModel, the three
 * answer flags and the match value. Questions are parsed only when no answer string is present and
 * the question value is non-empty. So a parsed detail carries either answer flags or a question
 * list.
 */
package com.zallarix.lingai.module.find.fate.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缘分测试详情模型
 */
public class FateDetailModel extends JsonModel {


    public FateUserModel user; //用户信息

    public ArrayList<FateQuestionModel> questions; //题目

    public String fateGuid; //标示符

    public String answer; //答案编号  （111）

    public boolean firstAnswer; //第一个答案

    public boolean secondAnswer; //第二个答案

    public boolean thirdAnswer; //第三个答案

    public int match; //匹配结果

    public FateDetailModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        fateGuid = jsonObject.optString("fateguid");
        answer = jsonObject.optString("allanswer"); //答案[111,110,100....000]
        // Unlike FateAnswerModel, a flag here is true only for the character '1'. All three flags
        // are set only for a string of exactly three characters, and any other length leaves them
        // unchanged.
        if (answer.length() == 3) {
            firstAnswer = answer.toCharArray()[0] == '1' ? true : false;
            secondAnswer = answer.toCharArray()[1] == '1' ? true : false;
            thirdAnswer = answer.toCharArray()[2] == '1' ? true : false;
        }
        match = jsonObject.optInt("match");
        JSONObject json1 = jsonObject.optJSONObject("user");
        user = new FateUserModel(json1.toString());

        // getString throws JSONException if question is missing when answer is empty. The question
        // text is parsed as a JSON array of FateQuestionModel. If parseToList throws a reflection
        // exception, it is printed and questions keeps its previous value.
        if (answer.isEmpty() && !jsonObject.getString("question").isEmpty()) {
            try {
                questions = FateQuestionModel.parseToList(new JSONArray(jsonObject.getString("question")), FateQuestionModel.class);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        super.parseJson(jsonObject);

    }

}
