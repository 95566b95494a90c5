/*
 * Holds one posted item and converts it between server JSON, the Trends database row and a
 * concrete subclass chosen by the numeric type code. toTrends and dbToTrends read the type, create
 * the matching subclass, then call parseJson or setTrends on it. Each subclass chains to the base
 * versions here and adds its own fields, and setTODB runs the same chain in the other direction
 * when saving. getViewType maps the same codes to list view kinds, including codes that toTrends
 * builds no model for. contact holds the relation to the posting user, with -1 meaning unset.
 */
package com.zallarix.lingai.module.circle.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.circle.dao.Trends;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsModel extends JsonModel{

    public final static String TAG = "TrendsModel";

    /**
     * Type codes as they arrive in the JSON "type" field and in the Trends type column; toTrends,
     * dbToTrends and getViewType each switch on them, so a new code has to be added to all three.
     */
    public final static int TYPE_HEAD = 18;
    public final static int TYPE_MOOD = 17;
    public final static int TYPE_SHOWCASE = 19;
    public final static int TYPE_TRENDS_PHOTO = 16;
    public final static int TYPE_PHOTO = 4;
    public final static int TYPE_BOOK = 24;
    public final static int TYPE_SOCIAL = 15;
    public final static int TYPE_VOTE = 10;
    public final static int TYPE_INTERVIEW = 9;
    public final static int TYPE_VIDEO = 25;
    public final static int TYPE_MANIFESTO_LOVE = 20;
    public final static int TYPE_MANIFESTO_ACTIVITY = 21;
    public final static int TYPE_MANIFESTO_SELF = 22;
    public final static int TYPE_MANIFESTO_REPULSE = 23;
    public final static int TYPE_MINI_VIDEO = 26;
    public final static int TYPE_SHENJIA_TEST = 27;
    public final static int TYPE_QUWEI_TEST = 28;
    public final static int TYPE_REALITY_SHOW = 29;

    public final static String TITLE_VOTE = "投票：";
    public final static String TITLE_INTERVIEW = "专访：";
    public final static String TITLE_MOOD = "发表了心情：\n\n";
    public final static String TITLE_PHOTO = "上传了X张照片";
    public final static String TITLE_INFO = "修改了";
    public final static String TITLE_VIDEO = "视频";

    public final static String COMMENT_COUNT = "评论(X)";

    public int id;
    public int type;
    public String brid;
    public int commnum;
    public int laudnum;
    public int haslaud;
    public String deviceinfo;
    public int devicetype;
    public int qiu;
    public int hotvalue;
    public User user;
    public double time;

    /**
     * Relation to the posting user; -1 means not given, which makes getUserRelation fall back to
     * user.relation.
     */
    private int contact;
    public ArrayList lauduser = new ArrayList();
    public ArrayList brcomm = new ArrayList();
    public CommendModel commend;

    public boolean full = true;

    public TrendsModel() {
    }

    public TrendsModel(String s ) throws JSONException {
        super(s);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        // Absent keys leave counts at 0, while type and hotvalue become -1.
        id = obj.optInt("id",0);
        type  = obj.optInt("type", -1);
        laudnum = obj.optInt("laudnum",0);
        haslaud = obj.optInt("haslaud",0);
        commnum = obj.optInt("commnum",0);
        deviceinfo = obj.optString("deviceinfo");
        devicetype = obj.optInt("devicetype");
        hotvalue = obj.optInt("hotvalue", -1);
        qiu = obj.optInt("qiu");
        // Nested values are read as text and handed to each model's own parser. An absent key
        // keeps the prior value, which is an empty list, or null for user, on a new object.
        if(obj.has("lauduser")){
            lauduser = LaudUser.toModelList(obj.getString("lauduser"));
        }
        if(obj.has("brcomm")){
            brcomm = CommentModel.toModelList(obj.getString("brcomm"));
        }
        contact = obj.optInt("contact",-1);
        brid = obj.optString("brid","");
        if(obj.has("user")) {
            user = new User(obj.getString("user"));
        }
        // optDouble without a default gives NaN when the key is missing.
        time = obj.optDouble("time");
        // commend is built from the whole entry serialized again, not from a sub-key, so
        // CommendModel reads its keys from the same object.
        commend = new CommendModel(obj.toString());
    }

    /**
     * Parses JSON array text into models. null gives an empty list, and entries whose type has no
     * class are dropped. A JSONException, including one thrown by a subclass parser, stops the
     * loop but keeps what was already parsed. Example: types [17, 24, 4] give a TrendsMood and a
     * TrendsPhoto, since 24 maps to no class.
     */
    public static ArrayList toTrendsList(String string){

        ArrayList<TrendsModel> lists = new ArrayList<TrendsModel>();
        if(string!=null) {
            JSONArray array = null;
            try {
                array = new JSONArray(string);
                for (int i = 0; i < array.length(); i++) {
                    TrendsModel status = toTrends(array.getJSONObject(i));
                    if(status!=null)
                    lists.add(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lists;
    }
    /**
     * Picks the subclass by type, then runs its parseJson. Codes with no class here, such as
     * TYPE_BOOK and the manifesto codes, return null. TYPE_REALITY_SHOW shares TrendsPhoto, and
     * TYPE_VIDEO shares TrendsPoint with vote and interview.
     */
    public static TrendsModel toTrends(JSONObject obj) throws JSONException {
        TrendsModel status = null;
        int type = obj.optInt("type",-1);
        switch(type)
        {
            case TYPE_HEAD:
                status = new TrendsInfo();
                break;
            case TYPE_MOOD:
                status = new TrendsMood();
                break;
            case TYPE_SHOWCASE:
                status = new TrendsShowCase();
                break;
            case TYPE_TRENDS_PHOTO:
                status = new TrendsPhoto();
                break;
            case TYPE_PHOTO:
                status = new TrendsPhoto();
                break;
            case TYPE_REALITY_SHOW:
                status = new TrendsPhoto();
                break;
            case TYPE_SOCIAL:
                status = new TrendsSocial();
                break;
            case TYPE_VOTE :
            case TYPE_INTERVIEW:
                status = new TrendsPoint();
                break;
            case TYPE_VIDEO:
                status = new TrendsPoint();
                break;
            case TYPE_MINI_VIDEO:
                status = new TrendsVideo();
                break;
            case TYPE_SHENJIA_TEST:
            case TYPE_QUWEI_TEST:
                status = new TrendsTest();
        }

        if (status != null) {
            status.parseJson(obj);
        }

        return status;
    }

    /**
     * Maps a type code to a view kind from 0 to 8, or -1 for unknown codes. Several codes share
     * one kind: 17, 18 and 19 give 0, and 9, 10 and 25 give 2. TYPE_REALITY_SHOW gets 8 even
     * though its model is TrendsPhoto, whose other codes give 1.
     */
    public static int getViewType(int type) {
        int viewType = -1;
        switch(type) {
            case TYPE_MOOD:
            case TYPE_HEAD:
            case TYPE_SHOWCASE:
                viewType = 0;
                break;
            case TYPE_PHOTO:
            case TYPE_TRENDS_PHOTO:
                viewType = 1;
                break;

            case TYPE_SOCIAL:
                viewType = 3;
                break;
            case TYPE_BOOK:
                viewType = 5;
                break;
            case TYPE_INTERVIEW:
            case TYPE_VOTE:
            case TYPE_VIDEO:
                viewType = 2;
                break;
            case TYPE_MINI_VIDEO:
                viewType = 6;
                break;
            case TYPE_MANIFESTO_LOVE:
            case TYPE_MANIFESTO_ACTIVITY:
            case TYPE_MANIFESTO_REPULSE:
            case TYPE_MANIFESTO_SELF:
                viewType = 4;
                break;
            case TYPE_SHENJIA_TEST:
            case TYPE_QUWEI_TEST:
                viewType = 7;
                break;
            case TYPE_REALITY_SHOW:
                viewType = 8;
                break;
        }

        return viewType;

    }

    /**
     * Uses the same type-to-class mapping as toTrends, but fills the object from a stored row
     * through setTrends. A row whose type has no class yields null.
     */
    public static TrendsModel dbToTrends(Trends trends) {
        TrendsModel status = null;
        switch(trends.getType())
        {
            case TYPE_HEAD:
                status = new TrendsInfo();
                break;
            case TYPE_MOOD:
                status = new TrendsMood();
                break;
            case TYPE_SHOWCASE:
                status = new TrendsShowCase();
                break;
            case TYPE_TRENDS_PHOTO:
            case TYPE_PHOTO:
                status = new TrendsPhoto();
                break;
            case TYPE_REALITY_SHOW:
                status = new TrendsPhoto();
                break;
            case TYPE_SOCIAL:
                status = new TrendsSocial();
                break;
            case TYPE_VOTE :
            case TYPE_INTERVIEW:
            case TYPE_VIDEO:
                status = new TrendsPoint();
                break;
            case TYPE_SHENJIA_TEST:
            case TYPE_QUWEI_TEST:
                status = new TrendsTest();
                break;
            case TYPE_MINI_VIDEO:
                status = new TrendsVideo();
                break;
        }

        if (status != null) {
            status.setTrends(trends);
        }
        return status;
    }

    /**
     * Always returns a row; a null model gives a new Trends with nothing set.
     */
    public static Trends trendsToDB(TrendsModel status) {
        Trends trends = new Trends();
        if (status!=null) {
            status.setTODB(trends);
        }
        return trends;
    }

    /**
     * Copies the base fields into the row; subclasses call this first and then add their own
     * columns. It reads user.id, so user must be set before saving. It also stamps the row with
     * the id from Account.getAccount().
     */
    public void setTODB(Trends trends) {
        trends.setId(new Long(id));
        trends.setType(type);
        trends.setBrid(brid);
        trends.setCommNum(commnum);
        trends.setContact(contact);
        trends.setDeviceInfo(deviceinfo);
        trends.setLaudNum(laudnum);
        trends.setHasLaud(haslaud);
        trends.setTime(time);
        trends.setDeviceInfo(deviceinfo);
        trends.setDeviceType(devicetype);
        trends.setQiu(qiu);
        trends.setHotValue(hotvalue);
        trends.setUid(Long.valueOf(user.id));
        trends.setAccountId(Account.getAccount().getId());
    }

    /**
     * Reverses setTODB for the base columns. user is not restored, so getUserId returns -1 and
     * getUserRelation returns contact until setUser is called.
     */
    public void setTrends(Trends trends) {
        id = trends.getId().intValue();
        type = trends.getType();
        brid = trends.getBrid();
        commnum = trends.getCommNum();
        contact = trends.getContact();
        deviceinfo = trends.getDeviceInfo();
        laudnum = trends.getLaudNum();
        haslaud = trends.getHasLaud();
        time = trends.getTime();
        deviceinfo = trends.getDeviceInfo();
        devicetype = trends.getDeviceType();
        qiu = trends.getQiu();
        hotvalue = trends.getHotValue();

    }

    /**
     * Sets contact, then passes the value to the user unless it is -1 or there is no user.
     * Example: setRelation(-1) resets contact only, so getUserRelation then reports user.relation.
     */
    public void setRelation(int relation) {
        this.contact = relation;
        if(getUser()!=null && contact!=-1)
            getUser().setRelation(relation);
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public void setBrid(String brid){
        this.brid = brid;
    }


    /**
     * -1 when no user is attached.
     */
    public int getUserId() {
        if(user!=null)
            return user.getId();
        return -1;
    }

    public String getBrid() {

        return brid;
    }

    /**
     * contact takes priority unless it is -1; then user.relation is used, and with no user the
     * result is -1.
     */
    public int getUserRelation() {
        if (contact == -1 && user != null)
            return user.relation;
        return contact;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getContact() {
        return contact;
    }
    /**
     * Static, so one value is shared by every caller in the process.
     */
    public static TrendsModel staticTrends;
}
