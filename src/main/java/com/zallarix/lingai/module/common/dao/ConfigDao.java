/*
 * Stores string key/value pairs as KeyValueModel rows in the CONFIG table through greenDAO's
 * AbstractDao, keyed by the KEY text itself. Reads look columns up by name and ignore the offset
 * greenDAO passes, so a cursor only needs to contain KEY and VALUE in any order. Writes bind the
 * key and then the value by position.
 */
package com.zallarix.lingai.module.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.KeyValueModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Config operations
 */
public class ConfigDao extends AbstractDao<KeyValueModel,String> {
    public static final String TABLENAME = "CONFIG";
    private DaoSession session;

    /**
     * Properties of entity Config.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
    }

    public ConfigDao(DaoConfig config, DaoSession daoSession) {
        // The session is kept in this class's own field rather than handed to the superclass
        // constructor.
        super(config);
        session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is the primary key, so each key has at most one row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG\" (" + //
            "\"KEY\" TEXT PRIMARY KEY ," + // 0: key
            "\"VALUE\" TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "CONFIG";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Unlike fillConfig, this uses getColumnIndex, which returns -1 instead of throwing when
        // KEY is absent.
        int colIndex = cursor.getColumnIndex(Properties.key.columnName);
        String name = cursor.getString(colIndex);
        return name;
    }


    /** @inheritdoc */
    @Override
    protected String getKey(KeyValueModel entity) {
        return entity.getKey();
    }
    
    protected void fillConfig(Cursor cursor, KeyValueModel entity, int offset) {

        // offset is unused; getColumnIndexOrThrow throws IllegalArgumentException if the cursor
        // lacks either column.
        final int nameIndex = cursor.getColumnIndexOrThrow(Properties.key.columnName);
        final int valueIndex = cursor.getColumnIndexOrThrow(Properties.value.columnName);

        entity.setKey(cursor.getString(nameIndex));
        entity.setValue(cursor.getString(valueIndex));
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, KeyValueModel entity, int offset) {
        fillConfig(cursor, entity, offset);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KeyValueModel entity, long rowId) {
        // The key is the text itself, so the SQLite rowId is discarded.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    protected KeyValueModel readEntity(Cursor cursor, int offset) {
        final int nameIndex = cursor.getColumnIndexOrThrow(Properties.key.columnName);
        final int valueIndex = cursor.getColumnIndexOrThrow(Properties.value.columnName);
        return new KeyValueModel(cursor.getString(nameIndex), cursor.getString(valueIndex));
    }
     

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeyValueModel entity) {
        stmt.clearBindings();
        bindConfig(stmt,entity);

    }

    protected void bindConfig(SQLiteStatement stmt, KeyValueModel entity) {
        // SQLiteProgram.bindString rejects null, so both key and value must be non-null when
        // saving.
        stmt.bindString(1, entity.getKey());
        stmt.bindString(2, entity.getValue());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
