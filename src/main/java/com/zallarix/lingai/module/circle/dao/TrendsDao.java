/*
 * Maps Trends objects to and from the SQLite table TRENDS through greenDAO's AbstractDao, using
 * the entity's Long id as the key. createTable and dropTable manage the schema. bindValues copies
 * an entity's getters into a prepared statement for insert or update. The two readEntity methods
 * rebuild an entity from a cursor row, starting at a column offset. Every one of these relies on a
 * single column order, ordinals 0 to 32 in Properties: that order is the column position in
 * createTable, the bind index minus one, and the cursor position minus the offset. attachEntity
 * hands this DAO's session to each entity the base class attaches.
 */
package com.zallarix.lingai.module.circle.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TRENDS".
*/
public class TrendsDao extends AbstractDao<Trends, Long> {

    /**
     * Unquoted name of the table that createTable creates and dropTable drops.
     */
    public static final String TABLENAME = "TRENDS";

    /**
     * Properties of entity Trends.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal must equal the column's position in createTable and the cursor offset used
         * in readEntity. Every property is flagged false here; the table's key is declared instead
         * as the composite constraint at the end of createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Imgnum = new Property(1, Integer.class, "imgnum", false, "IMGNUM");
        public final static Property Icon = new Property(2, Integer.class, "icon", false, "ICON");
        public final static Property Brid = new Property(3, String.class, "brid", false, "BRID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Brcon = new Property(5, String.class, "brcon", false, "BRCON");
        public final static Property Commnum = new Property(6, Integer.class, "commnum", false, "COMMNUM");
        public final static Property Contype = new Property(7, Integer.class, "contype", false, "CONTYPE");
        public final static Property Laudnum = new Property(8, Integer.class, "laudnum", false, "LAUDNUM");
        public final static Property Haslaud = new Property(9, Integer.class, "haslaud", false, "HASLAUD");
        public final static Property Qiu = new Property(10, Integer.class, "qiu", false, "QIU");
        public final static Property Contact = new Property(11, Integer.class, "contact", false, "CONTACT");
        public final static Property Time = new Property(12, Double.class, "time", false, "TIME");
        public final static Property Deviceinfo = new Property(13, String.class, "deviceinfo", false, "DEVICEINFO");
        public final static Property Devicetype = new Property(14, Integer.class, "devicetype", false, "DEVICETYPE");
        public final static Property Hotvalue = new Property(15, Integer.class, "hotvalue", false, "HOTVALUE");
        public final static Property Code = new Property(16, Integer.class, "code", false, "CODE");
        public final static Property Extend = new Property(17, Integer.class, "extend", false, "EXTEND");
        public final static Property Brguid = new Property(18, String.class, "brguid", false, "BRGUID");
        public final static Property Brsay = new Property(19, String.class, "brsay", false, "BRSAY");
        /**
         * Column VL holds Trends.level. It is bound from getLevel and restored with setLevel.
         */
        public final static Property Vl = new Property(20, Integer.class, "vl", false, "VL");
        public final static Property Brimg = new Property(21, String.class, "brimg", false, "BRIMG");
        public final static Property Video = new Property(22, String.class, "video", false, "VIDEO");
        public final static Property Brpoint = new Property(23, Integer.class, "brpoint", false, "BRPOINT");
        public final static Property Mood = new Property(24, String.class, "mood", false, "MOOD");
        public final static Property Edit = new Property(25, Integer.class, "edit", false, "EDIT");
        public final static Property Brlink = new Property(26, String.class, "brlink", false, "BRLINK");
        public final static Property Brsource = new Property(27, String.class, "brsource", false, "BRSOURCE");
        /**
         * Column ON holds Trends.online, bound from getOnline and restored with setOnline.
         */
        public final static Property On = new Property(28, Integer.class, "on", false, "ON");
        public final static Property Uid = new Property(29, Long.class, "uid", false, "UID");
        public final static Property Social = new Property(30, String.class, "social", false, "SOCIAL");
        public final static Property Photo = new Property(31, String.class, "photo", false, "PHOTO");
        /**
         * Last column, ordinal 32, and the second column of the composite primary key.
         */
        public final static Property AccountId = new Property(32, Integer.class, "accountId", false, "ACCOUNTID");
    };

    /**
     * Kept so that attachEntity can pass the same session to every entity it attaches.
     */
    private DaoSession daoSession;

    public TrendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "TRENDS", so
        // running it on a database that already has the table is a no-op. With false, SQLite
        // reports an error if the table exists, and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL. The composite key lets one ID appear under several
        // ACCOUNTID values, while a plain INSERT of an existing (ID, ACCOUNTID) pair violates the
        // PK constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TRENDS\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"IMGNUM\" INTEGER," + // 1: imgnum
                "\"ICON\" INTEGER," + // 2: icon
                "\"BRID\" TEXT," + // 3: brid
                "\"TYPE\" INTEGER," + // 4: type
                "\"BRCON\" TEXT," + // 5: brcon
                "\"COMMNUM\" INTEGER," + // 6: commnum
                "\"CONTYPE\" INTEGER," + // 7: contype
                "\"LAUDNUM\" INTEGER," + // 8: laudnum
                "\"HASLAUD\" INTEGER," + // 9: haslaud
                "\"QIU\" INTEGER," + // 10: qiu
                "\"CONTACT\" INTEGER," + // 11: contact
                "\"TIME\" REAL," + // 12: time
                "\"DEVICEINFO\" TEXT," + // 13: deviceinfo
                "\"DEVICETYPE\" INTEGER," + // 14: devicetype
                "\"HOTVALUE\" INTEGER," + // 15: hotvalue
                "\"CODE\" INTEGER," + // 16: code
                "\"EXTEND\" INTEGER," + // 17: extend
                "\"BRGUID\" TEXT," + // 18: brguid
                "\"BRSAY\" TEXT," + // 19: brsay
                "\"VL\" INTEGER," + // 20: vl
                "\"BRIMG\" TEXT," + // 21: brimg
                "\"VIDEO\" TEXT," + // 22: video
                "\"BRPOINT\" INTEGER," + // 23: brpoint
                "\"MOOD\" TEXT," + // 24: mood
                "\"EDIT\" INTEGER," + // 25: edit
                "\"BRLINK\" TEXT," + // 26: brlink
                "\"BRSOURCE\" TEXT," + // 27: brsource
                "\"ON\" INTEGER," + // 28: on
                "\"UID\" INTEGER," + // 29: uid
                "\"SOCIAL\" TEXT," + // 30: social
                "\"PHOTO\" TEXT," + // 31: photo
                "\"ACCOUNTID\" INTEGER," + // 32: accountId
                "CONSTRAINT PK PRIMARY KEY(\"ID\",\"ACCOUNTID\"));");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error, which
        // execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRENDS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trends entity) {
        // The statement may be reused across entities, and null fields below are skipped rather
        // than bound. Clearing first ensures a skipped parameter is NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each index is the property ordinal plus one: id at ordinal
        // 0 binds to 1, and accountId at 32 binds to 33.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer imgnum = entity.getImgNum();
        if (imgnum != null) {
            // The Integer is unboxed and widened to long, since SQLiteStatement has no int binder.
            // Integer columns all go through bindLong this way.
            stmt.bindLong(2, imgnum);
        }
 
        Integer icon = entity.getIcon();
        if (icon != null) {
            stmt.bindLong(3, icon);
        }
 
        String brid = entity.getBrid();
        if (brid != null) {
            stmt.bindString(4, brid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String brcon = entity.getBrcon();
        if (brcon != null) {
            stmt.bindString(6, brcon);
        }
 
        Integer commnum = entity.getCommNum();
        if (commnum != null) {
            stmt.bindLong(7, commnum);
        }
 
        Integer contype = entity.getConType();
        if (contype != null) {
            stmt.bindLong(8, contype);
        }
 
        Integer laudnum = entity.getLaudNum();
        if (laudnum != null) {
            stmt.bindLong(9, laudnum);
        }
 
        Integer haslaud = entity.getHasLaud();
        if (haslaud != null) {
            stmt.bindLong(10, haslaud);
        }
 
        Integer qiu = entity.getQiu();
        if (qiu != null) {
            stmt.bindLong(11, qiu);
        }
 
        Integer contact = entity.getContact();
        if (contact != null) {
            stmt.bindLong(12, contact);
        }
 
        Double time = entity.getTime();
        if (time != null) {
            // Time is the only Double and goes through bindDouble into the REAL column TIME.
            stmt.bindDouble(13, time);
        }
 
        String deviceinfo = entity.getDeviceInfo();
        if (deviceinfo != null) {
            stmt.bindString(14, deviceinfo);
        }
 
        Integer devicetype = entity.getDeviceType();
        if (devicetype != null) {
            stmt.bindLong(15, devicetype);
        }
 
        Integer hotvalue = entity.getHotValue();
        if (hotvalue != null) {
            stmt.bindLong(16, hotvalue);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(17, code);
        }
 
        Integer extend = entity.getExtend();
        if (extend != null) {
            stmt.bindLong(18, extend);
        }
 
        String brguid = entity.getBrguid();
        if (brguid != null) {
            stmt.bindString(19, brguid);
        }
 
        String brsay = entity.getBrsay();
        if (brsay != null) {
            stmt.bindString(20, brsay);
        }
 
        // Read from getLevel under the column's own name and bound at 21, matching ordinal 20 of
        // Vl.
        Integer vl = entity.getLevel();
        if (vl != null) {
            stmt.bindLong(21, vl);
        }
 
        String brimg = entity.getBrimg();
        if (brimg != null) {
            stmt.bindString(22, brimg);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(23, video);
        }
 
        Integer brpoint = entity.getBrpoint();
        if (brpoint != null) {
            stmt.bindLong(24, brpoint);
        }
 
        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(25, mood);
        }
 
        Integer edit = entity.getEdit();
        if (edit != null) {
            stmt.bindLong(26, edit);
        }
 
        String brlink = entity.getBrlink();
        if (brlink != null) {
            stmt.bindString(27, brlink);
        }
 
        String brsource = entity.getBrsource();
        if (brsource != null) {
            stmt.bindString(28, brsource);
        }
 
        // A null online leaves index 29 unbound, so ON becomes NULL; the entity's default of 1 is
        // not substituted here.
        Integer on = entity.getOnline();
        if (on != null) {
            stmt.bindLong(29, on);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(30, uid);
        }
 
        String social = entity.getSocial();
        if (social != null) {
            stmt.bindString(31, social);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(32, photo);
        }
 
        Integer accountId = entity.getAccountId();
        if (accountId != null) {
            // Bound at 33, the last parameter. This matches the 33 columns in createTable and
            // their order.
            stmt.bindLong(33, accountId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Trends entity) {
        // The base attachment runs first; then the entity receives this DAO's session, so its
        // myDao points back at this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at the given offset and returns null for NULL. ACCOUNTID plays
        // no part in the returned key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Trends readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so NULL becomes a null field instead
        // of 0 or an empty value. The offset lets the TRENDS columns start later in a wider row:
        // with offset 5, id comes from cursor column 5 and accountId from column 37.
        Trends entity = new Trends(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // imgnum
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brcon
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // commnum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // contype
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // laudnum
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // haslaud
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // qiu
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // contact
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // deviceinfo
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // devicetype
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // hotvalue
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // code
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // extend
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // brguid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // brsay
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // vl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // brimg
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // video
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // brpoint
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // mood
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // edit
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // brlink
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // brsource
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // on
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // uid
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // social
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // photo
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // accountId
        );
        // The returned entity is not attached here; attaching it is left to the base class.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trends entity, int offset) {
        // Refills an existing instance in place. Every field is overwritten, including with null
        // where the column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgNum(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBrid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBrcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setConType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLaudNum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHasLaud(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setQiu(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setContact(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setDeviceInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHotValue(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCode(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setExtend(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setBrguid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBrsay(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Column VL at offset + 20 fills level, the reverse of bindValues' index 21.
        entity.setLevel(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setBrimg(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBrpoint(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setMood(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEdit(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBrlink(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBrsource(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // A NULL ON column sets online to null, replacing whatever value the instance held,
        // including its default of 1.
        entity.setOnline(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setUid(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setSocial(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPhoto(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Uses getInt for accountId, so a stored value outside the int range would not round-trip.
        entity.setAccountId(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trends entity, long rowId) {
        // After insert, the entity's id is kept as stored. The SQLite row id returned from the
        // insert is not the ID column of this composite-key table.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Trends entity) {
        // A null entity yields a null key instead of throwing. For any other entity the key is id
        // alone, so two rows with the same ID and different ACCOUNTID values return equal keys.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, so the base class treats Trends instances as updateable entities of this
        // DAO.
        return true;
    }
    
}
