/*
 * Gives each unit of database work its own set of DAOs. The constructor copies the master's
 * per-table configs, sets the identity scope on each copy, builds the three DAOs bound to this
 * session, and registers them by entity class.
 */
package com.rentetra.Model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig flowerDBDaoConfig;
    private final DaoConfig levelDBDaoConfig;
    private final DaoConfig wordDBDaoConfig;

    private final FlowerDBDao flowerDBDao;
    private final LevelDBDao levelDBDao;
    private final WordDBDao wordDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions. The map must
        // hold a config for each DAO class, which DaoMaster's constructor registers; otherwise get
        // returns null and the clone call fails.
        flowerDBDaoConfig = daoConfigMap.get(FlowerDBDao.class).clone();
        flowerDBDaoConfig.initIdentityScope(type);

        levelDBDaoConfig = daoConfigMap.get(LevelDBDao.class).clone();
        levelDBDaoConfig.initIdentityScope(type);

        wordDBDaoConfig = daoConfigMap.get(WordDBDao.class).clone();
        wordDBDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO hand it to the entities it loads, and their lazy
        // relation getters need it.
        flowerDBDao = new FlowerDBDao(flowerDBDaoConfig, this);
        levelDBDao = new LevelDBDao(levelDBDaoConfig, this);
        wordDBDao = new WordDBDao(wordDBDaoConfig, this);

        // Registration lets the session's generic calls, such as insert or load, find the DAO from
        // an entity's class.
        registerDao(FlowerDB.class, flowerDBDao);
        registerDao(LevelDB.class, levelDBDao);
        registerDao(WordDB.class, wordDBDao);
    }

    public FlowerDBDao getFlowerDBDao() {
        return flowerDBDao;
    }

    public LevelDBDao getLevelDBDao() {
        return levelDBDao;
    }

    public WordDBDao getWordDBDao() {
        return wordDBDao;
    }

}
