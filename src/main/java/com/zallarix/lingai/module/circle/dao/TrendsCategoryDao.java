/*
 * greenDAO access for the TRENDS_CATEGORY table, which ties a category type and an account value
 * to a trend id and has no single key. Its main query joins each category row to its trend, to the
 * trend's author in USER and to the current account's relation to that author. It then reads the
 * trend and the user from fixed column offsets within one cursor row. queryTrendsByCategory
 * appends a WHERE and ORDER BY to the cached SELECT from buildSelectSql, then filters rows in Java
 * by relation bits, age range or follow state, and stops once enough trends are collected.
 */
package com.zallarix.lingai.module.circle.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.db.DaoSession;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.common.dao.RelationDao;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;

/**
 * The key type is Void because the primary key spans type, id and accountid together, so readKey,
 * getKey and updateKeyAfterInsert all return null.
 */
public class TrendsCategoryDao extends AbstractDao<TrendsCategory, Void> {
    /**
     * Kept so attachEntity can hand each loaded entity its session, and so buildSelectSql can read
     * the other DAOs' column lists.
     */
    private DaoSession daoSession;

    public TrendsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Properties of entity TrendsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column position; bindValues and both readEntity
         * methods depend on positions 0, 1 and 2.
         */
        public final static Property a = new Property(0, Integer.class, "type", false, "TYPE");
        public final static Property b = new Property(1, Long.class, "id", false, "ID");
        public final static Property c = new Property(2, Integer.class, "accountid", false, "ACCOUNTID");
    }

    /**
     * Cached join SQL together with the account id it was built for. That id is written into the
     * SQL text itself, so the cache is valid for one account only.
     */
    private String selectSql;
    private int selectSqlAccountId;

    public static final String TABLENAME = "TRENDS_CATEGORY";

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because of the composite primary key, a second row with the same type, id and accountid
        // conflicts with the first.
        db.execSQL("CREATE TABLE " + constraint + "\"TRENDS_CATEGORY\" (" + //
                "\"TYPE\" INTEGER," + // 0: type
                "\"ID\" LONG," + // 1: id
                "\"ACCOUNTID\" INTEGER," + // 2: accountid
                "CONSTRAINT PK PRIMARY KEY(\"TYPE\",\"ID\",\"ACCOUNTID\"));");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRENDS_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TrendsCategory entity) {
        // Clearing first makes each null field bind as SQL NULL rather than keeping a value from
        // the previous entity.
        stmt.clearBindings();

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(1, type);
        }

        Long id = entity.getUid();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        // The ACCOUNTID column, at parameter 3, is filled from the entity's sort value.
        Integer accountid = entity.getSort();
        if (accountid != null) {
            stmt.bindLong(3, accountid);
        }
    }

    @Override
    protected void attachEntity(TrendsCategory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * The SQL is cached together with the account id that joins the relation table, and is rebuilt
     * when the current account changes.
     */
    protected String buildSelectSql() {
        int id = LingAiApplication.getAccount().getId();
        if (selectSql == null || selectSqlAccountId != id) {
            selectSqlAccountId = id;
            StringBuilder sb = new StringBuilder("SELECT ");
            // Columns come in the order category, trend, user, relation, and queryTrendsByCategory
            // computes its read offsets from this order.
            SqlUtils.appendColumns(sb, "T", getAllColumns());
            sb.append(',');
            SqlUtils.appendColumns(sb, "T0", daoSession.getTrendsDao().getAllColumns());
            sb.append(",");
            SqlUtils.appendColumns(sb, "T1", daoSession.getUserDao().getAllColumns());
            sb.append(",");
            SqlUtils.appendColumns(sb, "T2", daoSession.getRelationDao().getAllColumns());
            sb.append(" FROM TRENDS_CATEGORY T");
            // Left joins keep category rows even when the trend, user or relation is missing. The
            // relation join matches only rows whose host is the current account.
            sb.append(" LEFT JOIN TRENDS T0 ON T.\"ID\"=T0.\"ID\"")
                    .append(" LEFT JOIN ").append("USER").append(" T1 ON ")
                    .append("T0.").append(TrendsDao.Properties.Uid.columnName).append(" = ")
                    .append("T1.").append(UserDao.Properties.id.columnName)
                    .append(" LEFT JOIN ").append(RelationDao.TABLENAME).append(" T2 ON ")
                    .append("T2.").append(RelationDao.Properties.host.columnName).append(" = ")
                    .append(id).append(" and ")
                    .append(" T1.").append(UserDao.Properties.id.columnName).append(" = ")
                    .append("T2.").append(RelationDao.Properties.customer.columnName);
            // The trailing space lets the caller append its WHERE clause directly.
            sb.append(' ');
            selectSql = sb.toString();
        }
        return selectSql;
    }

    public ArrayList<TrendsModel> queryTrendsByCategory(int type, int min, int max) {
        ArrayList<TrendsModel> trends = new ArrayList<>();
        // The two placeholders take the category type and the current account id, which must equal
        // the trend's AccountId.
        String sql = "WHERE T." + Properties.a.columnName + "=? AND T0." + TrendsDao.Properties.AccountId.columnName + "=? ORDER BY ";
        String[] selectionArgs;
        // Type 5 sorts by hot value and then by newest time; every other type sorts by time alone.
        if (type == 5) {
            sql = sql + "T0." + TrendsDao.Properties.Hotvalue.columnName + " DESC," + TrendsDao.Properties.Time.columnName + " DESC";
            selectionArgs = new String[]{type + "", Account.getAccount().getId() + ""};
        } else {
            sql = sql + "T0." + TrendsDao.Properties.Time.columnName + " DESC";
            selectionArgs = new String[]{type + "", Account.getAccount().getId() + ""};
        }

        TrendsDao trendsDao = ((DaoSession) getSession()).getTrendsDao();
        UserDao userDao = ((DaoSession) getSession()).getUserDao();
        // With 3 category columns, trend fields start at index 3, and user fields start right
        // after all the trend columns.
        int trendsColIndex = getAllColumns().length;
        int userColIndex = trendsColIndex + trendsDao.getAllColumns().length;

        Cursor cursor = db.rawQuery(buildSelectSql() + sql, selectionArgs);
        try {
        while (cursor.moveToNext()) {
            Trends dbTrend = trendsDao.readEntity(cursor, trendsColIndex);
            TrendsModel model = TrendsModel.dbToTrends(dbTrend);
            User user = userDao.readUser(cursor, userColIndex);

            boolean follow = false;
            String relation_remark = cursor.getString(cursor.getColumnIndex(RelationDao.Properties.remark.columnName));
            // Remark and relation are looked up by column name, copied onto the user, and the user
            // is then set on the model.
            int relation = cursor.getInt(cursor.getColumnIndex(RelationDao.Properties.relation.columnName));
            user.setRemark(relation_remark);
            user.setRelation(relation);
            model.setUser(user);
            // The 0x20 bit sets follow. For example, relation 0x22 makes follow true, but the 0x02
            // check below still skips that row.
            follow = (model.getUserRelation() & 0x20) > 0;

            // A row whose relation has bit 0x02 set is dropped before any type filter runs.
            if ((model.getUserRelation() & 0x02) > 0) {
                continue;
            }

            // Type 1 keeps only trends whose author's age lies between min and max, inclusive.
            if (type == 1) {
                // keep only users within the age range
                if (user.getAge() > max || user.getAge() < min) {
                    continue;
                }
                // The size check runs before the add, so an add is still allowed at size 20 and up
                // to 21 models are kept. The next match after that ends the loop.
                if (trends.size() <= 20) {
                    trends.add(model);
                } else {
                    break;
                }
            } else if (type == 2) {
                if (!follow && user.getId() != Account.getAccount().getId()) { // 不是自己，也没关注
                    continue;
                }
                if (trends.size() <= 20) {
                    trends.add(model);
                } else {
                    break;
                }
            } else {
                // Other types use the same check before adding, so up to 51 models are kept.
                if (trends.size() <= 50) {
                    trends.add(model);
                } else {
                    break;
                }
            }
        }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return trends;
    }

    /** @inheritdoc */
    @Override
    public TrendsCategory readEntity(Cursor cursor, int offset) {
        // A column holding SQL NULL is read as null, so the boxed fields keep a missing value
        // distinct from zero.
        TrendsCategory entity = new TrendsCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // type
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // accountid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrendsCategory entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        // Column 1 goes to uid and column 2 to sort, the same mapping bindValues writes.
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSort(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TrendsCategory entity, long rowId) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TrendsCategory entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
