/*
 * Decodes a place from comma-separated text lng,lat,name. Fewer than three parts leave the -1
 * coordinates and the empty name.
 */
package com.zallarix.lingai.module.session.model;

/**
 * 聊天接受的Place 数据
 *
 */

public class PlaceModel {
    public double lng = -1;
    public double lat = -1;
    public String localname = "";

    public PlaceModel() {
    }

    public PlaceModel(String content) {
        String[] datas = content.split(",");
        if (datas.length >= 3) {
            lng = Double.parseDouble(datas[0]);
            lat = Double.parseDouble(datas[1]);
            localname = datas[2];
        }

    }

    /**
     * True only when both coordinates are positive, so the -1 defaults fail it.
     */
    public boolean checkGeo() {
        return (lng > 0 && lat > 0);
    }
}
