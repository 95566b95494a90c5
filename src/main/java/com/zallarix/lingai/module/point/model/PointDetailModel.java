/*
 * Holds a detail payload: the "item" entry parsed into a Point, plus title, desc and category
 * taken from an optional "itemcategory" object. The JSON-string constructor prints and swallows
 * parse errors.
 */
package com.zallarix.lingai.module.point.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.point.dao.Point;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	领客详细信息
 *
 */
public class PointDetailModel extends JsonModel {
	public String marriagejoin;
	public Point point;		//领客信息
	public String title;
	public String desc;
	public int category;			//分类
	
	public PointDetailModel(){}
	
	public PointDetailModel(String json) {
        try {
            parseJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void parseJson(JSONObject obj) throws JSONException
	{
		marriagejoin=obj.optString("marriagejoin");
		// getString makes "item" required. If it is missing, the exception leaves point null,
		// while marriagejoin has already been set.
		point=new Point(obj.getString("item"));
		// has() is true even for a JSON null, and then getJSONObject throws.
		if(obj.has("itemcategory"))
		{
			JSONObject itemcategory=obj.getJSONObject("itemcategory");
			title=itemcategory.optString("title");
			desc=itemcategory.optString("desc");
			category=itemcategory.optInt("category");
		}
	}

	public void setPoint(Point point)
	{
		this.point=point;
	}
}
