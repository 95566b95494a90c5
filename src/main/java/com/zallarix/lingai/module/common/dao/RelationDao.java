/*
 * Maintains the RELATION table, which pairs a host id and a customer id with an integer bit mask
 * and a remark, one row per (HOST, CUSTOMER). updateRelation ORs bits into an existing row or
 * inserts a new one. clearRelationFlags masks bits out of an existing row. The named add and
 * remove methods only choose the bit value. saveRelations does the same merge for a list of users
 * in one transaction, using the logged-in account as host. getRelation reads the mask for one
 * customer, and the greenDAO entity hooks are bound to User with no key.
 */
package com.zallarix.lingai.module.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.util.ArrayMap;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class RelationDao extends AbstractDao<User, Void> {

    /**
     * Used by createTable, saveRelations and getRelation. The single-pair methods, updateRemark
     * and dropTable write the name RELATION literally.
     */
    public static String TABLENAME = "RELATION";
    private DaoSession session;
    /**
     * Properties of the relation table.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable. The multi-row insert in
         * saveRelations relies on that order because it lists no columns.
         */
        public final static Property host = new Property(0, Integer.class, "host", false, "HOST");//当前登录用户
        public final static Property customer = new Property(1, Integer.class, "customer", false, "CUSTOMER");//好友
        public final static Property relation = new Property(2, Integer.class, "relation", false, "RELATION");//关系类型
        public final static Property remark = new Property(3, String.class, "remark", false, "REMARK");//备注

    }

    public RelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The composite primary key allows one row per host/customer pair, which is what lets the
        // merge methods update a row rather than add a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "HOST INTEGER, " + //
                "CUSTOMER INTEGERR, " + //
                "RELATION INTEGERR, " + //
                "REMARK TEXT," + //
                "CONSTRAINT PK PRIMARY KEY(HOST,CUSTOMER) );");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELATION\"";
        db.execSQL(sql);
    }

    /**
     * Values are concatenated as ints. If a row exists, existing mask 16 plus relation 32 gives
     * 48, and adding 16 again leaves 48. If no row exists, a new row gets the mask and no remark.
     */
    private void updateRelation(int host, int customer, int relation) {
        // 1、若存在，则 or
        // 2、不存在，则 add
        String sqlStr = null;
        Cursor cursor = getDatabase().query("RELATION", null, " HOST = " + host + " and CUSTOMER = " + customer,
                null, null, null, null);
        if (cursor.moveToNext()) {
            sqlStr = "UPDATE RELATION SET RELATION = RELATION | " + relation + " WHERE HOST = " + host + " and CUSTOMER = " + customer;
        } else {
            sqlStr = "INSERT INTO RELATION (HOST , CUSTOMER , RELATION ) VALUES ("+host+" , "+customer+" ,"+relation+")" ;
        }
        LogHelper.verbose("sqlStr",sqlStr);
        getDatabase().execSQL(sqlStr);
    }

    /**
     * Clearing 16 from 48 gives 32. The row stays even when its mask reaches 0, and a missing row
     * is only logged.
     */
    private void clearRelationFlags(int host, int customer, int relation) {
        // 若存在，则 & ~relation
        String sqlStr = null;
        Cursor cursor = getDatabase().query("RELATION", null, " HOST = " + host + " and CUSTOMER = " + customer,
                null, null, null, null);
        if (cursor.moveToNext()) {
            sqlStr = "UPDATE RELATION SET RELATION = RELATION & ~" + relation + " WHERE HOST = " + host + " and CUSTOMER = " + customer;
            LogHelper.verbose("sql", sqlStr);
            getDatabase().execSQL(sqlStr);
        } else {
            LogHelper.verbose("sql", " 数据库中没有对应数据");
        }
    }


    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        bindUser(stmt, entity);
    }

    protected void bindUser(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        // Binds the user's id first, the logged-in account id second and the flag last set by
        // saveRelations third.
        stmt.bindLong(2, LingAiApplication.getAccount().getId());
        stmt.bindLong(3, flag);
    }

    /**
     * Holds the mask from the latest saveRelations call for bindUser; it is 0 until saveRelations
     * first runs.
     */
    protected int flag;

    public void saveRelationsBit16(ArrayList<User> users) {
        saveRelations(users, 16);
    }

    /**
     * 保存好友关系，users中未在关系表中存在的关系将被添加
     */
    public void saveRelationsBits288(ArrayList<User> users) {
        // 288 is 256 | 32, so this sets both the bits that saveRelationsBit256 and
        // saveRelationsBit32 set.
        saveRelations(users, 288);
    }

    public void saveRelationsBit32(ArrayList<User> users) {
        saveRelations(users, 32);
    }

    public void saveRelationsBit256(ArrayList<User> users) {
        saveRelations(users, 256);
    }

    /**
     * Merges the relation bits for every user in one transaction: existing rows are ORed and
     * updated, missing rows are inserted. An empty list fails at deleteCharAt before any query
     * runs, before the transaction is opened.
     */
    public void saveRelations(ArrayList<User> users, int relation) {
        // Overwritten by every call, so bindUser always sees the most recent mask.
        this.flag = relation;
        // The host id comes from the logged-in account, so an account must be set before this
        // runs.
        int me=LingAiApplication.getAccount().getId();
        //根据customer字段建立users的索引
        final ArrayMap<Integer, User> userMap = new ArrayMap<>();
        ArrayList<Integer> customers = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        //得到所有users的id，同时填充userMap
        for (User user : users) {
            int id = user.getId();
            // If the list repeats an id, the map keeps the last User with that id, while the id
            // appears twice in the IN list.
            userMap.put(id, user);
            sb.append(id).append(",");
        }
        //删除最后一个逗号
        sb.deleteCharAt(sb.length() - 1);
        getDatabase().beginTransaction();
        //执行查询，得到当前用户关系表中已有的好友关系，此关系可能与传入的关系的标记位不一致
        String select = Properties.host.columnName + " = " + me + " and " + Properties.customer.columnName;
        // Only CUSTOMER and RELATION are fetched, which is why they are read at indexes 0 and 1.
        Cursor cursor = getDatabase().query(TABLENAME, new String[]{Properties.customer.columnName,Properties.relation.columnName},
                select + " in(" + sb.toString() + ")", null
                , null, null, null);

        User user;
        int id;
        int currentFlag;
        ContentValues values=new ContentValues();
        //遍历已有的关系，与传入的关系合并，并更新到数据库
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            currentFlag = cursor.getInt(1);
            //取出传入的关系，并将其从Map中移除
            user = userMap.remove(id);
            //更新已有的关系记录
            values.clear();
            //合并传入的关系与已有的关系
            values.put(Properties.relation.columnName,currentFlag|flag);
            // The stored remark is replaced by the user's remark, including a null one.
            values.put(Properties.remark.columnName,user.getRemark());
            getDatabase().update(TABLENAME,values,select + " = " + id, null);
        }

        //此时userMap里只剩下原先没有关系记录的User，建立新的关系记录
        if(userMap.size()>0) {
            // The remaining entries have no row yet, so all of them go into one INSERT. New rows
            // store the user's name in REMARK, while updated rows take getRemark.
            Set<Map.Entry<Integer, User>> entries=userMap.entrySet();
            sb.setLength(0);
            sb.append("insert into ").append(TABLENAME).append(" VALUES");
            for (Map.Entry<Integer, User> entry : entries) {
                // With me=7 and flag=16, user 5 named x adds (7,5,16,'x'). A null name becomes the
                // string 'null' through String.valueOf.
                sb.append("(").append(me).append(",").append(entry.getKey()).append(",").append(flag).append(",")
                        .append(DatabaseUtils.sqlEscapeString(String.valueOf(entry.getValue().getName()))).append("),");
            }
            sb.deleteCharAt(sb.length()-1);
            sb.append(";");
            LogHelper.info("saveRelation", "insert sql= "+sb.toString());
            getDatabase().execSQL(sb.toString());
        }
        // Marks the transaction successful before ending it, so the updates and the insert are
        // committed together.
        getDatabase().setTransactionSuccessful();
        getDatabase().endTransaction();
    }

    @Override
    protected void attachEntity(User user) {
        super.attachEntity(user);
    }

    @Override
    public Void getKey(User entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


    public void addRelation(int host, int customer) {
        updateRelation(host, customer, 16);
    }

    public void addCircle(int host, int customer) {
        updateRelation(host, customer, 32);
    }

    /**
     * 288 sets both the 256 and the 32 bits in one OR.
     */
    public void addMutualCircle(int host, int customer) {
        updateRelation(host, customer, 288);
    }

    public void addFollow(int host, int customer) {
        updateRelation(host, customer, 2);
    }

    public void addRelationFlags(int host, int customer, int relation) {
        updateRelation(host, customer, relation);
    }

    /**
     * Inserts or updates only the remark, with the host taken from Account.getAccount(). An
     * inserted row gets a NULL RELATION, and a null remark is stored as the text 'null'.
     */
    public void updateRemark(int customer, String remark) {
        int me = Account.getAccount().getId();
        // 备注作为 SQL 字符串字面量转义后再拼接
        String escapedRemark = DatabaseUtils.sqlEscapeString(String.valueOf(remark));
        String sqlStr;
        Cursor cursor = getDatabase().query("RELATION", null, " HOST = " + me + " and CUSTOMER = " + customer,
                null, null, null, null);
        if (cursor.moveToNext()) {
            sqlStr = "UPDATE RELATION SET REMARK = " + escapedRemark + " WHERE HOST = " + me + " and CUSTOMER = " + customer;
        } else {
            sqlStr = "INSERT INTO RELATION (HOST , CUSTOMER , REMARK ) VALUES (" + me + " , " + customer + " ," + escapedRemark + ")";
        }
        LogHelper.verbose("sqlStr", sqlStr);
        getDatabase().execSQL(sqlStr);
    }

    public void removeRelation(int host, int customer) {
        clearRelationFlags(host, customer, 16);
    }

    /**
     * Delegates to removeRelation, so it clears bit 16 only.
     */
    public void removeCircleRequest(int host, int customer) {
        removeRelation(host, customer);
    }

    public void removeCircle(int host, int customer) {
        clearRelationFlags(host, customer, 32);
    }

    public void removeFollow(int host, int customer) {
        clearRelationFlags(host, customer, 2);
    }

    /**
     * 获取与该用户的关系位掩码
     */
    public int  getRelation(int userId) {
        // Returns 0 when no row exists, so a missing row and a row with mask 0 give the same
        // result.
        int me = LingAiApplication.getAccount().getId();
        int result = 0;
        StringBuilder selectBuilder = new StringBuilder();
        StringBuilder selectValueBuilder = new StringBuilder();
        selectBuilder.append(Properties.host.columnName).append("=? and ");
        selectBuilder.append(Properties.customer.columnName).append("=?");
        // The selection values are joined with ';' and split back into an array. For me=7 and
        // userId=3, "7;3" becomes ["7","3"] for the two ? placeholders.
        selectValueBuilder.append(me).append(";").append(userId);
        Cursor cursor = db.query(TABLENAME, new String[]{Properties.relation.columnName}, selectBuilder.toString(), selectValueBuilder.toString().split(";"), null, null, null);
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Sets nothing, so the three-argument readEntity leaves the User unchanged.
     */
    public void readUserFields(Cursor cursor, User user, int offset) {
    }

    @Override
    public void readEntity(Cursor cursor, User user, int offset) {
        readUserFields(cursor, user, offset);
    }

    @Override
    protected Void updateKeyAfterInsert(User user, long rowId) {
        return null;
    }
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads the column at offset+1, which is CUSTOMER in the table's column order. A NULL
        // value unboxes at the (long) cast and throws NullPointerException.
        Integer currentRelation = (cursor.isNull(offset+1)) ? null : cursor.getInt(offset + 1);
        // Loads that id through the application's UserDao, so the result is null when no such user
        // is stored.
        User user = (User) LingAiApplication.getInstance2().getDao().getUserDao().load((long) currentRelation);
        return user;
    }


}
