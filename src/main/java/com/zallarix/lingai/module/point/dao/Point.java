/*
 * Holds one channel post, built either from a server JSON object or from a POINT table row, and
 * splits its cover and photo text into lists of image strings. JSON input goes through
 * fillFromJson, which reads the "cover" and "photo" arrays directly and builds the author from the
 * nested "user" object. The long constructor used by PointDao.readEntity instead unpacks the
 * stored array text by hand and looks the author up in the user DAO. parseList turns a JSON array
 * into Points and stamps each with the caller's isChoice value, and getPhotoList fills photoList
 * lazily when no JSON path has set it.
 */
package com.zallarix.lingai.module.point.dao;

import android.text.TextUtils;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.secretary.model.SecretaryUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道对象
 */
public class Point {

    /**
     * 频道ID
     */
    private String guid;
    /**
     * 封面地址
     */
    private String cover;
    /**
     * 用户ID
     */
    private Integer uid;
    /**
     * 分类
     */
    private Integer category;
    /**
     * 是否关注
     */
    private Integer iskeep;
    /**
     * 频道类型
     */
    private Integer type;
    /**
     * 状态
     */
    private Integer flag;
    /**
     * 日期描述
     */
    private String timedesc;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容图片
     */
    private String photo;
    /**
     * 是否点赞
     */
    private Integer islaud;
    /**
     * 阅读数
     */
    private Integer readNum;
    /**
     * 发表时间
     */
    private Long time;
    /**
     * 赞数
     */
    private Integer laudNum;
    /**
     * 内容
     */
    private String content;
    /**
     * 评论数
     */
    private Integer commnum;
    /**
     * 是否是草稿
     */
    private Boolean isDraft = false;
    /**
     * Selection flag stored in IS_CHOICE; parseList sets it on every parsed item and it plays no
     * part in parsing.
     */
    private Boolean isChoice = false;
    /**
     * 附加数据
     */
    private Long accountId;

    /**
     * 解析后的数据
     */
    private User user;
    // 封面的数组
    private ArrayList coverList = new ArrayList();
    // 图片的数组
    private ArrayList photoList;

    /**
     * Leaves every field at its default: coverList empty, photoList null, isDraft and isChoice
     * false.
     */
    public Point() {

    }

    /**
     * A JSONException, including one for a missing "user" object, is only printed, so the Point
     * keeps whatever fields fillFromJson set before the failure.
     */
    public Point(String json) {
        try {
            fillFromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a Point from stored column values in the order PointDao reads them; cover and photo
     * arrive as array text and are unpacked here, and unless the row is a draft the author is
     * resolved now.
     */
    public Point(String guid, String cover, Integer uid,
                 Integer category, Integer iskeep, Integer type, Integer flag,
                 String timedesc, String title, String photo, Integer islaud,
                 Integer readNum, Long time, Integer laudNum, String content,
                 Integer commnum, Boolean isDraft, Boolean isChoice, Long accountId) {
        this.guid = guid;
        // isDraft is set first because both the user lookup below and getPhotoList read it.
        this.isDraft = isDraft;

        this.cover = cover;
        if (!TextUtils.isEmpty(cover)) {
            // Drops the outer brackets, then each comma piece loses its first and last character;
            // e.g. ["a.jpg","b.jpg"] gives "a.jpg","b.jpg", then a.jpg and b.jpg, with empty
            // pieces skipped.
            cover = cover.substring(1, cover.length() - 1);
            String[] parts = cover.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (!TextUtils.isEmpty(parts[i])) {
                    coverList.add(parts[i].substring(1, parts[i].length() - 1));
                }
            }
        }
        this.uid = uid;
        // 解析用户数据
        // 如果为草稿 先不解析user对象
        if (!isDraft) {
            // Uid 10000 gets a bare User with only its id set; any other uid is loaded by primary
            // key from the user DAO, which yields null when that user is not stored.
            if (uid == 10000) {
                user = new User();
                user.id = 10000;
            } else {
                // 从数据库中拿User
                user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load((long) uid);
            }
        }

        this.category = category;
        this.iskeep = iskeep;
        this.type = type;
        this.flag = flag;
        this.timedesc = timedesc;
        this.title = title;
        this.photo = photo;
        // Called for its side effect: photoList is still null here, so this parses the photo text
        // using the isDraft value set above.
        getPhotoList();

        this.islaud = islaud;
        this.readNum = readNum;
        this.time = time;
        this.laudNum = laudNum;
        this.content = content;
        this.commnum = commnum;
        // 是否选中
        this.isChoice = isChoice;
        this.accountId = accountId;
    }

    public Point(JSONObject jsonObject) {
        try {
            fillFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     */
    public static ArrayList parseList(String json, boolean isChoice) throws JSONException {
        // Each element is read as a string and parsed again as an object; a malformed outer array
        // or element throws to the caller, while a failure inside one Point is only printed by its
        // constructor. An empty array yields an empty list.
        ArrayList list = new ArrayList();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
            Point point = new Point(jsonObject);
            point.setIsChoice(isChoice);
            list.add(point);
        }
        return list;
    }

    public String getGuid() {
        return guid;
    }

    public void setIsDraft(Boolean draft) {
        isDraft = draft;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    protected void fillFromJson(JSONObject json_in) throws JSONException {
        // Unlike the stored-row constructor, this path neither reads isDraft nor touches the user
        // DAO; guid defaults to an empty string.
        this.guid = json_in.optString("guid", "");

        // 封面解析
        cover = json_in.optString("cover");
        // The field cover keeps the raw text for storage, while this local array, null when the
        // key is missing or not an array, feeds a fresh coverList.
        JSONArray cover = json_in.optJSONArray("cover");
        coverList = new ArrayList();

        if (cover != null) {
            for (int i = 0; i < cover.length(); i++) {
                coverList.add(cover.getString(i));
            }
        }
        // 记录用户
        uid = (json_in.getJSONObject("user")).getInt("uid");

        // uid comes from the nested user object, and getJSONObject or getInt throws if either is
        // missing; secretary ids get a SecretaryUser, any other id a User parsed from that same
        // object's text.
        if (SecretaryUser.isSecretaryId(uid)) {
            user = new SecretaryUser();
        } else {
            user = new User(json_in.getString("user"));
        }

        // Missing numeric keys default to 0, except laudnum, which defaults to -1.
        this.category = json_in.optInt("category", 0);
        this.iskeep = json_in.optInt("iskeep", 0);
        this.type = json_in.optInt("type", 0);
        this.flag = json_in.optInt("flag", 0);
        this.timedesc = json_in.optString("timedesc", "");
        this.title = json_in.optString("title", "");

        this.photo = json_in.optString("photo");
        // Because photoList is set non-null here, getPhotoList later returns this list without
        // reparsing the raw photo text.
        JSONArray photo = json_in.optJSONArray("photo");
        photoList = new ArrayList();

        if (photo != null) {
            for (int i = 0; i < photo.length(); i++) {
                photoList.add(photo.getString(i));
            }
        }
        this.islaud = json_in.optInt("islaud", 0);
        this.readNum = json_in.optInt("readnum", 0);
        this.time = json_in.optLong("time");
        this.laudNum = json_in.optInt("laudnum", -1);
        this.content = json_in.optString("content", "");
        this.commnum = json_in.optInt("commnum", 0);
        // accountId comes from the signed-in account, not from the JSON; queryDrafts filters on
        // this value.
        this.accountId = Long.valueOf(Account.getAccount().id);
    }

    public String getCover() {
        return cover;
    }

    public void setIsChoice(Boolean isChoice) {
        this.isChoice = isChoice;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getUid() {
        return uid;
    }

    public void setIskeep(Integer iskeep) {
        this.iskeep = iskeep;
    }

    public void setTimedesc(String timedesc) {
        this.timedesc = timedesc;
    }

    public Integer getCategory() {
        return category;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIskeep() {
        return iskeep;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getType() {
        return type;
    }

    public void setIslaud(Integer islaud) {
        this.islaud = islaud;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setReadNum(Integer readNum) {
        this.readNum = readNum;
    }

    public String getTimedesc() {
        return timedesc;
    }

    public void setLaudNum(Integer laudNum) {
        this.laudNum = laudNum;
    }

    public String getTitle() {
        return title;
    }

    public void setCommnum(Integer commnum) {
        this.commnum = commnum;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getIslaud() {
        return islaud;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public Long getTime() {
        return time;
    }

    public Integer getLaudNum() {
        return laudNum;
    }

    public String getContent() {
        return content;
    }

    public Integer getCommnum() {
        return commnum;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public Boolean getIsChoice() {
        return isChoice;
    }

    public Long getAccountId() {
        return accountId;
    }

    public ArrayList getCoverList() {
        // Returns the internal list itself, so a caller's changes show in this Point.
        return coverList;
    }

    public User getUser() {
        return user;
    }

    public ArrayList getPhotoList() {
        // Parses only while photoList is null; later calls return the existing list even if
        // setPhoto has since changed the text.
        if (photoList == null) {
            photoList = new ArrayList();
            if (!TextUtils.isEmpty(photo)) {
                String[] parts = photo.substring(1, photo.length() - 1).split(",");
                for (int i = 0; i < parts.length; i++) {
                    if (!TextUtils.isEmpty(parts[i])) {
                        // Drafts keep each comma piece whole; other rows drop the surrounding
                        // quotes and every backslash, e.g. "a\/b.jpg" becomes a/b.jpg.
                        if (isDraft) {
                            photoList.add(parts[i]);
                        } else {
                            photoList.add(parts[i].substring(1, parts[i].length() - 1).replace("\\", ""));
                        }
                    }
                }
            }
        }
        return photoList;
    }

}
