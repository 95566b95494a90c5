/*
 * Defines the greenDAO database schema at version 1010. Static helpers create or drop each entity
 * table, and the constructor registers each DAO class so that its config ends up in daoConfigMap.
 * createSession passes that map to DaoSession, which clones one config per DAO, so every DAO the
 * session uses must be registered here. DaoOpenHelper creates all tables on a fresh database, and
 * DevOpenHelper rebuilds them whenever the version changes, discarding stored rows. The
 * constructor also turns on SQL and value logging for query builders.
 */
package com.zallarix.lingai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.module.circle.dao.TrendsCategoryDao;
import com.zallarix.lingai.module.circle.dao.TrendsDao;
import com.zallarix.lingai.module.common.dao.AccountDao;
import com.zallarix.lingai.module.common.dao.ConfigDao;
import com.zallarix.lingai.module.common.dao.RelationDao;
import com.zallarix.lingai.module.common.dao.RelationDaoTemp;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.find.dao.VoiceWallDao;
import com.zallarix.lingai.module.point.dao.PointCommentDao;
import com.zallarix.lingai.module.point.dao.PointDao;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.dao.GreetUserDao;
import com.zallarix.lingai.module.session.dao.LastCollectUserDao;
import com.zallarix.lingai.module.session.dao.SessionDao;
import com.zallarix.lingai.module.session.dao.VisitorUserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * 数据库 创建
 */
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
    	// Creates the tables in the order below; with ifNotExists true, tables that are already
    	// present are left alone.
    	LogHelper.info("createAlltables", "create");
        UserDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        ChatDao.createTable(db, ifNotExists);
        ConfigDao.createTable(db, ifNotExists);
        RelationDao.createTable(db, ifNotExists);
        VoiceWallDao.createTable(db, ifNotExists);
        PointDao.createTable(db, ifNotExists);
        TrendsDao.createTable(db, ifNotExists);
        TrendsCategoryDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        GreetUserDao.createTable(db, ifNotExists);
        PointCommentDao.createTable(db, ifNotExists);
        LastCollectUserDao.createTable(db, ifNotExists);
        VisitorUserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // RelationDaoTemp maps the same RELATION table as RelationDao, so dropping it here repeats
        // that drop, and RelationDao.createTable recreates the table.
        UserDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        RelationDaoTemp.dropTable(db, ifExists);
        ChatDao.dropTable(db, ifExists);
        ConfigDao.dropTable(db, ifExists);
        RelationDao.dropTable(db, ifExists);
        VoiceWallDao.dropTable(db, ifExists);
        PointDao.dropTable(db, ifExists);
        TrendsDao.dropTable(db, ifExists);
        TrendsCategoryDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        GreetUserDao.dropTable(db, ifExists);
        PointCommentDao.dropTable(db, ifExists);
        LastCollectUserDao.dropTable(db, ifExists);
        VisitorUserDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // The schema version must match the 1010 passed by DaoOpenHelper, so the version the
        // master expects and the version stored in the database agree.
        super(db, 1010);
        // These are static flags, so SQL and bound values are logged for every QueryBuilder in the
        // process, not only for this master.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        // Each call builds a DaoConfig from the DAO's properties into daoConfigMap; the raw Class
        // casts only satisfy the generic signature.
        registerDaoClass((Class) UserDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(RelationDaoTemp.class);
        registerDaoClass(ChatDao.class);
        registerDaoClass(ConfigDao.class);
        registerDaoClass(RelationDao.class);
        registerDaoClass((Class) VoiceWallDao.class);
        registerDaoClass(PointDao.class);
        registerDaoClass(TrendsDao.class);
        registerDaoClass(TrendsCategoryDao.class);
        registerDaoClass((Class) SessionDao.class);
        registerDaoClass((Class) GreetUserDao.class);
        registerDaoClass(PointCommentDao.class);
        registerDaoClass((Class) LastCollectUserDao.class);
        registerDaoClass((Class) VisitorUserDao.class);
    }
    
    public DaoSession createSession() {
        // The default Session scope gives each session its own identity cache, so loading the same
        // key twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession createSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        // Delegating here means callers using the base type also get the typed DaoSession.
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}
     */
    public static abstract class DaoOpenHelper extends SQLiteOpenHelper {
    	
    	public DaoOpenHelper(Context context, String name, CursorFactory factory) {
            // Subclasses must supply onUpgrade, which SQLiteOpenHelper leaves abstract; the same
            // 1010 is compared with the stored version to choose between onCreate and onUpgrade.
            super(context, name, factory, 1010);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 1010");
            // ifNotExists false works here because onCreate only runs on a database that has no
            // schema yet.
            createAllTables(db, false);
        }        
    }

    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends DaoOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion 
            		+ " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so tables missing from the old schema do not fail the
            // upgrade, then recreates them all; for example, a database stored at 1009 triggers
            // onUpgrade(db, 1009, 1010) and loses every row.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
