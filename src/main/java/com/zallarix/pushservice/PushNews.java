/*
 * Serializable push message that init fills from a JSON object, so it can be passed as an intent
 * extra.
 */
package com.zallarix.pushservice;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示推送的消息.
 */
public class PushNews implements Serializable{
	
	
	public String packageName=null;	
	public int badge = 0; //未读消息数量.
	public String sound = "";	
	
	public String token;//推送的token.
	
	public String msg;//推送消息的main body.
	
	public String ext;//推送消息的自定义内容.
			
	/**
	 * 从JSON中读取推送消息的内容.
	 * @param jo
	 * @throws JSONException
	 */
	public void init(JSONObject jo) throws JSONException{
		// Optional keys fall back to defaults: a missing badge gives 0, and a missing sound or
		// gate gives an empty string.
		packageName = jo.optString("gate");
		badge = jo.optInt("badge",0);
		sound = jo.optString("sound","");	
		
		// getString throws JSONException when token, msg or ext is absent; the fields assigned
		// before the throw keep their new values.
		token = jo.getString("token");
		msg = jo.getString("msg");
		ext = jo.getString("ext");		
	}

}
