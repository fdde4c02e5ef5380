/*
 * A second set of static greenDAO helpers over the same battery.db file, with its own lazily
 * opened database and session that are not shared with SQLUtils. Each method fetches the session
 * through SQLUtilsh.getdao, takes the language or history DAO from it and makes one call. That
 * call is an insert, insert-or-replace, delete by key or entity, delete all, update, or a query
 * built from where, order and limit clauses. Unlike the ById helpers in SQLUtils, the write
 * methods return nothing and let any greenDAO exception reach the caller.
 */
package com.obsalor.batterymonitor.uitils;

import com.obsalor.batterymonitor.base.BatteryApplication;
import com.obsalor.batterymonitor.dao.DaoMaster;
import com.obsalor.batterymonitor.dao.DaoSession;
import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.dao.HistoryEntityDao;
import com.obsalor.batterymonitor.dao.LanguageEntity;
import com.obsalor.batterymonitor.dao.LanguageEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * 操作数据库工具类
 */
public class SQLUtilsh {
    /**
     * Own cached session, independent of the one in SQLUtils, so using both classes opens the file
     * through two separate helpers.
     */
    private volatile static DaoSession session;
    public static Database sqLiteDatabase;

    /**
     * Synchronized with getDatabase on the same class lock, so concurrent first calls build only
     * one session.
     */
    public static synchronized DaoSession getdao() {
        if (session == null) {
            session = new DaoMaster(getDatabase()).newSession();
        }
        return session;
    }

    public static synchronized Database getDatabase() {
        if (sqLiteDatabase == null) {
            String path = BatteryApplication.getBatteryApplication().getFilesDir().getAbsolutePath();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BatteryApplication.getBatteryApplication(), path + "/battery.db", null);
            sqLiteDatabase = helper.getWritableDb();
        }
        return sqLiteDatabase;
    }

    /**
     * 添加 LanguageEntity
     */
    public static void insertLanguageBylanguage(LanguageEntity language) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        dao.insert(language);
    }


    /**
     * 添加或者更新 LanguageEntity
     */
    public static void insertOrReplace(LanguageEntity language) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // INSERT OR REPLACE: a row with the same key is overwritten, otherwise a new row is added,
        // so this works whether or not the language is already stored.
        dao.insertOrReplace(language);
    }

    /**
     * 根据 key 删除 LanguageEntity
     */
    public static void deletLanguageByKey(Long key) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // Deleting a key that is not present changes no rows, and nothing is returned to show
        // which case happened.
        dao.deleteByKey(key);
    }

    /**
     * 根据 LanguageEntity 删除 LanguageEntity
     */
    public static void deletLanguage(LanguageEntity language) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // Deletes by the entity's key, so the entity must carry its id.
        dao.delete(language);
    }

    /**
     * 删除所有 LanguageEntity
     */
    public static void deletALLLanguage() {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        dao.deleteAll();
    }

    /**
     * 更新 LanguageEntity
     */
    public static void modifyLanguage(LanguageEntity language) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        dao.update(language);
    }

    /**
     * 按 id 升序查询 limit 个 LanguageEntity
     *
     * @param id     排除的 id
     * @param offset 限制数
     */
    public static List<LanguageEntity> listLanguage(int id, int offset) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // Returns rows whose id differs from id, in ascending id order, capped at offset rows. For
        // example, ids 1 to 5 with id=2 and offset=3 give 1, 3 and 4. The offset argument acts as
        // the row limit, not as a skip count.
        return dao.queryBuilder().
                where(LanguageEntityDao.Properties.Id.notEq(id)).//条件
                orderAsc(LanguageEntityDao.Properties.Id).//排序
                limit(offset).//限制数
                build().
                list();

    }

    /**
     * 根据 key 查询 LanguageEntity
     */
    public static LanguageEntity listLanguageByKey(String key) {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // LIKE on the id column with key as the pattern, so wildcards in key widen the match.
        // unique() returns null on no match and greenDAO throws if more than one row matches, for
        // example a key of "1%" against ids 1 and 10.
        return dao.queryBuilder().where(LanguageEntityDao.Properties.Id.like(key)).build().unique();
    }

    /**
     * 查询所有 LanguageEntity
     */
    public static List<LanguageEntity> listAllLanguage() {
        DaoSession session = SQLUtilsh.getdao();
        LanguageEntityDao dao = session.getLanguageEntityDao();
        // The isNotNull filter plus ascending order returns every row that has an id, sorted.
        // listAllHistory uses loadAll instead, which applies no order.
        return dao.queryBuilder().where(LanguageEntityDao.Properties.Id.isNotNull()).//条件
                orderAsc(LanguageEntityDao.Properties.Id).//排序
                build().
                list();
    }

    public static void insertHistory(HistoryEntity history) {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        dao.insert(history);
    }

    /**
     * 根据 HistoryEntity 删除 HistoryEntity
     */
    public static void deletHistory(HistoryEntity history) {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        // Removes the row whose key matches the entity's id.
        dao.delete(history);
    }

    /**
     * 删除所有 HistoryEntity
     */
    public static void deletHistory() {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        dao.deleteAll();
    }

    /**
     * 按 id 升序查询 limit 个 HistoryEntity
     *
     * @param id     排除的 id
     * @param offset 限制数
     */
    public static List<HistoryEntity> listHistory(int id, int offset) {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        // Same exclude, sort and limit rules as listLanguage, on the history table.
        return dao.queryBuilder().
                where(HistoryEntityDao.Properties.Id.notEq(id)).//条件
                orderAsc(HistoryEntityDao.Properties.Id).//排序
                limit(offset).//限制数
                build().
                list();

    }

    /**
     * 根据 key 查询 HistoryEntity
     */
    public static HistoryEntity listHistoryKey(String key) {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        // Same LIKE-based lookup as listLanguageByKey; returns null when nothing matches.
        return dao.queryBuilder().where(HistoryEntityDao.Properties.Id.like(key)).build().unique();
    }

    /**
     * 查询所有 HistoryEntity
     */
    public static List<HistoryEntity> listAllHistory() {
        DaoSession session = SQLUtilsh.getdao();
        HistoryEntityDao dao = session.getHistoryEntityDao();
        return dao.loadAll();
    }


}
