/*
 * Parses one school question: image, guid, body, icon, type, time, vote state and required answer
 * count. It also turns the broption array of option texts into AnswersModel items numbered from 1
 * and lettered A to D.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolQuesModel extends JsonModel {
    public String brimg; //问题图
    public String brguid;//问题id
    public int answer; //需要的答案数
    public int type; //类型
    public String brbody; //题目
    public String bricon; //问题简图
    public ArrayList models; //答案数组
    public double time; //发布时间
    public int mypoll; //投票状态，默认-1

    public SchoolQuesModel() {
    }

    public SchoolQuesModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        brimg = jsonObject.optString("brimg");
        answer = jsonObject.optInt("answer");
        type = jsonObject.optInt("type");
        brbody = jsonObject.optString("brbody");
        brguid = jsonObject.optString("brguid");
        // The bricon field is filled from the key brcon.
        bricon = jsonObject.optString("brcon");
        time = jsonObject.optDouble("time");
        // mypoll is -1 when the key is absent.
        mypoll = jsonObject.optInt("mypoll", -1);
        // broption may be an array or a string holding one, and a missing key gives an empty
        // string, which JSONArray rejects with JSONException.
        models = AnswersModel.getAnswersModels(new JSONArray(jsonObject.optString("broption")));
    }

    /**
     * getAnswersModels fills these fields directly instead of going through parseJson.
     */
    public static class AnswersModel extends JsonModel {

        public int answerId;//答案id,从1开始
        public String answer; //答案内容
        public String option;//答案选项字母

        public AnswersModel() {
        }

        /**
         * Each array element becomes one model: answerId is its position plus one, and option is
         * A, B, C or D for the first four positions. From the fifth element on, option stays null.
         * For example, ["yes","no"] gives (1, yes, A) and (2, no, B), and an empty array gives an
         * empty list.
         */
        public static ArrayList getAnswersModels(JSONArray jsonArray) {
            ArrayList models = new ArrayList<>();
            AnswersModel model;
            for (int i = 0; i < jsonArray.length(); i++) {
                model = new AnswersModel();
                model.answer = jsonArray.optString(i);
                model.answerId = i + 1;
                switch (i) {
                    case 0:
                        model.option = "A";
                        break;
                    case 1:
                        model.option = "B";
                        break;
                    case 2:
                        model.option = "C";
                        break;
                    case 3:
                        model.option = "D";
                        break;
                }
                models.add(model);
            }



            return models;
        }
    }
}
