/*
 * Session entity for one conversation partner of an account, keeping the unread count, the latest
 * message content and its time. Incoming messages go through updateSession, which counts unread
 * ones and moves content and time forward only for newer messages. Once __setDaoSession has bound
 * a DaoSession, delete, refresh and update write through SessionDao. Each of them throws
 * DaoException on an unbound instance. compareTo orders sessions newest first.
 */
package com.zallarix.lingai.module.session.model;

import com.zallarix.lingai.base.JsonModel;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.dao.SessionDao;

import de.greenrobot.dao.DaoException;

public class Session extends JsonModel implements Comparable {

    public static final int GREET_ID = 10002;// 打招呼

    public static final int COLLECT_ID = 10003;// 收藏分享
    public static final int VISITOR_ID = 10004;// 访客
    public static final int USER_ID = 10005;// 用户助手
    public static final int TRENDS_ID = 10006;// 动态助手
    public static final int COMMENT_ID = 10007;// 回复助手
    public static final int INTENT_ID = 10008;// 意向
    public static final int WEBVIEW_ID = 10009;
    public static final int SECRETARY_ID = 10000;// 灵爱小秘书(系统提示,　公告类等)
    public static final int LINGAI_ID = 10010;

    public static final int TAG_LOAD_DONE = 0;
    public static final int TAG_LOAD_OLD = 1;
    public static final int TAG_LOAD_NEW = 2;


    public static final int ADD_CHAT = 3;
    public static final int DEL_CHAT = 4;

    private int accountId;

    private int userId;
    private int unreadcount;
    private Double time;
    private String content;

    private User user;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    private transient SessionDao myDao;


    public Session(int userId, int accountId, int unreadcount, double time, String content) {
        this.userId = userId;
        this.accountId = accountId;
        this.unreadcount = unreadcount;
        this.time = time;
        this.content = content;
    }

    public Session() {
    }

    public int compareTo(Session another) {
        // Reverses numeric order so later times sort first. With times 5.0 and 3.0, the 5.0
        // session gets -1 and comes first; equal times give 0.
        return time < another.getTime() ? 1 : (time.doubleValue() == another.getTime().doubleValue() ? 0 : -1);
    }

    @Override
    public int compareTo(Object another) {
        // Bridges the raw Comparable to the typed comparison; a non-Session argument throws
        // ClassCastException.
        return compareTo((Session) another);
    }
    public int getAccountId() {
        return accountId;
    }

    public String getContent() {
        return content;
    }

    public Double getTime() {
        return time;
    }


    public int getUnreadcount() {
        return unreadcount;
    }

    public User getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public void increaseUnreadCount() {
        unreadcount++;
    }

    public void increaseUnreadCount(int i) {
        unreadcount += i;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(Double time) {
        this.time = time;
    }


    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
        }
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void updateSession(AbstractChatMessage message, String content) {
        // Status 1 counts as unread; any other status leaves the counter alone.
        if (message.getStatus() == 1) {
            unreadcount++;
        }
        // Only a message newer than the stored time replaces the preview, so an older message
        // arriving late keeps the latest content. time must be set beforehand because it is
        // unboxed here.
        if (message.getTime() > time) {
            this.content = content;
            time = message.getTime();
        }
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the SessionDao so the entity methods below need no lookup; passing null detaches
        // the entity.
        myDao = daoSession != null ? daoSession.getSessionDao() : null;
    }
    public void delete() {
        // An instance never bound, or bound with null, cannot be written.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


}
