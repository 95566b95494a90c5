/*
 * Photo entry, extending ImageItem, that is filled either from server JSON (parseJson, the String
 * constructor, toModelList) or from a compact text form that listToStr writes and strToList reads
 * back. Both readers derive cacheUrl as smallUrl plus "_cache", the same key getUrlCacheKey
 * returns. Both also clear isUseNormalImageView when the known aspect ratio lies outside 1:2 to
 * 2:1. Two photos count as equal when their guid values match.
 */
package com.zallarix.lingai.module.common.model;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.showlargeimage.showimage.ImageItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPhoto extends ImageItem {

    public String guid;

    public String audio;
    public String bigUrl = null;
    public String host;
    public int lovenum;
    public int lovephoto;
    public String midUrl;
    public User user;
    /** photo wall handler messages: the photo at page arg1 was disliked / liked */
    public static final int ACTION_DISLIKE = 1;
    public static final int ACTION_LIKE = 4;
    public static final String DIVIDER = "#";
    public static final String DIVIDER_CLASS = "%%";
    public static ArrayList tPhotosList;

    public double ratio = 0d;

    public double time;
    public boolean isVoicePlay = false;

    /**
     * Starts true and is only cleared, by parseJson or strToList, when the aspect check fails.
     */
    public boolean isUseNormalImageView = true;

    public int mutualLove = -1;
    public int photoWallType = -2;

    public int nocheck;

    public int likeState = 0;

    @Override
    public boolean equals(Object o) {
        if (super.equals(o)) {
            return true;
        }
        boolean isEqual = false;
        if (o instanceof TPhoto) {
            // guid must be non-null on this object; parseJson stores an empty string, not null,
            // when pid is missing.
            isEqual = guid.equals(((TPhoto) o).guid);
        }
        return isEqual;
    }

    @Override
    public boolean isUseNormalImageView() {
        return isUseNormalImageView;
    }

    public static String getBubbleUrlCacheKey(String smallUrl) {
        return smallUrl + "_bubble";
    }

    /**
     * This is the same key that parseJson and strToList store in cacheUrl, e.g. "s.jpg" becomes
     * "s.jpg_cache".
     */
    public static String getUrlCacheKey(String smallUrl) {
        return smallUrl + "_cache";
    }

    /**
     * Writes fourteen fields per photo in the order strToList reads them, with "#" between fields
     * and "%%" only between photos; user and cacheUrl are left out. A null field becomes the text
     * "null", and no field may contain "#" or "%%".
     */
    public static String listToStr(ArrayList tPhotos) {
        int size = tPhotos.size();
        String str = "";
        for (int i = 0; i < size; i++) {
            TPhoto tPhoto = (TPhoto) tPhotos.get(i);
            str += tPhoto.guid + DIVIDER + tPhoto.host + DIVIDER + tPhoto.smallUrl + DIVIDER + tPhoto.url
                    + DIVIDER + tPhoto.midUrl + DIVIDER + tPhoto.bigUrl + DIVIDER + tPhoto.audio + DIVIDER
                    + tPhoto.lovenum + DIVIDER + tPhoto.lovephoto + DIVIDER + tPhoto.ratio + DIVIDER + tPhoto.height
                    + DIVIDER + tPhoto.width + DIVIDER + tPhoto.nocheck + DIVIDER + tPhoto.time;
            if (i < size - 1) {
                str += DIVIDER_CLASS;
            }
        }
        return str;
    }

    public TPhoto() {
    }

    public TPhoto(String str) {
        try {
            // A JSONException is printed and swallowed, so bad input leaves a partly or wholly
            // unfilled photo instead of throwing.
            parseJson(new JSONObject(str));
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Each entry needs at least fourteen "#"-separated fields. Fewer fields throws
     * ArrayIndexOutOfBoundsException, and a non-numeric count, size or time throws
     * NumberFormatException. An empty input gives an empty list.
     */
    public static ArrayList strToList(String str) {
        String[] tPhotosStr = str.split(DIVIDER_CLASS);
        ArrayList list = new ArrayList();
        // Checked after the split because "".split gives one empty element, which would fail on
        // attrStrings[1].
        if (str.isEmpty()) {
            return list;
        }
        for (String tPhotoStr : tPhotosStr) {
            TPhoto tPhoto = new TPhoto();
            String[] attrStrings = tPhotoStr.split(DIVIDER);
            tPhoto.guid = attrStrings[0];
            tPhoto.host = attrStrings[1];
            tPhoto.smallUrl = attrStrings[2];
            tPhoto.url = attrStrings[3];
            tPhoto.midUrl = attrStrings[4];
            tPhoto.bigUrl = attrStrings[5];
            tPhoto.audio = attrStrings[6];
            tPhoto.lovenum = Integer.valueOf(attrStrings[7]);
            tPhoto.lovephoto = Integer.valueOf(attrStrings[8]);
            tPhoto.ratio = Double.valueOf(attrStrings[9]);
            tPhoto.height = Integer.valueOf(attrStrings[10]);
            tPhoto.width = Integer.valueOf(attrStrings[11]);
            tPhoto.nocheck = Integer.valueOf(attrStrings[12]);
            tPhoto.time = Double.valueOf(attrStrings[13]);
            tPhoto.cacheUrl = tPhoto.smallUrl + "_cache";

            // Example: ratio 2.5 clears the flag; ratio 0 means none was given and falls to the
            // size test, where width 300 and height 700 clear it since 700 > 600.
            if (tPhoto.ratio != 0d && (tPhoto.ratio < 0.5d || tPhoto.ratio > 2)) {
                // ratio out of range
                tPhoto.isUseNormalImageView = false;
            } else if (tPhoto.width > 0 && tPhoto.height > 0
                    && (tPhoto.width > (tPhoto.height * 2) || tPhoto.height > (tPhoto.width * 2))) {
                // ratio not match
                tPhoto.isUseNormalImageView = false;
            }

            list.add(tPhoto);
        }
        return list;
    }

    public static ArrayList toModelList(String msgStr) {
        ArrayList list = new ArrayList();
        // Null gives an empty list; invalid JSON is printed, and the photos parsed before the bad
        // element are still returned.
        if (msgStr != null) {
            try {
                LogHelper.verbose("msgStr", msgStr);
                JSONArray jsA = new JSONArray(msgStr);
                for (int i = 0; i < jsA.length(); i++) {
                    JSONObject jsonObject = jsA.getJSONObject(i);
                    TPhoto tPhoto = new TPhoto();
                    tPhoto.parseJson(jsonObject);
                    list.add(tPhoto);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void parseJson(JSONObject json) throws JSONException {
        guid = json.optString("pid");
        host = json.optString("host");
        // A null default tells a missing key from a present one; smallUrl takes small, else mid,
        // else big, while url and bigUrl always come from big.
        String _small = json.optString("small", null);
        String _mid = json.optString("mid", null);
        String _big = json.optString("big", null);
        if (_small != null) {
            smallUrl = host + _small;
        } else if (_mid != null) {
            smallUrl = host + _mid;
        } else {
            smallUrl = host + _big;
        }
        cacheUrl = smallUrl + "_cache";
        url = host + _big;
        midUrl = host + _mid;
        bigUrl = host + _big;
        audio = json.optString("audio", "");
        lovenum = json.optInt("lovenum");
        // The -1 defaults mark absent values, and a width or height of -1 skips the size test
        // below.
        lovephoto = json.optInt("lovephoto", -1);
        ratio = json.optDouble("ratio", 0d);
        height = json.optInt("height", -1);
        width = json.optInt("width", -1);
        nocheck = json.optInt("nocheck", -1);

        time = json.optDouble("time", -1d);

        // The key is optional; when it is present it goes through User's String constructor, whose
        // JSONException propagates out of parseJson.
        if (json.has("user")) {
            user = new User(json.getString("user"));
        }
        if (ratio != 0d && (ratio < 0.5d || ratio > 2)) {
            isUseNormalImageView = false;
        } else if (width > 0 && height > 0 && (width > (height * 2) || height > (width * 2))) {
            // ratio not match
            isUseNormalImageView = false;
        }
    }
}
