/*
 * Maps Point entities to the POINT SQLite table for greenDAO, keyed by the text guid, and adds
 * queryDrafts for the signed-in account. bindValues writes the 19 fields at bind index column + 1,
 * storing Booleans as 1 or 0. readEntity(Cursor, int) passes the columns to Point's long
 * constructor, which also unpacks cover and photo and may load the author from the user DAO, while
 * readEntity(Cursor, Point, int) only calls setters. Column order in Properties, createTable, the
 * bind indices and the cursor offsets must match.
 */
package com.zallarix.lingai.module.point.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;

/**
 * <p/>
 * DAO for table "POINT".
 */
public class PointDao extends AbstractDao<Point, String> {

    public static final String TABLENAME = "POINT";

    public PointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls leave an existing table as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COVER and PHOTO hold the raw array text that the Point constructor unpacks on read;
        // IS_DRAFT and IS_CHOICE hold 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT\" (" + //
                "\"GUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: guid
                "\"COVER\" TEXT," + // 1: cover
                "\"UID\" INTEGER," + // 2: uid
                "\"CATEGORY\" INTEGER," + // 3: category
                "\"ISKEEP\" INTEGER," + // 4: iskeep
                "\"TYPE\" INTEGER," + // 5: type
                "\"FLAG\" INTEGER," + // 6: flag
                "\"TIMEDESC\" TEXT," + // 7: timedesc
                "\"TITLE\" TEXT," + // 8: title
                "\"PHOTO\" TEXT," + // 9: photo
                "\"ISLAUD\" INTEGER," + // 10: islaud
                "\"READ_NUM\" INTEGER," + // 11: readNum
                "\"TIME\" INTEGER," + // 12: time
                "\"LAUD_NUM\" INTEGER," + // 13: laudNum
                "\"CONTENT\" TEXT," + // 14: content
                "\"COMMNUM\" INTEGER," + // 15: commnum
                "\"IS_DRAFT\" INTEGER," + // 16: isDraft
                "\"IS_CHOICE\" INTEGER," + // 17: isChoice
                "\"ACCOUNT_ID\" INTEGER);"); // 18: accountId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping an absent table does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Point entity) {
        // The compiled statement is reused across entities, so clearing first makes every null
        // field below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String guid = entity.getGuid();
        if (guid != null) {
            // SQLite bind indices start at 1, so column 0, GUID, binds at index 1.
            stmt.bindString(1, guid);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer fields go through bindLong, as SQLite has one integer storage type.
            stmt.bindLong(3, uid);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(4, category);
        }

        Integer iskeep = entity.getIskeep();
        if (iskeep != null) {
            stmt.bindLong(5, iskeep);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(7, flag);
        }

        String timedesc = entity.getTimedesc();
        if (timedesc != null) {
            stmt.bindString(8, timedesc);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(10, photo);
        }

        Integer islaud = entity.getIslaud();
        if (islaud != null) {
            stmt.bindLong(11, islaud);
        }

        Integer readNum = entity.getReadNum();
        if (readNum != null) {
            stmt.bindLong(12, readNum);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(13, time);
        }

        Integer laudNum = entity.getLaudNum();
        if (laudNum != null) {
            stmt.bindLong(14, laudNum);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        Integer commnum = entity.getCommnum();
        if (commnum != null) {
            stmt.bindLong(16, commnum);
        }

        Boolean isDraft = entity.getIsDraft();
        if (isDraft != null) {
            // Booleans become 1 or 0 here and are turned back by getShort(...) != 0 when read;
            // e.g. a stored 1 reads back as true.
            stmt.bindLong(17, isDraft ? 1L : 0L);
        }

        Boolean isChoice = entity.getIsChoice();
        if (isChoice != null) {
            stmt.bindLong(18, isChoice ? 1L : 0L);
        }

        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(19, accountId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Point readEntity(Cursor cursor, int offset) {
        // Building through the long constructor means each loaded row also fills coverList and
        // photoList and, for non-drafts, resolves the author: uid 10000 becomes a bare User, any
        // other uid a user DAO lookup.
        Point entity = new Point( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // guid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // category
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // iskeep
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // flag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timedesc
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // photo
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // islaud
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // readNum
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // time
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // laudNum
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // commnum
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isDraft
                cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isChoice
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // accountId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Point entity, int offset) {
        // Refreshes an entity in place through setters only, so coverList, photoList and user keep
        // their earlier values and are not rebuilt from the new cover, photo or uid.
        entity.setGuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIskeep(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimedesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoto(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIslaud(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setReadNum(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLaudNum(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCommnum(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // A NULL IS_DRAFT or IS_CHOICE sets the field to null, not false, and getIsDraft then
        // returns null.
        entity.setIsDraft(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsChoice(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setAccountId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Point entity, long rowId) {
        // The key is the text guid, not the SQLite rowId, so the entity's own guid is returned
        // unchanged.
        return entity.getGuid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Point entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getGuid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 获取草稿
     */
    public ArrayList queryDrafts() {
        // Filters on the isDraft property and on the signed-in account's id, compared as text, so
        // drafts saved under other accounts on the device are not returned; the list greenDAO
        // returns is cast to ArrayList.
        return (ArrayList) this.queryBuilder()
                .where(Properties.isDraft.eq("true"), Properties.accountId.eq(Account.getAccount().id + ""))
                .list();
    }

    /**
     * Positions 0 to 18 match the table columns and only guid is the primary key; the third
     * argument is the property name, e.g. account_id, while the fifth is the SQL column queries
     * use, e.g. ACCOUNT_ID.
     */
    public static class Properties {
        public final static Property guid = new Property(0, String.class, "guid", true, "GUID");
        public final static Property cover = new Property(1, String.class, "cover", false, "COVER");
        public final static Property uid = new Property(2, Integer.class, "uid", false, "UID");
        public final static Property category = new Property(3, Integer.class, "category", false, "CATEGORY");
        public final static Property iskeep = new Property(4, Integer.class, "iskeep", false, "ISKEEP");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property flag = new Property(6, Integer.class, "flag", false, "FLAG");
        public final static Property timedesc = new Property(7, String.class, "timedesc", false, "TIMEDESC");
        public final static Property title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property photo = new Property(9, String.class, "photo", false, "PHOTO");
        public final static Property islaud = new Property(10, Integer.class, "islaud", false, "ISLAUD");
        public final static Property readNum = new Property(11, Integer.class, "readNum", false, "READ_NUM");
        public final static Property time = new Property(12, Long.class, "time", false, "TIME");
        public final static Property laudNum = new Property(13, Integer.class, "laudNum", false, "LAUD_NUM");
        public final static Property content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property commnum = new Property(15, Integer.class, "commnum", false, "COMMNUM");
        public final static Property isDraft = new Property(16, Boolean.class, "isDraft", false, "IS_DRAFT");
        public final static Property isChoice = new Property(17, Boolean.class, "isChoice", false, "IS_CHOICE");
        public final static Property accountId = new Property(18, Long.class, "account_id", false, "ACCOUNT_ID");
    }

}
