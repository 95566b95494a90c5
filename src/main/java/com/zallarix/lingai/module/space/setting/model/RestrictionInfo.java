package com.zallarix.lingai.module.space.setting.model;

import com.zallarix.lingai.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionInfo extends JsonModel {

    public int reason;// =-1:允许
    public int freeNum;// 免费次数
    public int mode;// 4指定时段
    public String time;
    public int startHour;// 时段开始小时
    public int endHour;// 时段结束小时
    public int gift;
    public int gold;
    public int pay;

    public RestrictionInfo() {

    }

    public RestrictionInfo(String data) throws JSONException {
        super(data);
    }

    public boolean isAllowed() {
        return reason == -1 || (reason & 1) != 1 && (reason & 2) != 2
                && (reason & 8) != 8 && (reason & 16) != 16
                && (reason & 32) != 32;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        reason = json.optInt("reason", -1);
        freeNum = json.optInt("freenum", 0);
        mode = json.optInt("mode", 1);
        time = json.optString("time", "");
        gift = json.optInt("gift", 0);
        gold = json.optInt("gold", 0);
        pay = json.optInt("pay", 0);

        if (mode == 4) {
            String[] times = time.split("-");
            if (times.length > 1) {
                String[] startTimes = times[0].split(":");
                startHour = Integer.parseInt(startTimes[0]);
                String[] endTimes = times[1].split(":");
                endHour = Integer.parseInt(endTimes[0]);
            }
        }
    }

}
