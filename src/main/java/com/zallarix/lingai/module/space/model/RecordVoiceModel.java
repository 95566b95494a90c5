/*
 * Models one chat or channel message, with constants for its direction and content type and fields
 * that track voice playback state in the UI. Parsing first runs JsonModel.parseJson. It then reads
 * the nested "user" object and the "point" value. setState and voicestate hold the current
 * playback state, one of the VOICE_STATE_ values.
 */
package com.zallarix.lingai.module.space.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordVoiceModel extends JsonModel {

    public static final int MESSAGE_IN = 0; // 接收
    public static final int MESSAGE_OUT = 1; // 发送
    public static final int MESSAGE_MSG_IN = 2; // 接收,对方留言
    public static final int MESSAGE_MSG_OUT = 3; // 发送，我的留言

    public static final int TYPE_TEXT = 1000;
    public static final int TYPE_VOICE = 1001;
    public static final int TYPE_PUSH_USER = 1002;

    /**
     * Starts as MESSAGE_IN until a caller changes it.
     */
    public int direction = MESSAGE_IN;
    public int type;
    public String body;
    public int vl;

    public User user;
    public int pushpoint;

    /*频道消息排序*/
    public int order;

    public static final int MESSAGE = 100;

    public static final int STATE_IS_CONNECT = 1010; //是否连接了服务器
    public static final int STATE_CONNECT_FAIL = 1011; //连接服务器失败
    public static final int STATE_CONNECT_SUCCEED = 1012; //连接服务器成功

    //语音状态
    /**
     * 语音状态，0为未在播放
     */
    public static final int VOICE_STATE_NULL = 0;
    /**
     * 语音状态，1为播放中
     */
    public static final int VOICE_STATE_PLAYING = 1;
    /**
     * 语音状态，2为加载中
     */
    public static final int VOICE_STATE_LOADING = 2;
    /**
     * 语音状态，3为停止，重置
     */
    public static final int VOICE_STATE_STOP = 3;
    /**
     * 语音状态，4为暂停
     */
    public static final int VOICE_STATE_SUSPEND = 4;
    /**
     * 当前语音状态
     */
    public int voicestate = 0;

    public int updatestate;

    public RecordVoiceModel() {
    }

    /**
     * Calls parseJson directly instead of passing the string to the JsonModel constructor.
     */
    public RecordVoiceModel(String jsonStr) throws JSONException {
        parseJson(new JSONObject(jsonStr));
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        // user stays null when the key is absent. Otherwise User parses the nested object from its
        // string form.
        if (jsonObject.has("user")) {
            user = new User(jsonObject.getString("user"));
        }
        // optInt with no default gives 0 when "point" is missing or not numeric.
        pushpoint = jsonObject.optInt("point");
    }

    //录音动画是否在播放
    public boolean animationstate = false;

    /**
     * Stores any int as given, without checking it against the VOICE_STATE_ constants.
     */
    public void setState(int state) {
        this.voicestate = state;
    }
}
