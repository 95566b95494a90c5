/*
 * Stores one LAST_COLLECT_USER row per host and customer pair as a SessionSummary, with greenDAO's
 * AbstractDao covering the generic load and insert paths and plain SQL covering the account-scoped
 * helpers. bindEntity, createEntity and readEntity walk the same five columns in Properties order,
 * so the statement index minus one equals the cursor offset. Every hand-written helper puts the id
 * from Account.getAccount() into CUSTOMER, so a signed-in account must exist before any of them
 * runs.
 */
package com.zallarix.lingai.module.session.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

public class LastCollectUserDao extends AbstractDao {

    public static final String TABLENAME = "LAST_COLLECT_USER";

    public LastCollectUserDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * Ordinals 0 to 4 match the CREATE TABLE column order and the cursor offsets used when
     * reading; only host is flagged as primary key, while the table's key spans HOST and CUSTOMER.
     */
    public static class Properties {
        public final static Property host = new Property(0, Long.class, "host", true, "HOST");
        public final static Property customer = new Property(1, Integer.class, "customer", false, "CUSTOMER");
        public final static Property body = new Property(2, String.class, "body", false, "BODY");
        public final static Property collectTime = new Property(3, Double.class, "collectTime", false, "COLLECTTIME");
        public final static Property unread = new Property(4, Boolean.class, "unread", false, "UNREAD");

    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HOST and CUSTOMER together form the key, so one host appears at most once per CUSTOMER
        // value, which the helpers fill with the account id.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_COLLECT_USER\" (" + //
                "HOST INTEGER," + // 0: host
                "CUSTOMER INTEGER," + // 1: customer
                "BODY TEXT," + // 2: body
                "COLLECTTIME REAL," + // 3: collectTime
                "UNREAD INTEGER," + // 4: unread
                "PRIMARY KEY(HOST,CUSTOMER));");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_COLLECT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (SessionSummary) o);
    }

    /**
     * Mapping goes by getter: userId to HOST, getUnreadCount to CUSTOMER, content to BODY, time to
     * COLLECTTIME and getPinned to UNREAD. clearBindings runs first, so a null field stays unbound
     * and is written as NULL instead of keeping the previous row's value.
     */
    protected void bindEntity(SQLiteStatement stmt, SessionSummary entity) {
        stmt.clearBindings();

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        Integer customer = entity.getUnreadCount();
        if (customer != null) {
            stmt.bindLong(2, customer);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Double time = entity.getTime();
        if (time != null) {
            stmt.bindDouble(4, time);
        }

        Boolean unread = entity.getPinned();
        if (unread != null) {
            // A pinned value of true binds 1 and false binds 0.
            stmt.bindLong(5, unread ? 1 : 0);
        }
    }

    /**
     * Reads only the HOST column at the row's offset and returns null when it is NULL; readKey
     * hands this value to the base class.
     */
    public Long readHostKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readHostKey(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    public void readEntity(Cursor cursor, SessionSummary entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnreadCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // Any non-zero UNREAD becomes true, so a stored 1 reads back as pinned true.
        entity.setPinned(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        readEntity(cursor, (SessionSummary) o, offset);
    }

    /**
     * Copies the row id reported by the insert into userId and returns it, so getKey afterwards
     * yields that id.
     */
    protected Long updateKeyAfterInsert(SessionSummary entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return updateKeyAfterInsert((SessionSummary) o, rowId);
    }

    public Long getKey(SessionSummary entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object o) {
        return getKey((SessionSummary) o);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns the current account's rows, with the newest COLLECTTIME first; the account id is
     * passed as text to compare against CUSTOMER.
     */
    public List loadForCurrentAccount() {
        return queryBuilder().where(Properties.customer.eq(Account.getAccount().id + "")).orderDesc(Properties.collectTime).list();
    }

    /**
     * Clears UNREAD on this host's row for the current account; the composite key allows at most
     * one such row.
     */
    public void markRead(long userId) {
        String sql = "UPDATE LAST_COLLECT_USER SET UNREAD = 0 WHERE " + Properties.host.columnName + " = " + userId + " AND " + Properties.customer.columnName + " = " + Account.getAccount().getId();
        db.execSQL(sql);
    }

    public SessionSummary createEntity(Cursor cursor, int offset) {
        SessionSummary entity = new SessionSummary( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // host
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // customer
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // collectTime
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // unread
        );
        return entity;
    }

    /**
     * Inserts a row only if the contact has none yet under the current account. The contact id
     * goes to HOST, the title to BODY, getTime to COLLECTTIME, and getStatus cast to int to
     * UNREAD. For example, a first message from contact 7 with status 1 inserts HOST 7, the
     * account id, its title, its time and UNREAD 1; a later message from contact 7 changes
     * nothing.
     */
    public void insertOrUpdate(AbstractChatMessage message) {
        String sqlStr = null;
        long userId = message.getContactId();
        String body = message.getTitle();
        double time = message.getTime();
        int status = (int) message.getStatus();

        String queryStr = " HOST = " + userId + " and CUSTOMER = " + Account.getAccount().getId();
        Cursor cursor = db.query(TABLENAME, null, queryStr, null, null, null, null);
        try {
            if (!cursor.moveToNext()) {
                // the body is bound as an argument so quotes in it cannot break the statement
                sqlStr = "INSERT INTO LAST_COLLECT_USER (HOST , CUSTOMER , BODY, COLLECTTIME, UNREAD ) VALUES (" + userId + " , " + Account.getAccount().getId() + " ,? , " + time + ", " + status + ")";
            }
        } finally {
            // The cursor is closed before the write and even if moveToNext throws.
            cursor.close();
        }
        // sqlStr is null here when the row already existed.
        LogHelper.verbose("sqlStr", sqlStr);
        // an existing row is left as it is
        if (sqlStr != null) {
            getDatabase().execSQL(sqlStr, new Object[]{body});
        }
    }

    /**
     * Removes only the current account's row for this host; the same host's rows under other
     * accounts remain.
     */
    public void deleteByHost(long userId) {
        String sql = "DELETE FROM LAST_COLLECT_USER WHERE " + Properties.host.columnName + "=" + userId + " AND " + Properties.customer.columnName + "=" + Account.getAccount().getId();
        db.execSQL(sql);
    }
}
