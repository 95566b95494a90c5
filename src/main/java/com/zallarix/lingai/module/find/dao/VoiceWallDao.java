/*
 * A greenDAO DAO that maps VoiceWallModel to the VOICEWALL SQLite table. The generic AbstractDao
 * overrides at the bottom cast Object to VoiceWallModel and forward to typed helpers. bindEntity
 * fills insert statements, createEntity and fillEntity read rows by column offset, and
 * keyAfterInsert writes the new row id back into the model. Column positions follow the ordinals
 * in Properties, which must match the column order in createTable.
 */
package com.zallarix.lingai.module.find.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.find.model.VoiceWallModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VOICEWALL".
*/
public class VoiceWallDao extends AbstractDao {

    public static final String TABLENAME = "VOICEWALL";

    /**
     * Properties of entity VoiceWallModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal 0..7 is the column's position in the table and its offset from a row's
         * first column in cursor reads.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");//表id
        public final static Property srcProperty = new Property(1, String.class, "src", false, "SRC");//音频地址
        public final static Property laudnumProperty = new Property(2, Integer.class, "laudnum", false, "LAUDNUM");//点赞数
        public final static Property haslaudProperty = new Property(3, Integer.class, "haslaud", false, "HASLAUD");//被点赞
        public final static Property vlProperty = new Property(4, Double.class, "vl", false, "VL");//音量大小
        public final static Property timeProperty = new Property(5, Double.class, "time", false, "TIME");//录音时长给
        public final static Property useridProperty = new Property(6, Double.class, "userid", false, "USERID");
        public final static Property sexProperty = new Property(7, Double.class, "sex", false, "SEX");
        
    };

    public VoiceWallDao(DaoConfig config) {
        super(config);
    }
    
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder s = new StringBuilder();
        // IF NOT EXISTS makes running this against an existing table a no-op.
        s.append("CREATE TABLE IF NOT EXISTS ").append(TABLENAME).append("(");
        s.append(Properties.idProperty.columnName);
        s.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        s.append(Properties.srcProperty.columnName).append(" TEXT ,");
        s.append(Properties.laudnumProperty.columnName).append(" INTEGER,");
        s.append(Properties.haslaudProperty.columnName).append(" INTEGER,");
        s.append(Properties.vlProperty.columnName).append(" REAL,");
        s.append(Properties.timeProperty.columnName).append(" REAL,");
        s.append(Properties.useridProperty.columnName).append(" INTEGER,");
        s.append(Properties.sexProperty.columnName).append(" INTEGER,");
        // A second row with the same SRC violates this constraint.
        s.append("UNIQUE(SRC)");
        s.append(");");
        String sql = s.toString();
        LogHelper.info("createTable", sql);
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }

    protected Long keyOf(VoiceWallModel entity) {
        // A null entity yields key 0 rather than null.
        return entity != null ? Long.valueOf(entity.getId()) : Long.valueOf(0L);
    }

    protected VoiceWallModel createEntity(Cursor cursor, int offset) {
    	VoiceWallModel model = new VoiceWallModel();
        // offset is where this entity's columns start in the cursor row; with offset 0, ID is
        // column 0 and SEX is column 7.
        model.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        model.setSrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        model.setLaudnum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // A NULL HASLAUD becomes 0, while every other NULL column becomes null.
        model.setHaslaud(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        model.setVl(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        model.setTime(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        model.setUserid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        model.setSex((!cursor.isNull(offset + 7)) ? cursor.getInt(offset + 7) : null);
        return model;
    }

    protected void fillEntity(Cursor cursor, VoiceWallModel entity, int offset) {
        // Same mapping as createEntity, but written into an existing instance instead of a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLaudnum(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHaslaud(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        entity.setVl(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setUserid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSex((!cursor.isNull(offset + 7)) ? cursor.getInt(offset + 7) : null);
    }

    /**
     * The entity's id is set to the new rowId, which becomes the key.
     */
    protected Long keyAfterInsert(VoiceWallModel entity, long rowId) {
        // rowId is both written back to the entity and returned as its key.
        entity.setId((int) rowId);
        return rowId;
    }
    
    protected void bindEntity(SQLiteStatement statement, VoiceWallModel entity) {
        // Clearing first leaves every unbound index NULL. Index 1 (ID) is never bound, so on
        // insert SQLite assigns the next AUTOINCREMENT id.
        statement.clearBindings();
        String src = entity.getSrc();
        if(src != null){
            // A null src stays unbound, which stores NULL in SRC.
            statement.bindString(2, src);
        }

        statement.bindLong(3, entity.getLaudnum()); // 点赞数
        statement.bindLong(4, entity.getHaslaud());
        statement.bindDouble(5, entity.getVl()); // 音频音量
        statement.bindDouble(6, entity.getTime()); // 时长
        // User id and gender come from entity.user, which must be non-null. They are bound as
        // doubles, and the INTEGER affinity of USERID and SEX stores whole-number values as
        // integers.
        statement.bindDouble(7, entity.user.getId()); // 用户id
        statement.bindDouble(8, entity.user.getGender()); // 性别	
        LogHelper.info("bindValues", "after bind");
    }
    
    protected Long readKeyValue(Cursor cursor, int offset) {
        // Finds ID by column name rather than by offset, so the cursor must include a column named
        // ID.
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(Properties.idProperty.columnName));
        return (long)id;
    }

	/**
	 * Each override below casts to VoiceWallModel, so passing any other type throws
	 * ClassCastException.
	 */
	@Override
	protected void bindValues(SQLiteStatement stmt, Object entity) {
		bindEntity(stmt, (VoiceWallModel)entity);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	protected Object getKey(Object entity) {
		return keyOf((VoiceWallModel)entity);
	}

	@Override
	protected Object readKey(Cursor cursor, int offset) {
		 return readKeyValue(cursor, offset);
	}

	@Override
	protected void readEntity(Cursor cursor, Object entity, int offset) {
		fillEntity(cursor, (VoiceWallModel)entity, offset);
	}

	@Override
	protected Object readEntity(Cursor cursor, int offset) {
		return createEntity(cursor, offset);
	}

	@Override
	protected Object updateKeyAfterInsert(Object entity, long rowId) {
		return keyAfterInsert((VoiceWallModel)entity, rowId);
	}

}
