/*
 * Holds one photo-wall page. photos comes from TPhoto.toModelList applied to the photo value's
 * text, and second comes from nextlimit, defaulting to 0. id and islovePhoto are not read from
 * JSON; id is set through setId.
 */
package com.zallarix.lingai.module.find.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.TPhoto;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片墙,单条信息模型
 */
public class PhotoWallModel extends JsonModel {

    public int id;
    public int second;//下次刷新的时间限制
    public ArrayList photos;
    public int islovePhoto = 0;
    public PhotoWallModel() {
    }

    public PhotoWallModel(String jsonString) throws JSONException {
        super(jsonString);
    }

    public int getId() {
        return id;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        photos = TPhoto.toModelList(jsonObject.optString("photo"));
        second = jsonObject.optInt("nextlimit");
    }

    public void setId(int id) {
        this.id = id;
    }
}
