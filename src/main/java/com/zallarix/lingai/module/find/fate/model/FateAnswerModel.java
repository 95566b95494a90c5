/*
 * Turns fate-test answer JSON into models. parseList walks a JSON array and builds one
 * FateAnswerModel per kept element from that element's text. parseJson splits the allanswer string
 * into three per-character flags and reads status and the nested user.
 */
package com.zallarix.lingai.module.find.fate.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缘分测试回答答案模型
 */
public class FateAnswerModel extends JsonModel {

    public User user; //用户信息

    public String answer; //答案编号  （111）

    public boolean firstAnswer; //第一个答案

    public boolean secondAnswer; //第二个答案

    public boolean thirdAnswer; //第三个答案

    public int status; //状态

    public FateAnswerModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    /**
     * With status 0, only elements whose allanswer is 111, 011, 101 or 110 are kept, which are the
     * three-character strings with at least two '1' characters. Any other status keeps every
     * element. In status 0, getString throws JSONException when allanswer is missing. For example,
     * 100 is dropped with status 0 but kept with status 1.
     */
    public static ArrayList parseList(String jsonString,int status) throws JSONException {

        ArrayList fateModelList = new ArrayList<FateAnswerModel>();
        JSONArray jsonArray = new JSONArray(jsonString);
        String answer = "";
        for(int i=0;i<jsonArray.length();i++){
            JSONObject json = jsonArray.getJSONObject(i);

            if(status == 0) {
                answer = json.getString("allanswer"); // 111
                if (answer != null && (answer.equals("111") || answer.equals("011")
                        || answer.equals("101") || answer.equals("110"))) {
                    fateModelList.add(new FateAnswerModel(json.toString()));
                }
            }else{
                fateModelList.add(new FateAnswerModel(json.toString()));
            }
        }
        return fateModelList;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        answer = jsonObject.optString("allanswer"); //答案[111,110,100....000]
        // A flag is false only for the character '0', and any other character sets it true. The
        // first two characters are always read. The third is read only when the string is exactly
        // three characters long; otherwise thirdAnswer is left unchanged.
        firstAnswer = answer.toCharArray()[0] == '0' ? false : true;
        secondAnswer = answer.toCharArray()[1] == '0' ? false : true;
        if (answer.length() == 3) {
            thirdAnswer = answer.toCharArray()[2] == '0' ? false : true;
        }

        status = jsonObject.optInt("status");
        JSONObject json = jsonObject.optJSONObject("user");
        user = new User(json);
        super.parseJson(jsonObject);
    }
}
