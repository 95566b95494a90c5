/*
 * Holds one DAO per table for a single greenDAO session, all sharing the database and the identity
 * scope type the session was opened with. The constructor takes the configs DaoMaster registered
 * and clones each one, so this session's identity cache stays separate from other sessions'. It
 * sets up the scope on each clone and then builds the DAO around it. Finally it maps entity
 * classes to DAOs so the base session's generic entity methods can find the right DAO, and the
 * getters return the same DAO instances for the session's whole life.
 */
package com.zallarix.lingai.db;

import android.database.sqlite.SQLiteDatabase;

import com.zallarix.lingai.module.circle.dao.Trends;
import com.zallarix.lingai.module.circle.dao.TrendsCategory;
import com.zallarix.lingai.module.circle.dao.TrendsCategoryDao;
import com.zallarix.lingai.module.circle.dao.TrendsDao;
import com.zallarix.lingai.module.common.dao.AccountDao;
import com.zallarix.lingai.module.common.dao.ConfigDao;
import com.zallarix.lingai.module.common.dao.RelationDao;
import com.zallarix.lingai.module.common.dao.UserDao;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.KeyValueModel;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.find.dao.VoiceWallDao;
import com.zallarix.lingai.module.find.model.VoiceWallModel;
import com.zallarix.lingai.module.point.dao.Point;
import com.zallarix.lingai.module.point.dao.PointCommentDao;
import com.zallarix.lingai.module.point.dao.PointDao;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.dao.FriendEntry;
import com.zallarix.lingai.module.session.dao.GreetUserDao;
import com.zallarix.lingai.module.session.dao.LastCollectUserDao;
import com.zallarix.lingai.module.session.dao.SessionDao;
import com.zallarix.lingai.module.session.dao.SessionRecord;
import com.zallarix.lingai.module.session.dao.SessionSummary;
import com.zallarix.lingai.module.session.dao.VisitorUserDao;
import com.zallarix.lingai.module.session.model.Session;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 *	缓存管理类
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of DaoMaster's configs; each one carries the identity cache chosen by the
     * scope type.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig chatDaoConfig;
    private final DaoConfig configDaoConfig;
    private final DaoConfig relationDaoConfig;
    private final DaoConfig voiceWallDaoConfig;
    private final DaoConfig trendsDaoConfig;
    private final DaoConfig trendsCategoryDaoConfig;
    private final DaoConfig pointDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig greetUserDaoConfig;
    private final DaoConfig pointCommentDaoConfig;
    private final DaoConfig lastCollectUserDaoConfig;
    private final DaoConfig visitorUserDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned by its getter; the fields are final,
     * so a session keeps the same DAOs throughout.
     */
    private final UserDao userDao;
    private final AccountDao accountDao;
    private final ChatDao chatDao;
    private final ConfigDao configDao;
    private final RelationDao relationDao;
    private final VoiceWallDao voiceWallDao;
    private final TrendsDao trendsDao;
    private final TrendsCategoryDao trendsCategoryDao;
    private final PointDao pointDao;
    private final SessionDao sessionDao;
    private final GreetUserDao greetUserDao;
    private final PointCommentDao pointCommentDao;
    private final LastCollectUserDao lastCollectUserDao;
    private final VisitorUserDao visitorUserDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used here, otherwise get returns null
     * and clone throws a NullPointerException; DaoMaster's registrations fill the map.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache out of the master's shared config, so two sessions
        // over the same database do not share loaded entities.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // Must run before the DAO is built, because the DAO reads its identity scope from the
        // config when constructed; with IdentityScopeType.None no cache is created.
        userDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(type);

        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        relationDaoConfig = daoConfigMap.get(RelationDao.class).clone();
        relationDaoConfig.initIdentityScope(type);

        // The two-argument constructors also receive this session along with the config.
        userDao = new UserDao(userDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        chatDao = new ChatDao(chatDaoConfig, this);
        configDao = new ConfigDao(configDaoConfig,this);
        relationDao = new RelationDao(relationDaoConfig, this);

        voiceWallDaoConfig = daoConfigMap.get(VoiceWallDao.class).clone();
        voiceWallDaoConfig.initIdentityScope(type);
        // Built from the config alone, without the session argument that the other DAOs take.
        voiceWallDao = new VoiceWallDao(voiceWallDaoConfig);

        trendsDaoConfig = daoConfigMap.get(TrendsDao.class).clone();
        trendsDaoConfig.initIdentityScope(type);
        trendsDao = new TrendsDao(trendsDaoConfig,this);

        trendsCategoryDaoConfig = daoConfigMap.get(TrendsCategoryDao.class).clone();
        trendsCategoryDaoConfig.initIdentityScope(type);
        trendsCategoryDao = new TrendsCategoryDao(trendsCategoryDaoConfig,this);

        pointDaoConfig = daoConfigMap.get(PointDao.class).clone();
        pointDaoConfig.initIdentityScope(type);
        pointDao = new PointDao(pointDaoConfig, this);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);
        sessionDao = new SessionDao(sessionDaoConfig,this);

        greetUserDaoConfig = daoConfigMap.get(GreetUserDao.class).clone();
        greetUserDaoConfig.initIdentityScope(type);
        greetUserDao = new GreetUserDao(greetUserDaoConfig,this);

        pointCommentDaoConfig = daoConfigMap.get(PointCommentDao.class).clone();
        pointCommentDaoConfig.initIdentityScope(type);
        pointCommentDao = new PointCommentDao(pointCommentDaoConfig,this);

        lastCollectUserDaoConfig = daoConfigMap.get(LastCollectUserDao.class).clone();
        lastCollectUserDaoConfig.initIdentityScope(type);
        lastCollectUserDao = new LastCollectUserDao(lastCollectUserDaoConfig,this);

        visitorUserDaoConfig = daoConfigMap.get(VisitorUserDao.class).clone();
        visitorUserDaoConfig.initIdentityScope(type);
        visitorUserDao = new VisitorUserDao(visitorUserDaoConfig,this);

        // registerDao maps an entity class to its DAO; the base session's insert, update, delete
        // and load methods find the DAO by the entity object's class.
        registerDao(User.class, userDao);
        registerDao(Account.class, accountDao);
        registerDao(AbstractChatMessage.class, chatDao);
        registerDao(KeyValueModel.class,configDao);
        registerDao(User.class, relationDao);
        registerDao(VoiceWallModel.class, voiceWallDao);
        registerDao(Point.class, pointDao);
        registerDao(Trends.class, trendsDao);
        registerDao(TrendsCategory.class, trendsCategoryDao);
        registerDao(Session.class,sessionDao);
        registerDao(SessionRecord.class,greetUserDao);
        registerDao(PointPost.class,pointCommentDao);
        registerDao(SessionSummary.class,lastCollectUserDao);
        registerDao(FriendEntry.class,visitorUserDao);
    }

    /**
     * The getters return the instances built in the constructor; no DAO is created lazily.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public AccountDao getAccountDao(){
        return accountDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

    public RelationDao getRelationDao() {
        return relationDao;
    }

    public VoiceWallDao getVoiceWallDao() {
        return voiceWallDao;
    }

    public PointDao getPointDao() {
        return pointDao;
    }

    public TrendsDao getTrendsDao() {
        return trendsDao;
    }

    public TrendsCategoryDao getTrendsCategoryDao(){
        return trendsCategoryDao;
    }

    public SessionDao getSessionDao(){
        return sessionDao;
    }

    public GreetUserDao getGreetUserDao(){
        return greetUserDao;
    }

    public PointCommentDao getPointCommentDao(){
        return pointCommentDao;
    }

    public LastCollectUserDao getLastCollectUserDao(){
        return lastCollectUserDao;
    }

    public VisitorUserDao getVisitorUserDao(){
        return visitorUserDao;
    }

}
