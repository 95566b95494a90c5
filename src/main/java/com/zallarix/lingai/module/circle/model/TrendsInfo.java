package com.zallarix.lingai.module.circle.model;

import android.text.TextUtils;

import com.zallarix.lingai.module.circle.dao.Trends;
import com.zallarix.lingai.module.common.model.TPhoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsInfo extends TrendsModel {
	public static final String TAG = "TrendsInfo";
	public ArrayList photoList;
	public String photo;
	/**
	 * 资讯标题
	 */
	public String info;
	public String content;

	public static TrendsInfo trendsInfo;

	public TrendsInfo() {
		super();
	}

	public TrendsInfo(String json) throws JSONException {
		super(json);
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
			super.parseJson(json);
			info = json.optString("info");
			content = json.optString("brcon");
		// Each array element is read as a string and passed to the TPhoto constructor; without the
		// key, photoList is left as it was.
		if (json.has("photo")) {
				photoList = new ArrayList();
				JSONArray array = json.getJSONArray("photo");
				for (int i = 0; i < array.length(); i++) {
					TPhoto p = new TPhoto(array.getString(i));
					photoList.add(p);
				}
			}
			if (content != null && content.startsWith("http://")) {
				photo = content;
			}

	}


	@Override
	public void setTODB(Trends trends) {
		// Adds brcon and, only when photoList is set, the serialized photo list to what
		// super.setTODB writes.
		super.setTODB(trends);
		trends.setBrcon(content);
		if(photoList != null){
			trends.setPhoto(TPhoto.listToStr(photoList));
		}
	}

	@Override
	public void setTrends(Trends trends) {
		// Restores content and photoList from the record; an empty photo string leaves photoList
		// untouched, and photo is derived from content the same way parseJson does it.
		super.setTrends(trends);
		content = trends.getBrcon();
		if(!TextUtils.isEmpty(trends.getPhoto())){
			photoList = TPhoto.strToList(trends.getPhoto());
		}

		if(content != null && content.startsWith("http://")){
			photo = content;
		}
	}
}
