/*
 * Persists FriendEntry records in VISITOR_USER through greenDAO's AbstractDao, keyed by UID.
 * bindEntity and both read methods use the same four positions in Properties order, with UID first
 * and ACCOUNT_ID last. The account id is a primitive long that is always bound and always read,
 * matching its NOT NULL column, while the other three columns may be null.
 */
package com.zallarix.lingai.module.session.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VISITOR_USER".
 */
public class VisitorUserDao extends AbstractDao {

    public static final String TABLENAME = "VISITOR_USER";

    /**
     * Properties of entity FriendEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property svipOnly = new Property(1, Integer.class, "sviponly", false, "SVIPONLY");
        public final static Property time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property accountId = new Property(3, long.class, "account_id", false, "ACCOUNT_ID");
    }


    public VisitorUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because UID is an INTEGER PRIMARY KEY, it is SQLite's rowid, and an insert that leaves
        // it unbound gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"VISITOR_USER\" (" + //
                "\"UID\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"SVIPONLY\" INTEGER," + // 1: svipOnly
                "\"TIME\" INTEGER," + // 2: time
                "\"ACCOUNT_ID\" INTEGER NOT NULL );"); // 3: accountId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITOR_USER\"";
        db.execSQL(sql);
    }

    /**
     * Reads the UID at the row's offset and returns null when it is NULL; readKey passes this
     * value to the base class.
     */
    public Long readUidKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return readUidKey(cursor, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (FriendEntry) o);
    }

    /**
     * clearBindings runs first, so a null userId, svipOnly or time stays NULL. For example, an
     * entry with no userId, svipOnly 1, time null and account 42 binds only positions 2 and 4.
     */
    protected void bindEntity(SQLiteStatement stmt, FriendEntry entity) {
        stmt.clearBindings();

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        Integer svipOnly = entity.getSvipOnly();
        if (svipOnly != null) {
            stmt.bindLong(2, svipOnly);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        stmt.bindLong(4, entity.getAccountId());
    }

    /**
     * ACCOUNT_ID is read without a NULL check, since its column cannot hold NULL.
     */
    public FriendEntry createEntity(Cursor cursor, int offset) {
        FriendEntry entity = new FriendEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // svipOnly
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
                cursor.getLong(offset + 3) // accountId
        );
        return entity;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    /**
     * Refreshes an existing FriendEntry in place from the same offsets that createEntity reads.
     */
    public void readEntity(Cursor cursor, FriendEntry entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSvipOnly(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAccountId(cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        readEntity(cursor, (FriendEntry) o, offset);
    }

    /**
     * Because UID is the rowid, the row id from the insert is the UID that SQLite assigned or the
     * one that was bound; storing it as userId makes getKey return it.
     */
    protected Long updateKeyAfterInsert(FriendEntry entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return updateKeyAfterInsert((FriendEntry) o, rowId);
    }

    /**
     * Returns the userId as the key, or null for a null entity.
     */
    public Long getKey(FriendEntry entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object o) {
        return getKey((FriendEntry) o);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
