/*
 * Maps Account objects to the ACCOUNT table through greenDAO's AbstractDao, keyed by a Long id.
 * Each insert also writes the account through the session's UserDao. bindValues writes the id and
 * token for greenDAO's statements, and readEntity and fillAccount read them back by position.
 * loadAccountById joins ACCOUNT with USER on the shared id and fills one Account from both halves
 * of the row: first the account columns, then UserDao.fillUser from the offset where the user
 * columns begin.
 */
package com.zallarix.lingai.module.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.common.model.Account;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

public class AccountDao extends AbstractDao<Account,Long> {
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Ordinal 0 is the primary key; the ordinals match the positional offsets that
         * fillAccount, readEntity and bindValues use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property token = new Property(1, String.class, "token", false, "TOKEN");
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LONG is not INTEGER, so ID is an ordinary primary key and not an alias of the rowid. The
        // rowId an insert returns is therefore not the account id, and updateKeyAfterInsert keeps
        // the entity's own id.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"ID\" LONG PRIMARY KEY ," + // 0: id
                "\"TOKEN\" TEXT );"); // 1: token
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    /**
     * Writes the account through UserDao.insertOrReplace, so the USER row that loadAccountById
     * joins against exists. insert and insertOrReplace both call it before writing the ACCOUNT
     * row.
     */
    private void saveAccount(Account account){
        ((DaoSession) getSession()).getUserDao().insertOrReplace(account);
    }

    /**
     * Builds SELECT T.<account columns>,T0.<user columns> FROM ACCOUNT T JOIN USER T0 ON T.ID =
     * T0.<user id> WHERE T.ID = id. Because the join is inner, it returns null when either the
     * account row or its matching user row is missing.
     */
    public Account loadAccountById(int id){
        UserDao userDao = ((DaoSession) getSession()).getUserDao();
        // Account columns come first in the select list, so user columns start at this count. With
        // the two account columns, fillUser begins reading at index 2.
        int accountFieldCount = getAllColumns().length;
        StringBuilder sql = new StringBuilder("SELECT ");
        SqlUtils.appendColumns(sql, "T", getAllColumns());
        sql.append(",");
        SqlUtils.appendColumns(sql, "T0", userDao.getAllColumns());
        sql.append(" FROM ").append(AccountDao.TABLENAME).append(" T");
        sql.append(" JOIN ").append("USER").append(" T0 ON T.").append(Properties.id.columnName)
                .append(" = ").append("T0.").append(UserDao.Properties.id.columnName);
        sql.append(" WHERE T.").append(Properties.id.columnName).append(" = ").append(id);
        String sqlString=sql.toString();
        LogHelper.info("loadById","sql= "+sqlString);
        // The cursor is closed once the row has been read.
        Cursor cursor = db.rawQuery(sqlString, null);
        Account account;
        try {
            if(cursor.moveToFirst()) {
                account = new Account();
                fillAccount(cursor, account, 0);
                userDao.fillUser(cursor, account, accountFieldCount);
            }else{
                account=null;
            }
        } finally {
            cursor.close();
        }
        return account;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Ignores offset and finds the ID column by name, reading it as an int that is widened to
        // Long.
        return (long) cursor.getInt(cursor.getColumnIndexOrThrow(Properties.id.columnName));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        // A null entity yields key 0, not null.
        if (entity != null) {
            return (long) entity.getId();
        } else {
            return 0L;
        }
    }

    public void fillAccount(Cursor cursor, Account entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        // A NULL token becomes an empty string here, while the two-argument readEntity keeps the
        // value getString returns.
        entity.setToken(cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        fillAccount(cursor, entity, offset);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // rowId is not used, because ID is the entity's own value.
        return (long) entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account();
        entity.setId(cursor.getInt(offset + 0));
        entity.setToken(cursor.getString(offset + 1));
        return entity;
    }
     

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Clearing first matters because a null token skips binding parameter 2, which then stays
        // NULL instead of holding the previous row's value.
        stmt.clearBindings();
 
        // key
        stmt.bindLong(1, entity.getId());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public long insert(Account entity){
        // The user row is written before the account insert, so it stays written even if
        // super.insert then fails. The returned value is the account insert's.
        saveAccount(entity);
        return super.insert(entity);
    }

    @Override
    public long insertOrReplace(Account entity){
        saveAccount(entity);
        return super.insertOrReplace(entity);
    }
}
