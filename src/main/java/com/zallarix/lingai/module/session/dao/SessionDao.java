/*
 * Maps the SESSION table, one row per user and account pair, to Session entities, and loads each
 * one together with its USER row and the RELATION row that links that user to the signed-in
 * account. Reads go through queryRaw: buildSelectSql produces the three-table SELECT and the
 * caller's clause is appended to it. loadAndClose then drains and closes the cursor, and
 * loadCurrentWithUser splits each row into a Session, its User, and that user's relation and
 * remark. getKey, readKey and updateKeyAfterInsert all return null, so entities carry no key.
 */
package com.zallarix.lingai.module.session.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.dao.RelationDao;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.model.Session;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "SESSION".
 */
public class SessionDao extends AbstractDao {

    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity Session.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * None of these is flagged as primary key; the table's key is the USER_ID and ACCOUNT_ID
         * pair declared in createTable.
         */
        public final static Property userId = new Property(0, Integer.class, "userId", false, "USER_ID");
        public final static Property accountId = new Property(1, Integer.class, "accountId", false, "ACCOUNT_ID");
        public final static Property unreadcount = new Property(2, Integer.class, "unreadcount", false, "UNREADCOUNT");
        public final static Property time = new Property(3, Double.class, "time", false, "TIME");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
    }

    /**
     * Used to reach UserDao and RelationDao when building the join, and handed to each attached
     * Session.
     */
    private DaoSession daoSession;

    /**
     * Holds the SELECT text up to the RELATION host comparison; it stays null until buildSelectSql
     * first runs.
     */
    private String selectSql;

    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"USER_ID\" INTEGER," + // 0: userId
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountId
                "\"UNREADCOUNT\" INTEGER," + // 2: unreadcount
                "\"TIME\" REAL," + // 3: time
                "\"CONTENT\" TEXT," + // 4: content
                "CONSTRAINT PK PRIMARY KEY (USER_ID,ACCOUNT_ID)" + ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Built once and cached up to the account id, which is added on each call; the select lists
     * SESSION columns, then USER, then RELATION, and
     * loadCurrentWithUser reads them at offsets in that same order.
     */
    protected String buildSelectSql() {
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T aliases SESSION, T0 aliases USER and T1 aliases RELATION; the column count of each
            // block fixes where the next block starts in the cursor.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');

            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(",");
            SqlUtils.appendColumns(builder, "T1", daoSession.getRelationDao().getAllColumns());

            builder.append(" FROM SESSION T");
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"ID\"");
            // The current account id is appended on each call, so the relation filter follows
            // the account that is signed in now.
            builder.append("LEFT JOIN RELATION T1 ON T0.ID = T1.CUSTOMER AND T1.HOST = ");
            selectSql = builder.toString();
        }
        // With account id 42, this returns the cached prefix followed by "42 ", so a clause passed
        // to queryRaw continues after that space.
        return selectSql + LingAiApplication.getAccount().getId() + ' ';
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        // Nothing is written back after an insert, because Session has no key here.
        return updateVoidKey((Session) o, rowId);
    }

    protected Void updateVoidKey(Session o, long rowId) {
        return null;
    }

    public Void getVoidKey(Session entity) {
        return null;
    }

    @Override
    public Object getKey(Object entity) {
        return getVoidKey((Session) entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public List loadByAccountId(int accountId) {
        // Returns the given account's sessions, newest first. The account column is qualified with
        // the SESSION alias T, and the sort column name comes from ChatDao's time property.
        return queryRaw(" WHERE T.\"" + Properties.accountId.columnName + "\"=" + accountId + " ORDER BY " + ChatDao.Properties.time.columnName + " DESC");
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readVoidKey(cursor, offset);
    }

    public Void readVoidKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * An empty cursor yields an empty list without touching the identity scope. Otherwise the
     * scope is locked once around the whole loop and unlocked in finally, and each row is loaded
     * with lock set to false so it is not locked again per entity.
     */
    public List loadAllFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List list = new ArrayList(count);
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentWithUser(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List loadAndClose(Cursor cursor) {
        try {
            // The cursor is closed even when reading a row throws.
            return loadAllFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The where text is appended after the select's trailing space, so it should begin with WHERE,
     * ORDER BY or similar; selectionArg fills any ? placeholders in it.
     */
    public List queryRaw(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(buildSelectSql() + where, selectionArg);
        return loadAndClose(cursor);
    }

    /**
     * The Session is read from offset 0 and the User from just past the SESSION columns. Relation
     * and remark are found by column name rather than by offset, and they are applied only when a
     * User was read.
     */
    protected Session loadCurrentWithUser(Cursor cursor, boolean lock) {
        Session session = (Session) loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        UserDao userDao = daoSession.getUserDao();
        User user = (User) loadCurrentOther(userDao, cursor, offset);
        session.setUser(user);
        offset += userDao.getAllColumns().length;
        if (user != null) {
            int relation = cursor.getInt(cursor.getColumnIndex(RelationDao.Properties.relation.columnName));
            String remark = cursor.getString(cursor.getColumnIndex(RelationDao.Properties.remark.columnName));
            LogHelper.info("loadCurrentDeap", "session relation= " + user + ' ' + relation + ' ' + remark);
            user.setRelation(relation);
            user.setRemark(remark);
        }
        return session;
    }

    /**
     * Reads five columns starting at offset, and each NULL column becomes a null field.
     */
    public Session createEntity(Cursor cursor, int offset) {
        Session session = new Session(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // unreadCount
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // time
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // content
        );
        return session;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    /**
     * Runs the base attach, then gives the entity this DAO's DaoSession.
     */
    protected void attachDaoSession(Session session){
        super.attachEntity(session);
        session.__setDaoSession(daoSession);
    }

    @Override
    protected void attachEntity(Object o) {
        attachDaoSession((Session) o);
    }

    /**
     * Removes every session row of the signed-in account. The id is bound as text, and SQLite
     * applies the column's INTEGER affinity before comparing.
     */
    public void deleteCurrentAccountSessions() {
        String sql = "DELETE FROM SESSION WHERE " + Properties.accountId.columnName + "=?";
        String[] params = new String[]{"" + Account.getAccount().getId()};
        db.execSQL(sql, params);
    }

    /**
     * Clears the unread count of the current account's session with this user.
     */
    public void markRead(int userId) {
        String sql = "UPDATE SESSION SET " + Properties.unreadcount.columnName + "=0 WHERE " + Properties.userId.columnName
                + "=? AND " + Properties.accountId.columnName + "=?";
        db.execSQL(sql, new String[]{"" + userId, "" + Account.getAccount().getId()});
    }

    /**
     * Refreshes an existing Session in place from the same offsets that createEntity reads.
     */
    public void readEntity(Cursor cursor, Session entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUnreadcount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int i) {
        readEntity(cursor, (Session) o, i);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (Session) o);
    }

    /**
     * Binds in table order after clearBindings, so null fields are stored as NULL. For example,
     * userId 5, accountId 42 and unreadcount null bind 5 and 42 and leave UNREADCOUNT NULL.
     */
    protected void bindEntity(SQLiteStatement stmt, Session entity) {
        stmt.clearBindings();

        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        Integer accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }

        Integer unreadcount = entity.getUnreadcount();
        if (unreadcount != null) {
            stmt.bindLong(3, unreadcount);
        }

        Double time = entity.getTime();
        if (time != null) {
            stmt.bindDouble(4, time);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

}
