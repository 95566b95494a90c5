/*
 * Describes a photo parsed from JSON. Static fields hold one current photo, a photo list and a
 * position, which screens share through the save, get and clear methods. toModelList parses a JSON
 * array string into Photo objects, and equals compares them by pId.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Photo extends JsonModel {
	public static final String CACHE_NAME = "photo";
	public static final String TAG = "Photo";
	/**
	 * Process-wide state that lasts until savePhotos replaces it or clearPhotos sets it to null,
	 * so getPhotos can return null.
	 */
	private static ArrayList photoList;
	private static Photo photo;
	public static int position = 0;

	public String pId = null;
	public String host;
	/**
	 * 原图地址
	 */
	public String bigUrl;
	/**
	 * 中图地址
	 */
	public String midUrl;
	/**
	 * 照片高度
	 */
	public int height;
	/**
	 * 照片宽度
	 */
	public int width;
	/**
	 * 喜欢总数
	 */
	public int loveNum;
	public int nocheck;

	public int lovephoto;
	/**
	 * 语音地址
	 */
	public String audioUrl;

	public Photo() {
		super();
	}

	public Photo(String json) throws JSONException {
		super(json);
	}

	/**
	 * 清除Photo缓存
	 */
	public static void clearPhoto() {
		photo = null;
		position = 0;
	}

	/**
	 * 清除Photo缓存数据
	 */
	public static void clearPhotos() {
		photoList = null;
	}

	public static Photo getPhoto() {
		return photo;
	}

	public static ArrayList getPhotos() {
		return photoList;
	}

	public static void savePhoto(Photo photo) {
		Photo.photo = photo;
	}

	public static void savePhotos(ArrayList list) {
		photoList = list;
	}

	/**
	 * 根据JSON字符串构造元素为Photo的{@link ArrayList}对象
	 * 
	 * @param jsonStr
	 *            json字符串
	 * @return 返回元素为Photo的{@link ArrayList}对象
	 */
	public static ArrayList toModelList(String jsonStr, boolean fromFriend) {
		ArrayList list = new ArrayList<Photo>();
		Photo model;
		JSONArray array;
		try {
			if (jsonStr != null) {
				array = new JSONArray(jsonStr);
				int jsonLength = array.length();
				for (int i = 0; i < jsonLength; i++) {
					model = new Photo();
					model.parseJson(array.getJSONObject(i));
				
					list.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void destroyBig() {
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (super.equals(o)) {
			return true;
		}
		if (o instanceof Photo) {
			return pId.equals(((Photo) o).pId);
		}
		return false;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// optString without a default gives an empty string for a missing key; height, width,
		// lovephoto and nocheck use -1 to mark absence, and loveNum uses 0.
		pId = json.optString("pid");
		host = json.optString("host");
		audioUrl = json.optString("audio");
		bigUrl = json.optString("big");
		midUrl = json.optString("mid");
		height = json.optInt("height", -1);
		width = json.optInt("width", -1);
		loveNum = json.optInt("lovenum", 0);
		lovephoto = json.optInt("lovephoto", -1);
		nocheck = json.optInt("nocheck", -1);
	}

	@Override
	public String toString() {
		return "Photo{" + "pid=" + pId + '}';
	}

}
