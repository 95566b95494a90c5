/*
 * Holds one row of the TRENDS table as a mutable bean of 33 boxed fields, any of which may be
 * null. TrendsDao reads the fields through the getters when it binds an insert or update. It
 * writes them back through the full constructor or the setters when it loads a cursor row. When
 * the DAO attaches an instance it calls __setDaoSession, which stores the session and looks up the
 * TrendsDao from it. The full constructor's parameter order is the DAO's column order, so the two
 * must change together.
 */
package com.zallarix.lingai.module.circle.dao;

import com.zallarix.lingai.db.DaoSession;

/**
 * Entity mapped to table "TRENDS".
 */
public class Trends {

    /**
     * The table's primary key is ID together with ACCOUNTID. TrendsDao.getKey, however, returns
     * only this value as the entity key.
     */
    private Long id;
    private Integer imgNum;
    private Integer icon;
    private String brid;
    private Integer type;
    private String brcon;
    private Integer commNum;
    private Integer conType;
    private Integer laudNum;
    private Integer hasLaud;
    private Integer qiu;
    private Integer contact;
    /**
     * Stored in a REAL column, so it is read back with cursor.getDouble and keeps fractional
     * values.
     */
    private Double time;
    private String deviceInfo;
    private Integer deviceType;
    private Integer hotValue;
    private Integer code;
    private Integer extend;
    private String brguid;
    private String brsay;
    /**
     * Stored in the column VL, at property ordinal 20, through the DAO property named Vl.
     */
    private Integer level;
    private String brimg;
    private String video;
    private Integer brpoint;
    private String mood;
    private Integer edit;
    private String brlink;
    private String brsource;
    /**
     * The value 1 applies only after the no-arg constructor. The full constructor and setOnline
     * overwrite it, null included. readEntity passes null when the ON column is NULL, so a loaded
     * row with NULL ON gives null here, not 1.
     */
    private Integer online=1;
    private Long uid;
    private String social;
    private String photo;
    /**
     * Second half of the table's composite primary key (ID, ACCOUNTID). It is an Integer, while id
     * is a Long, and it is bound with bindLong at index 33.
     */
    private Integer accountId;

    /**
     * Transient, so it is excluded from Java serialization. It is set only through
     * __setDaoSession, which TrendsDao.attachEntity calls.
     */
    private transient DaoSession daoSession;

    /**
     * Looked up from daoSession in __setDaoSession. It is null whenever the session is null.
     */
    private transient TrendsDao myDao;

    /**
     * Leaves every field null except online, which starts at 1.
     */
    public Trends() {
    }

    /**
     * Parameters follow column ordinals 0 to 32, and TrendsDao.readEntity passes its cursor values
     * to them by position. Many neighbouring parameters share a type, so swapping two of them
     * compiles but silently stores values in the wrong fields.
     */
    public Trends(Long id, Integer imgNum, Integer icon, String brid, Integer type, String brcon, Integer commNum, Integer conType, Integer laudNum, Integer hasLaud, Integer qiu, Integer contact, Double time, String deviceInfo, Integer deviceType, Integer hotValue, Integer code, Integer extend, String brguid, String brsay, Integer level, String brimg, String video, Integer brpoint, String mood, Integer edit,String brlink,String brsource,Integer online,Long uid,String social,String photo,Integer accountId) {
        this.id = id;
        this.imgNum = imgNum;
        this.icon = icon;
        this.brid = brid;
        this.type = type;
        this.brcon = brcon;
        this.commNum = commNum;
        this.conType = conType;
        this.laudNum = laudNum;
        this.hasLaud = hasLaud;
        this.qiu = qiu;
        this.contact = contact;
        this.time = time;
        this.deviceInfo = deviceInfo;
        this.deviceType = deviceType;
        this.hotValue = hotValue;
        this.code = code;
        this.extend = extend;
        this.brguid = brguid;
        this.brsay = brsay;
        this.level = level;
        this.brimg = brimg;
        this.video = video;
        this.brpoint = brpoint;
        this.mood = mood;
        this.edit = edit;
        this.brlink=brlink;
        this.brsource=brsource;
        this.online=online;
        this.uid=uid;
        this.social=social;
        this.photo=photo;
        this.accountId=accountId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so the pair is always set or cleared together.
        myDao = daoSession != null ? daoSession.getTrendsDao() : null;
    }

    public Long getId() {
        return id;
    }

    /**
     * TrendsDao.getKey returns this value, so changing it after loading changes the key the DAO
     * uses for this entity.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getImgNum() {
        return imgNum;
    }

    public void setImgNum(Integer imgNum) {
        this.imgNum = imgNum;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBrcon() {
        return brcon;
    }

    public void setBrcon(String brcon) {
        this.brcon = brcon;
    }

    public Integer getCommNum() {
        return commNum;
    }

    public void setCommNum(Integer commNum) {
        this.commNum = commNum;
    }

    public Integer getConType() {
        return conType;
    }

    public void setConType(Integer conType) {
        this.conType = conType;
    }

    public Integer getLaudNum() {
        return laudNum;
    }

    public void setLaudNum(Integer laudNum) {
        this.laudNum = laudNum;
    }

    public Integer getHasLaud() {
        return hasLaud;
    }

    public void setHasLaud(Integer hasLaud) {
        this.hasLaud = hasLaud;
    }

    public Integer getQiu() {
        return qiu;
    }

    public void setQiu(Integer qiu) {
        this.qiu = qiu;
    }

    public Integer getContact() {
        return contact;
    }

    public void setContact(Integer contact) {
        this.contact = contact;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getHotValue() {
        return hotValue;
    }

    public void setHotValue(Integer hotValue) {
        this.hotValue = hotValue;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getExtend() {
        return extend;
    }

    public void setExtend(Integer extend) {
        this.extend = extend;
    }

    public String getBrguid() {
        return brguid;
    }

    public void setBrguid(String brguid) {
        this.brguid = brguid;
    }

    public String getBrsay() {
        return brsay;
    }

    public void setBrsay(String brsay) {
        this.brsay = brsay;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getBrimg() {
        return brimg;
    }

    public void setBrimg(String brimg) {
        this.brimg = brimg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Integer getBrpoint() {
        return brpoint;
    }

    public void setBrpoint(Integer brpoint) {
        this.brpoint = brpoint;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public Integer getEdit() {
        return edit;
    }

    public void setEdit(Integer edit) {
        this.edit = edit;
    }

    public String getBrlink() {
        return brlink;
    }

    public void setBrlink(String brlink) {
        this.brlink = brlink;
    }

    public String getBrsource() {
        return brsource;
    }

    public void setBrsource(String brsource) {
        this.brsource = brsource;
    }

    public Integer getOnline() {
        return online;
    }

    /**
     * Accepts null; bindValues then skips the ON parameter and the column is written as NULL, not
     * 1.
     */
    public void setOnline(Integer online) {
        this.online = online;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getAccountId() {
        return accountId;
    }

    /**
     * Changing this alters the entity's row identity in the table, even though the DAO key
     * returned by getKey stays the id.
     */
    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

}
