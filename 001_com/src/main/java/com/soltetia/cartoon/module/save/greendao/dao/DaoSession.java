/*
 * Holds one DAO instance per table for a single session, all working on the same Database. The
 * constructor takes the configurations built by DaoMaster and clones each one. It gives each clone
 * an identity scope of the requested type and builds the DAO on it with this session as owner. It
 * then maps each entity class to its DAO so the session's generic entity methods can route by
 * class. The fields are final and set only in the constructor, so the getters always return the
 * same DAO instances for the life of the session.
 */
package com.soltetia.cartoon.module.save.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.soltetia.cartoon.module.save.greendao.bean.FavoriteBean;
import com.soltetia.cartoon.module.save.greendao.bean.SaveRecordBean;
import com.soltetia.cartoon.module.save.greendao.bean.TimestampBean;
import com.soltetia.cartoon.module.save.greendao.bean.CounterBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadProgressBean;
import com.soltetia.cartoon.module.save.greendao.bean.UserNoteBean;
import com.soltetia.cartoon.module.save.greendao.bean.CollectionBean;
import com.soltetia.cartoon.module.save.greendao.bean.ComicDetailBean;
import com.soltetia.cartoon.module.save.greendao.bean.TaskProgressBean;
import com.soltetia.cartoon.module.save.greendao.bean.ComicChapterBean;
import com.soltetia.cartoon.module.save.greendao.bean.ReadingHistoryBean;
import com.soltetia.cartoon.module.save.greendao.bean.SearchHistoryBean;
import com.soltetia.cartoon.module.save.greendao.bean.SubscriptionBean;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per DAO; each holds this session's own identity scope for its
     * table.
     */
    private final DaoConfig clickSectionTableBeanDaoConfig;
    private final DaoConfig x18CookieTableBeanDaoConfig;
    private final DaoConfig searchRecordTableBeanDaoConfig;
    private final DaoConfig sectionReadCountTableBeanDaoConfig;
    private final DaoConfig hadReadTableBeanDaoConfig;
    private final DaoConfig jsonTableBeanDaoConfig;
    private final DaoConfig offlineCartoonTableBeanDaoConfig;
    private final DaoConfig historyTableBeanDaoConfig;
    private final DaoConfig collectTableBeanDaoConfig;
    private final DaoConfig collectListTableBeanDaoConfig;
    private final DaoConfig cacheTableBeanDaoConfig;
    private final DaoConfig classifyListTableBeanDaoConfig;
    private final DaoConfig recentlyReadTableBeanDaoConfig;
    private final DaoConfig gameDownloadBeanDaoConfig;

    /**
     * DAOs built from the configurations above; each receives this session as its owner.
     */
    private final ClickSectionTableBeanDao clickSectionTableBeanDao;
    private final X18CookieTableBeanDao x18CookieTableBeanDao;
    private final SearchRecordTableBeanDao searchRecordTableBeanDao;
    private final SectionReadCountTableBeanDao sectionReadCountTableBeanDao;
    private final HadReadTableBeanDao hadReadTableBeanDao;
    private final JsonTableBeanDao jsonTableBeanDao;
    private final OfflineCartoonTableBeanDao offlineCartoonTableBeanDao;
    private final HistoryTableBeanDao historyTableBeanDao;
    private final CollectTableBeanDao collectTableBeanDao;
    private final CollectListTableBeanDao collectListTableBeanDao;
    private final CacheTableBeanDao cacheTableBeanDao;
    private final ClassifyListTableBeanDao classifyListTableBeanDao;
    private final RecentlyReadTableBeanDao recentlyReadTableBeanDao;
    private final GameDownloadBeanDao gameDownloadBeanDao;

    /**
     * daoConfigMap is the master's shared map keyed by DAO class, and it must hold an entry for
     * all fourteen DAO classes; a missing entry makes get return null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and holds the entity-class routing that registerDao fills in
        // at the end of this constructor.
        super(db);

        // Cloning keeps initIdentityScope off the configuration in the shared map, so two sessions
        // created from the same DaoMaster do not share one entity cache.
        clickSectionTableBeanDaoConfig = daoConfigMap.get(ClickSectionTableBeanDao.class).clone();
        // The scope type decides whether loaded entities are cached by key; it is the type given
        // to DaoMaster.newSession, which is Session by default.
        clickSectionTableBeanDaoConfig.initIdentityScope(type);

        x18CookieTableBeanDaoConfig = daoConfigMap.get(X18CookieTableBeanDao.class).clone();
        x18CookieTableBeanDaoConfig.initIdentityScope(type);

        searchRecordTableBeanDaoConfig = daoConfigMap.get(SearchRecordTableBeanDao.class).clone();
        searchRecordTableBeanDaoConfig.initIdentityScope(type);

        sectionReadCountTableBeanDaoConfig = daoConfigMap.get(SectionReadCountTableBeanDao.class).clone();
        sectionReadCountTableBeanDaoConfig.initIdentityScope(type);

        hadReadTableBeanDaoConfig = daoConfigMap.get(HadReadTableBeanDao.class).clone();
        hadReadTableBeanDaoConfig.initIdentityScope(type);

        jsonTableBeanDaoConfig = daoConfigMap.get(JsonTableBeanDao.class).clone();
        jsonTableBeanDaoConfig.initIdentityScope(type);

        offlineCartoonTableBeanDaoConfig = daoConfigMap.get(OfflineCartoonTableBeanDao.class).clone();
        offlineCartoonTableBeanDaoConfig.initIdentityScope(type);

        historyTableBeanDaoConfig = daoConfigMap.get(HistoryTableBeanDao.class).clone();
        historyTableBeanDaoConfig.initIdentityScope(type);

        collectTableBeanDaoConfig = daoConfigMap.get(CollectTableBeanDao.class).clone();
        collectTableBeanDaoConfig.initIdentityScope(type);

        collectListTableBeanDaoConfig = daoConfigMap.get(CollectListTableBeanDao.class).clone();
        collectListTableBeanDaoConfig.initIdentityScope(type);

        cacheTableBeanDaoConfig = daoConfigMap.get(CacheTableBeanDao.class).clone();
        cacheTableBeanDaoConfig.initIdentityScope(type);

        classifyListTableBeanDaoConfig = daoConfigMap.get(ClassifyListTableBeanDao.class).clone();
        classifyListTableBeanDaoConfig.initIdentityScope(type);

        recentlyReadTableBeanDaoConfig = daoConfigMap.get(RecentlyReadTableBeanDao.class).clone();
        recentlyReadTableBeanDaoConfig.initIdentityScope(type);

        // Every table repeats the same two steps. A new table needs a config field, a clone with
        // initIdentityScope here, a DAO construction below and a registerDao entry.
        gameDownloadBeanDaoConfig = daoConfigMap.get(GameDownloadBeanDao.class).clone();
        gameDownloadBeanDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after all configurations have their identity scope, because
        // each DAO takes its configuration, scope included, when it is built.
        clickSectionTableBeanDao = new ClickSectionTableBeanDao(clickSectionTableBeanDaoConfig, this);
        x18CookieTableBeanDao = new X18CookieTableBeanDao(x18CookieTableBeanDaoConfig, this);
        searchRecordTableBeanDao = new SearchRecordTableBeanDao(searchRecordTableBeanDaoConfig, this);
        sectionReadCountTableBeanDao = new SectionReadCountTableBeanDao(sectionReadCountTableBeanDaoConfig, this);
        hadReadTableBeanDao = new HadReadTableBeanDao(hadReadTableBeanDaoConfig, this);
        jsonTableBeanDao = new JsonTableBeanDao(jsonTableBeanDaoConfig, this);
        offlineCartoonTableBeanDao = new OfflineCartoonTableBeanDao(offlineCartoonTableBeanDaoConfig, this);
        historyTableBeanDao = new HistoryTableBeanDao(historyTableBeanDaoConfig, this);
        collectTableBeanDao = new CollectTableBeanDao(collectTableBeanDaoConfig, this);
        collectListTableBeanDao = new CollectListTableBeanDao(collectListTableBeanDaoConfig, this);
        cacheTableBeanDao = new CacheTableBeanDao(cacheTableBeanDaoConfig, this);
        classifyListTableBeanDao = new ClassifyListTableBeanDao(classifyListTableBeanDaoConfig, this);
        recentlyReadTableBeanDao = new RecentlyReadTableBeanDao(recentlyReadTableBeanDaoConfig, this);
        gameDownloadBeanDao = new GameDownloadBeanDao(gameDownloadBeanDaoConfig, this);

        // Maps each entity class to the DAO that stores it, for example FavoriteBean to the
        // click_section_table DAO and SearchHistoryBean to the classify_list_table DAO.
        // Session-level calls that take an entity pick the DAO by the entity's class.
        registerDao(FavoriteBean.class, clickSectionTableBeanDao);
        registerDao(SaveRecordBean.class, x18CookieTableBeanDao);
        registerDao(TimestampBean.class, searchRecordTableBeanDao);
        registerDao(CounterBean.class, sectionReadCountTableBeanDao);
        registerDao(ReadProgressBean.class, hadReadTableBeanDao);
        registerDao(UserNoteBean.class, jsonTableBeanDao);
        registerDao(CollectionBean.class, offlineCartoonTableBeanDao);
        registerDao(ComicDetailBean.class, historyTableBeanDao);
        registerDao(TaskProgressBean.class, collectTableBeanDao);
        registerDao(ComicChapterBean.class, collectListTableBeanDao);
        registerDao(ReadingHistoryBean.class, cacheTableBeanDao);
        registerDao(SearchHistoryBean.class, classifyListTableBeanDao);
        registerDao(SubscriptionBean.class, recentlyReadTableBeanDao);
        registerDao(GameDownloadBean.class, gameDownloadBeanDao);
    }

    /**
     * Each getter returns the instance built in the constructor, bound to this session's identity
     * scope.
     */
    public ClickSectionTableBeanDao getClickSectionTableBeanDao() {
        return clickSectionTableBeanDao;
    }

    public X18CookieTableBeanDao getX18CookieTableBeanDao() {
        return x18CookieTableBeanDao;
    }

    public SearchRecordTableBeanDao getSearchRecordTableBeanDao() {
        return searchRecordTableBeanDao;
    }

    public SectionReadCountTableBeanDao getSectionReadCountTableBeanDao() {
        return sectionReadCountTableBeanDao;
    }

    public HadReadTableBeanDao getHadReadTableBeanDao() {
        return hadReadTableBeanDao;
    }

    public JsonTableBeanDao getJsonTableBeanDao() {
        return jsonTableBeanDao;
    }

    public OfflineCartoonTableBeanDao getOfflineCartoonTableBeanDao() {
        return offlineCartoonTableBeanDao;
    }

    public HistoryTableBeanDao getHistoryTableBeanDao() {
        return historyTableBeanDao;
    }

    public CollectTableBeanDao getCollectTableBeanDao() {
        return collectTableBeanDao;
    }

    public CollectListTableBeanDao getCollectListTableBeanDao() {
        return collectListTableBeanDao;
    }

    public CacheTableBeanDao getCacheTableBeanDao() {
        return cacheTableBeanDao;
    }

    /**
     * Returns the DAO registered above for SearchHistoryBean, which stores rows in
     * classify_list_table.
     */
    public ClassifyListTableBeanDao getClassifyListTableBeanDao() {
        return classifyListTableBeanDao;
    }

    public RecentlyReadTableBeanDao getRecentlyReadTableBeanDao() {
        return recentlyReadTableBeanDao;
    }

    /**
     * Returns the DAO registered above for GameDownloadBean, which stores rows in
     * GAME_DOWNLOAD_BEAN.
     */
    public GameDownloadBeanDao getGameDownloadBeanDao() {
        return gameDownloadBeanDao;
    }
}
