/*
 * Models one comment, parsed the same way as PointPost but with public fields, time kept as a
 * double and no writes to the DAO. toModelList returns null when the array text is malformed, and
 * a partial list when a later element fails. The JSON-string constructor prints and swallows parse
 * errors, leaving unread fields at their defaults.
 */
package com.zallarix.lingai.module.point.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	领客评论内容
 *
 */
public class PointCommentModel extends JsonModel {
	public static PointCommentModel pointcomment;
	
	public int type=0;

	public String guid;
	public User user;
	public int flag;
	public int laudnum;				// 赞的数量，
	public int islaud;				// 是否赞过，
	public String content;
	public double time;
	public String timedesc;
	
	public User replyuser;			//被回复的用户
	public String replycontent;		//被回复的内容

	public PointCommentModel(){}

	/**
	 * If the text is not a JSON object, nothing is set and user stays null.
	 */
	public PointCommentModel(String json)
	{
		try
		{
			parseJson(new JSONObject(json));
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static ArrayList toModelList(String data)
	{
		// Stays null if the JSONArray constructor throws.
		ArrayList nodes=null;
		try{
			JSONArray array=new JSONArray(data);
			nodes=new ArrayList(); 
			for(int i=0,size=array.length();i<size;i++)
			{
				JSONObject obj = array.getJSONObject(i);
				PointCommentModel node = new PointCommentModel();
				node.parseJson(obj);     
				nodes.add(node);
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		return nodes;
	}
	
	public String getUserInfo(){
		// The text joins the age, a "岁，" suffix, the province and the city with no separator. For
		// example, age 25, province "P" and city "C" give "25岁，PC". It reads user directly, so
		// user must already be set, as parseJson does.
		return user.age + "岁，" + user.province + user.city;
	}
	
	@Override
	public void parseJson(JSONObject obj) throws JSONException
	{
		
		guid=obj.optString("guid");
		user=new User(obj.optString("user"));
		flag=obj.optInt("flag");
		laudnum=obj.optInt("laudnum");
		islaud=obj.optInt("islaud");
		content=obj.optString("content");
		time=obj.optDouble("time");
		timedesc=obj.optString("timedesc");
		if(obj.has("quote") && !obj.isNull("quote"))
		{
			JSONObject quote=obj.getJSONObject("quote");
			replyuser=new User(quote.optString("user"));
			replycontent=quote.optString("content");
		}
	}
}
