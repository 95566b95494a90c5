/*
 * Maps PointPost entities to the POINT_COMMENT SQLite table for greenDAO, keyed by a text comment
 * guid. createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and the two readEntity methods turn a cursor row back into an entity. Column
 * positions in Properties, the CREATE statement, the bind indices and the cursor offsets must stay
 * in step: column N is bound at index N + 1 and read at offset + N.
 */
package com.zallarix.lingai.module.point.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POINT_COMMENT".
*/
public class PointCommentDao extends AbstractDao<PointPost, String> {

    public static final String TABLENAME = "POINT_COMMENT";

    /**
     * Properties of entity PointPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and the fourth marks the primary key, here the
         * text COMMENT_GUID.
         */
        public final static Property commentGuid = new Property(0, String.class, "comment_guid", true, "COMMENT_GUID");
        public final static Property pointGuid = new Property(1, String.class, "point_guid", false, "POINT_GUID");
        public final static Property uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property quoteContent = new Property(3, String.class, "quote_content", false, "QUOTE_CONTENT");
        public final static Property quoteUid = new Property(4, Long.class, "quote_uid", false, "QUOTE_UID");
        public final static Property flag = new Property(5, Integer.class, "flag", false, "FLAG");
        public final static Property laudNum = new Property(6, Integer.class, "laudnum", false, "LAUDNUM");
        public final static Property isLaud = new Property(7, Integer.class, "islaud", false, "ISLAUD");
        public final static Property content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property time = new Property(9, Long.class, "time", false, "TIME");
        public final static Property timeDesc = new Property(10, String.class, "timedesc", false, "TIMEDESC");
    }


    public PointCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_COMMENT\" (" + //
                "\"COMMENT_GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: commentGuid
                "\"POINT_GUID\" TEXT NOT NULL ," + // 1: pointGuid
                "\"UID\" INTEGER," + // 2: uid
                "\"QUOTE_CONTENT\" TEXT," + // 3: quoteContent
                "\"QUOTE_UID\" INTEGER," + // 4: quoteUid
                "\"FLAG\" INTEGER," + // 5: flag
                "\"LAUDNUM\" INTEGER," + // 6: laudNum
                "\"ISLAUD\" INTEGER," + // 7: isLaud
                "\"CONTENT\" TEXT," + // 8: content
                "\"TIME\" INTEGER," + // 9: time
                "\"TIMEDESC\" TEXT);"); // 10: timeDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_COMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PointPost entity) {
        // The compiled statement is reused across entities, so clearing first leaves every field
        // skipped below as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind indices start at 1, so column 0, COMMENT_GUID, binds at index 1.
        String commentGuid = entity.getGuid();
        if (commentGuid != null) {
            stmt.bindString(1, commentGuid);
        }
        // POINT_GUID, declared NOT NULL, is filled from getUserName and bound without the null
        // check the other columns get.
        stmt.bindString(2, entity.getUserName());
 
        Long uid = entity.getUserId();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String quoteContent = entity.getReplycontent();
        if (quoteContent != null) {
            stmt.bindString(4, quoteContent);
        }
 
        Long quoteUid = entity.getReplyUserId();
        if (quoteUid != null) {
            stmt.bindLong(5, quoteUid);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(6, flag);
        }
 
        Integer laudNum = entity.getLaudnum();
        if (laudNum != null) {
            stmt.bindLong(7, laudNum);
        }
 
        Integer isLaud = entity.getIslaud();
        if (isLaud != null) {
            stmt.bindLong(8, isLaud);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(10, time);
        }
 
        String timeDesc = entity.getTimedesc();
        if (timeDesc != null) {
            stmt.bindString(11, timeDesc);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PointPost readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a NULL becomes a null object rather than 0;
        // POINT_GUID is read directly because the schema forbids NULL there. Argument order
        // follows PointPost's constructor.
        PointPost entity = new PointPost( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // commentGuid
            cursor.getString(offset + 1), // pointGuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quoteContent
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // quoteUid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // flag
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // laudNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isLaud
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // timeDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PointPost entity, int offset) {
        // Refills an existing entity in place; column 1 goes back through setUserName, matching
        // the getter bindValues reads it from.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReplycontent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReplyUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLaudnum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIslaud(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTimedesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PointPost entity, long rowId) {
        // The key is the text guid, not the SQLite rowId, so the entity's own guid is returned
        // unchanged.
        return entity.getGuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PointPost entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
