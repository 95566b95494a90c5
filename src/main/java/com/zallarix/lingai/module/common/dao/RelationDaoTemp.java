/*
 * Maps the same RELATION table to Relation objects holding host, customer and relation ints, with
 * no key and no remark. Reads find the three columns by name and ignore the offset, and writes
 * bind host, customer and relation to positions 1 to 3. The only constructor is protected and
 * passes a null config to AbstractDao.
 */
package com.zallarix.lingai.module.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.module.common.model.Relation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class RelationDaoTemp extends AbstractDao<Relation, Void> {
    /**
     * This is the same table name that RelationDao creates.
     */
    public static final String TABLENAME = "RELATION";
    /**
     * Properties of entity Relation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No REMARK property is defined, so this DAO neither reads nor writes remarks.
         */
        public final static Property host = new Property(0, Integer.class, "host", false, "HOST");//当前登录用户
        public final static Property customer = new Property(1, Integer.class, "customer", false, "CUSTOMER");//好友
        public final static Property relation = new Property(2, Integer.class, "relation", false, "RELATION");//关系类型

    }

    /**
     * Because it is protected, only subclasses and classes in this package can create an instance.
     */
    protected RelationDaoTemp() {
        super(null);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION\"";
        db.execSQL(sql);
    }


    /**
     * The entity has no key, so readKey, getKey and updateKeyAfterInsert all return null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Relation entity) {
        // Both branches return null, for null and non-null entities alike.
        if (entity != null) {
            return null;
        } else {
            return null;
        }
    }

    public void fillRelation(Cursor cursor, Relation entity, int offset) {
        // Each column lookup throws IllegalArgumentException if the cursor lacks it; offset is not
        // used.
        int hostColIndex = cursor.getColumnIndexOrThrow(Properties.host.columnName);
        int customerColIndex = cursor.getColumnIndexOrThrow(Properties.customer.columnName);
        int relationColIndex = cursor.getColumnIndexOrThrow(Properties.relation.columnName);

        entity.setHost(cursor.getInt(hostColIndex));
        entity.setCustomer(cursor.getInt(customerColIndex));
        entity.setRelation(cursor.getInt(relationColIndex));
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Relation entity, int offset) {
        fillRelation(cursor, entity, offset);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Relation entity, long rowId) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Relation readEntity(Cursor cursor, int offset) {
        int hostColIndex = cursor.getColumnIndexOrThrow(Properties.host.columnName);
        int customerColIndex = cursor.getColumnIndexOrThrow(Properties.customer.columnName);
        int relationColIndex = cursor.getColumnIndexOrThrow(Properties.relation.columnName);

        return new Relation(
                cursor.getInt(hostColIndex),
                cursor.getInt(customerColIndex),
                cursor.getInt(relationColIndex));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Relation entity) {
        bindRelation(stmt, entity);
    }

    protected void bindRelation(SQLiteStatement stmt, Relation entity) {
        stmt.clearBindings();
        // Positions 1 to 3 follow the HOST, CUSTOMER, RELATION column order.
        stmt.bindLong(1, entity.getHost());
        stmt.bindLong(2, entity.getCustomer());
        stmt.bindLong(3, entity.getRelation());
    }

    @Override
    protected void attachEntity(Relation relation) {
        super.attachEntity(relation);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

 
 
}
