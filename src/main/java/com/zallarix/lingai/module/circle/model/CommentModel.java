/*
 * Parses a comment from JSON, including its author, the user it replies to and, for voice
 * comments, an audio URL and a length in whole seconds. toModelList turns a JSON array string into
 * a list by running parseJson on each element, returning an empty list for null input and a
 * partial one on a parse error.
 */
package com.zallarix.lingai.module.circle.model;

import android.text.TextUtils;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel extends JsonModel {
	public static final String TAG = "CommentModel";
	/**
	 * 普通文本评论
	 */
	public static final int TYPE_NOR = 0;
	/**
	 * 语音评论
	 */
	public static final int TYPE_VOICE = 1;

	public String guid = "";// 该评论唯一标识
	public String replyguid = null;

	/**
	 * 
	 * 评论类型 0：普通文本 
	 * 1：语音评论
	 */
	public int contentType = -1;
	/**
	 * 评论内容
	 */
	public String content = "";
	public String audioUrl = null;
	public int voiceLen = -1;//语音播放时间，单位秒
	/**
	 * 
	 * 创建评论时的系统时间戳，精确到秒+3位毫秒。
	 */
	public double owertime = 0;

	/**
	 * Filled from reply.id only when a reply object is present; otherwise it stays -1.
	 */
	public int replyUserId = -1;// 被评论用户ID，该字段若为-1则表示是顶级评论。
	/**
	 * 
	 * 该评论所属群聊ID，若为-1则表示该评论非群内评论。
	 */
	public int groupuser = -1;
	public User user;
	public User reply;
	public boolean isPlayVoice = false;

	public CommentModel() {
		super();
	}

	public CommentModel(String json) throws JSONException {
		super();
		init(json);
	}

	public static ArrayList toModelList(String jsonStr) {
		ArrayList list = new ArrayList<CommentModel>();
		JSONArray array;
		CommentModel model;
		try {
			if (jsonStr != null) {
				array = new JSONArray(jsonStr);
				int jsonLength = array.length();
				for (int i = 0; i < jsonLength; i++) {
					model = new CommentModel();
					model.parseJson(array.getJSONObject(i));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// guid and content use getString, so a missing key throws JSONException, which inside
		// toModelList ends parsing at that element.
		guid = json.getString("guid");
		contentType = json.optInt("contype", -1);
		content = json.getString("content");
		replyguid = json.optString("replyguid", null);
		owertime = json.optDouble("owertime", 0.0);
		groupuser = json.optInt("groupuser", -1);

		String msg = null;
		// For voice comments the content field holds the audio URL, and vl gives the length.
		if (contentType == TYPE_VOICE) {
			audioUrl = content;
			double vl = json.optDouble("vl", 0.0);
			// 大于100时按毫秒处理
			if (vl > 100) {
				vl /= 1000;
				voiceLen = (int) (vl + 0.5);
			} else {
				voiceLen = (int) (vl + 0.5);
			}
		}
		// reply and user are nested JSON values read as strings and handed to the User
		// constructor.
		if (json.has("reply")) {
			reply = new User(json.getString("reply"));
			replyUserId = reply.id;
		}
		msg = json.optString("msg");
		if (!TextUtils.isEmpty(msg)) {

		}
		if (json.has("user")) {
			user = new User(json.getString("user"));
		}
	}

}
