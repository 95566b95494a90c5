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

/**
 * DAO for table "GREET_USER".
 */
public class GreetUserDao extends AbstractDao {

    public static final String TABLENAME = "GREET_USER";

    /**
     * Properties of entity SessionRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only HOST is flagged as the key property, so the library reads and sets keys from HOST
         * alone even though the table key is HOST plus CUSTOMER.
         */
        public final static Property host = new Property(0, Long.class, "host", true, "HOST");
        public final static Property customer = new Property(1, Integer.class, "customer", false, "CUSTOMER");
        public final static Property body = new Property(2, String.class, "body", false, "BODY");
        public final static Property greetTime = new Property(3, Double.class, "greetTime", false, "GREETTIME");
        public final static Property unread = new Property(4, Integer.class, "unread", false, "UNREAD");
    }


    /**
     * Columns are read in the order 0 to 4 of Properties, starting at offset so the row can sit
     * inside a wider joined cursor; SQL NULL becomes a null wrapper.
     */
    public SessionRecord createEntity(Cursor cursor, int offset) {
        SessionRecord entity = new SessionRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // host
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // customer
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // body
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // greetTime
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // unread
        );
        return entity;
    }

    public GreetUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The composite primary key lets one greeting user appear once per account, and an insert
        // repeating both values fails.
        db.execSQL("CREATE TABLE " + constraint + "\"GREET_USER\" (" + //
                "HOST INTEGER," + // 0: host
                "CUSTOMER INTEGER," + // 1: customer
                "BODY TEXT," + // 2: body
                "GREETTIME REAL," + // 3: greetTime
                "UNREAD INTEGER," + // 4: unread
                "PRIMARY KEY(HOST,CUSTOMER));");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREET_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object o) {
        bindEntity(stmt, (SessionRecord) o);
    }

    /**
     * Bind indexes are 1-based and follow column order; the CUSTOMER slot takes getUnreadCount and
     * the UNREAD slot takes getStatus, so changing either getter moves data into another column.
     */
    protected void bindEntity(SQLiteStatement stmt, SessionRecord entity) {
        // Clearing first makes a null field stay unbound, which SQLite stores as NULL, instead of
        // keeping a value from the previous entity.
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

        Integer unread = entity.getStatus();
        if (unread != null) {
            stmt.bindLong(5, unread);
        }
    }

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

    public void readEntity(Cursor cursor, SessionRecord entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnreadCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, Object o, int offset) {
        readEntity(cursor, (SessionRecord) o, offset);
    }

    /**
     * The row id returned by SQLite is written back as the user id.
     */
    protected Long updateKeyAfterInsert(SessionRecord entity, long rowId) {
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    protected Object updateKeyAfterInsert(Object o, long rowId) {
        return updateKeyAfterInsert((SessionRecord) o, rowId);
    }

    public Long getKey(SessionRecord entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public Object getKey(Object o) {
        return getKey((SessionRecord) o);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The account id is compared as a string built from the id, and rows come newest greeting
     * first.
     */
    public List loadForCurrentAccount() {
        return queryBuilder().where(Properties.customer.eq(Account.getAccount().id + "")).orderDesc(Properties.greetTime).list();
    }

    /**
     * Removes the row only for the current account; the same user under other accounts is kept.
     */
    public void deleteByHost(int userId) {
        String sql = "DELETE FROM GREET_USER WHERE " + Properties.host.columnName + "=? AND " + Properties.customer.columnName + "=?";
        String[] params = new String[]{"" + userId, "" + Account.getAccount().getId()};
        db.execSQL(sql, params);
    }

    /**
     * Clears the unread count for one user under the current account; no row changes if none
     * matches.
     */
    public void markRead(long userId) {
        String sql = "UPDATE GREET_USER SET UNREAD = 0 WHERE " + Properties.host.columnName + "=? AND " + Properties.customer.columnName + "=?";
        String[] params = new String[]{"" + userId, "" + Account.getAccount().getId()};
        db.execSQL(sql, params);
    }

    /**
     * Adds a new row carrying the message's status as the starting unread value, or adds one to
     * UNREAD on the existing row; body and time are kept from the first insert.
     */
    public void insertOrUpdate(AbstractChatMessage message) {
        long userId = (long) message.getContactId();
        String body = message.getTitle();
        double time = message.getTime();
        int status = (int) message.getStatus();

        String queryStr = " HOST = " + userId + " and CUSTOMER = " + Account.getAccount().getId();
        String sqlStr;
        Object[] bindArgs;
        // This cursor is only used to test whether the row exists.
        Cursor cursor = db.query(TABLENAME, null, queryStr, null, null, null, null);
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (exists) {
            // The increment runs in SQL, so it builds on the stored value rather than on a value
            // read into Java.
            sqlStr = "UPDATE GREET_USER SET UNREAD = UNREAD + 1 WHERE HOST = " + userId + " and CUSTOMER = " + Account.getAccount().getId();
            bindArgs = new Object[0];
        } else {
            // the body is bound as an argument so quotes in it cannot break the statement
            sqlStr = "INSERT INTO GREET_USER (HOST , CUSTOMER , BODY, GREETTIME, UNREAD ) VALUES (" + userId + " , " + Account.getAccount().getId() + " ,? , " + time + ", " + status + " )";
            bindArgs = new Object[]{body};
        }
        LogHelper.verbose("sqlStr", sqlStr);
        getDatabase().execSQL(sqlStr, bindArgs);
    }
}
