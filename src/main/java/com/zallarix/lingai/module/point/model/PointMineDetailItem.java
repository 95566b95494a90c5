/*
 * Models one entry of the user's own activity: an Item, an optional Comment, the actiontype and
 * forguid. Comment and Item are inner, non-static classes, so they are built inside parseJson,
 * which supplies the enclosing instance. Each nested parser swallows its own errors, while
 * toModelList lets a failure from any element propagate and discards the whole list.
 */
package com.zallarix.lingai.module.point.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointMineDetailItem extends JsonModel {
	
	public class Comment {
		public int flag;
		public User user;
		public String guid;
		public String	content;
		public long	time;
		
		public Comment(){}
		
		public Comment(String json){
			try {
				JSONObject obj = new JSONObject(json);
				init(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		private void init(JSONObject obj) throws JSONException{
			content = obj.optString("content");
			guid = obj.optString("guid");
			// A missing flag reads as -1 here, unlike the 0 that optInt gives elsewhere. A Comment
			// made with the no-argument constructor still has flag 0.
			flag = obj.optInt("flag", -1);
			user = new User(obj.optString("user"));
			time = obj.optLong("time");
		}
		
	}
	
	
	public class Item {
		public int comnun;
		public String guid;
		public ArrayList covers;
		public int laudnum;
		public String title;
		public ArrayList photos;
		public String content;
		
		public Item(String json){
			try {
				JSONObject obj = new JSONObject(json);
				init(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		private void init(JSONObject obj) throws JSONException{
			// getString makes guid required and runs first. If it is missing, the constructor's
			// catch leaves covers, photos and every other field unset, including the null lists.
			guid = obj.getString("guid");
			JSONArray array = obj.optJSONArray("cover");
			// A missing or non-array "cover" yields an empty list, not null.
			covers = new ArrayList<String>();
			if(array != null){
				for(int i=0;i < array.length(); i++){
					covers.add(array.getString(i));
				}
			}
			
			laudnum = obj.optInt("laudnum");
			title=obj.optString("title");
			array = obj.optJSONArray("photo");
			photos = new ArrayList<String>();
			if(array != null){
				for(int i=0;i < array.length(); i++){
					photos.add(array.getString(i));
				}
			}
			this.content = obj.optString("content");
			comnun = obj.optInt("comnum");
		}
		
		
	}
	
	public long time;
	public Item item;
	public int actiontype;
	public Comment comment;
	public String	forguid;
	public String timeDesc;
	
	public PointMineDetailItem(String json) throws JSONException{
		super(json);
	}
	
	@Override
	public void parseJson(JSONObject obj) throws JSONException {
		time = obj.optLong("time");
		// A missing "item" gives "". new JSONObject("") throws inside Item and is swallowed, so
		// item is non-null but holds only defaults.
		item = new Item(obj.optString("item"));
		actiontype = obj.optInt("actiontype");
		if(obj.has("comment")){
			comment = new Comment(obj.getString("comment"));
		} else {
			// With no "comment" key, a blank Comment is stored rather than null, with flag 0 and
			// user null.
			comment = new Comment();
		}
		
		forguid = obj.optString("forguid");
	}
	
	public static ArrayList toModelList(String json) throws JSONException{
		ArrayList nodes = new ArrayList();
		JSONArray array = new JSONArray(json);
		for(int i=0;i < array.length(); i ++){
			// Each element is read back as text and reparsed by the constructor. Any JSONException
			// aborts the loop and is thrown to the caller.
			nodes.add(new PointMineDetailItem(array.getString(i)));
		}
		return nodes;
	}
	
}
