/*
 * Models one post and its optional quoted reply, built from server JSON. parseList turns a JSON
 * array string into a list, setting each node's userName before parseJson fills the other fields;
 * parseJson never touches userName, so that value survives. parseJson also writes every User it
 * builds, the author and any quoted user, to the application DAO with insertOrReplace, so parsing
 * changes the local store as a side effect. If the array text itself fails to parse, parseList
 * returns null; if a later element fails, it returns the nodes built before it.
 */
package com.zallarix.lingai.module.point.dao;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.module.common.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领客（帖子）
 */
public class PointPost extends JsonModel
{

    public static PointPost instance = null;
    public int type = 0;

    private String guid;
    private String userName;
    private Long userId;
    private String replycontent;                                   // 回复的内容
    private Long replyUserId;
    private Integer flag;
    private Integer laudnum;                                   // 赞的数量，
    private Integer islaud;                                    // 是否赞过，
    private String content;
    private Long time;
    private String timedesc;
    private User user;
    private User replyUser;

    public PointPost()
    {
    }

    public PointPost(
            String guid,
            String userName,
            Long userId,
            String replycontent,
            Long replyUserId,
            Integer flag,
            Integer laudnum,
            Integer islaud,
            String content,
            Long time,
            String timedesc)
    {
        super();
        this.guid = guid;
        this.userName = userName;
        this.userId = userId;
        this.replycontent = replycontent;
        this.replyUserId = replyUserId;
        this.flag = flag;
        this.laudnum = laudnum;
        this.islaud = islaud;
        this.content = content;
        this.time = time;
        this.timedesc = timedesc;
    }

    /**
     * The userName argument is applied to every node as it stands, whatever each JSON object
     * holds. The list is raw and holds PointPost elements.
     */
    public static ArrayList parseList(String userName, String data)
    {
        // This stays null if new JSONArray(data) throws, so callers get null instead of an empty
        // list for malformed input.
        ArrayList nodes = null;
        try
        {
            JSONArray array = new JSONArray(data);
            nodes = new ArrayList<PointPost>();
            for(int i = 0, size = array.length(); i < size; i++)
            {
                JSONObject obj = array.getJSONObject(i);
                PointPost node = new PointPost();
                // This must run before parseJson only in the sense that parseJson has no
                // "userName" key to read, so this is the sole source of the field.
                node.setUserName(userName);
                node.parseJson(obj);
                nodes.add(node);
            }
        }
        catch(JSONException e)
        {
            // The exception is only printed. Elements already added stay in nodes, so a failure
            // part-way through returns a partial list.
            e.printStackTrace();
        }
        return nodes;

    }

    public String getGuid()
    {
        return guid;
    }

    public void setFlag(Integer flag)
    {
        this.flag = flag;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setLaudnum(Integer laudnum)
    {
        this.laudnum = laudnum;
    }

    public void setReplyUserId(Long replyUserId)
    {
        this.replyUserId = replyUserId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setIslaud(Integer islaud)
    {
        this.islaud = islaud;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public void setReplycontent(String replycontent)
    {
        this.replycontent = replycontent;
    }

    public String getReplycontent()
    {
        return replycontent;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Long getReplyUserId()
    {
        return replyUserId;
    }

    public void setTimedesc(String timedesc)
    {
        this.timedesc = timedesc;
    }

    public Integer getFlag()
    {
        return flag;
    }

    public Integer getLaudnum()
    {
        return laudnum;
    }

    public Integer getIslaud()
    {
        return islaud;
    }

    public String getContent()
    {
        return content;
    }

    public Long getTime()
    {
        return time;
    }

    public String getTimedesc()
    {
        return timedesc;
    }

    public User getUser()
    {
        return user;
    }

    public User getReplyUser()
    {
        return replyUser;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException
    {

        guid = obj.optString("guid");
        user = new User(obj.optString("user"));
        // userId is taken from the parsed user, which replaces any value set earlier through
        // setUserId or the constructor.
        this.userId = Long.valueOf(user.getId());
        // 缓存用户
        LingAiApplication.getInstance2().getDao().insertOrReplace(user);
        // The opt readers return 0, 0L or "" for missing keys, so absent fields never throw here.
        flag = obj.optInt("flag");
        laudnum = obj.optInt("laudnum");
        islaud = obj.optInt("islaud");
        content = obj.optString("content");
        time = obj.optLong("time");
        timedesc = obj.optString("timedesc");
        // isNull() is true when "quote" is missing or JSON null, so only a present value is read
        // as the quote.
        if(!obj.isNull("quote"))
        {
            // A "quote" that is present but is not an object makes getJSONObject throw out of
            // parseJson. parseList catches that and stops the loop.
            JSONObject quote = obj.getJSONObject("quote");
            // With no quote, replyUser and replycontent keep their previous values, which are null
            // on a fresh node. replyUserId is not set anywhere in parseJson.
            replyUser = new User(quote.optString("user"));
            // 缓存用户
            LingAiApplication.getInstance2().getDao().insertOrReplace(replyUser);
            replycontent = quote.optString("content");
        }
    }
}
