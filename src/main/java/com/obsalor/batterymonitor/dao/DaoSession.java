/*
 * Builds one database session holding a history DAO and a language DAO, each made from its own
 * copy of a shared configuration. That way the identity cache chosen by the scope type belongs to
 * this session alone. The constructor registers both DAOs with the base session, the getters hand
 * them out, and clear empties both caches.
 */
package com.obsalor.batterymonitor.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyEntityDaoConfig;
    private final DaoConfig languageEntityDaoConfig;

    private final HistoryEntityDao historyEntityDao;
    private final LanguageEntityDao languageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The map must hold an entry for each DAO class, or get returns null and the clone call
        // throws. Cloning keeps the identity scope set up next out of the shared map's config.
        historyEntityDaoConfig = daoConfigMap.get(HistoryEntityDao.class).clone();
        historyEntityDaoConfig.initIdentityScope(type);

        languageEntityDaoConfig = daoConfigMap.get(LanguageEntityDao.class).clone();
        languageEntityDaoConfig.initIdentityScope(type);

        historyEntityDao = new HistoryEntityDao(historyEntityDaoConfig, this);
        languageEntityDao = new LanguageEntityDao(languageEntityDaoConfig, this);

        // Registering by entity class lets the base session's generic entity methods pick the
        // right DAO.
        registerDao(HistoryEntity.class, historyEntityDao);
        registerDao(LanguageEntity.class, languageEntityDao);
    }
    
    /**
     * Drops cached instances for both tables, so later loads build fresh objects from the database
     * rows.
     */
    public void clear() {
        historyEntityDaoConfig.clearIdentityScope();
        languageEntityDaoConfig.clearIdentityScope();
    }

    public HistoryEntityDao getHistoryEntityDao() {
        return historyEntityDao;
    }

    public LanguageEntityDao getLanguageEntityDao() {
        return languageEntityDao;
    }

}
