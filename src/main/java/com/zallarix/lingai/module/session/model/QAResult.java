/*
 * Parses a question exchange between from and to, with a status and a list of LoveQA built from
 * the volume array. It keeps one process-wide saved result in a static field through saveQAResult,
 * getQAResult and clear.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QAResult extends JsonModel {
	public static final String TAG = "QAResult";

	private static QAResult result;
	public String _id;
	public String from;
	public String to;

	public int status;
	public ArrayList<LoveQA> qaList;

	public QAResult() {

	}

	public QAResult(String json) throws JSONException {
		super(json);

	}

	public static void clear() {
		result = null;
	}

	public static QAResult getQAResult() {
		return result;
	}

	/**
	 * 保存本次测试结果
	 * 
	 * @param idr
	 */
	public static void saveQAResult(QAResult idr) {
		result = idr;
	}

	@Override
	public void parseJson(JSONObject obj) throws JSONException {
		super.parseJson(obj);
		_id = obj.optString("_id", "");
		from = obj.optString("from", "");
		to = obj.optString("to", "");
		status = obj.optInt("status", 0);// default = 0
		// Always reset, so a missing volume key yields an empty list rather than null.
		qaList = new ArrayList<LoveQA>();
		if (obj.has("volume")) {
			JSONArray volumes = obj.getJSONArray("volume");
			for (int i = 0; i < volumes.length(); i++) {
				// Each volume element is read as a string and reparsed. Its question text builds
				// the LoveQA, and an optional answer object fills mypoll with aid and atext.
				JSONObject question = new JSONObject(volumes.getString(i));
				LoveQA qa = new LoveQA(question.optString("question"));

				if (question.has("answer")) {// 本人是否回答了问答
					JSONObject mypollObject = question.getJSONObject("answer");
					qa.mypoll = new String[2];
					qa.mypoll[0] = mypollObject.optString("aid", "");
					qa.mypoll[1] = mypollObject.optString("atext", "");

				}
				qaList.add(qa);
			}
		}

	}

}
