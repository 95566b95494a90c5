/*
 * Holds one task description with its type code, title, text and gold and point rewards.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WYTaskModel extends JsonModel {
    public int type;//0新注册听友任务 1	第一次录制并设置神曲任务 2	发布微语任务 3	评论微语任务 4	赞微语任务 5个性签名任务
    public String desc;//desc=快去他方天地里找找呀
    public String title;//您已经注册听友了么
    public int goldnum;//goldnum=76
    public int pointnum;//pointnum=300
    public int ansflag;//ansflag=1

    public WYTaskModel() {
    }

    public WYTaskModel(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // Every field has an explicit fallback, so a missing key gives empty text or 0 and never
        // causes an exception.
        title = jsonObject.optString("title", "");
        desc = jsonObject.optString("desc", "");
        type = jsonObject.optInt("type", 0);
        goldnum = jsonObject.optInt("goldnum", 0);
        pointnum = jsonObject.optInt("pointnum", 0);
        ansflag = jsonObject.optInt("ansflag", 0);
    }
}
