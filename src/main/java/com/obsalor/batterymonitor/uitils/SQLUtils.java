/*
 * Static greenDAO helpers that open one writable database file, battery.db in the app's internal
 * files directory, and run insert, delete, update and query calls on the history and language
 * tables. getDatabase opens the file lazily and getdao wraps it in a session the first time it is
 * asked for one. Every other method goes through getdao, so the first call from anywhere opens the
 * database. The session and database are cached in this class's own static fields, separate from
 * the ones SQLUtilsh keeps. The ById variants look the row up first and return a status string
 * instead of acting on a missing row.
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

public class SQLUtils {
    /**
     * Cached session; null until the first getdao call, then reused for the life of the process.
     */
    private volatile static DaoSession session;
    public static Database sqLiteDatabase;
    /**
     * Synchronized so two threads calling at once cannot both see null and build two sessions; the
     * nested getDatabase call takes the same class lock, which the current thread already holds,
     * so it does not block.
     */
    public static synchronized DaoSession getdao(){
        if(session==null){
            session=new DaoMaster(getDatabase()).newSession();
        }
        return session;
    }
    public static synchronized Database getDatabase(){
        if(sqLiteDatabase==null) {
            // The file is placed under getFilesDir rather than the default databases folder, so
            // the helper is given a full absolute path instead of a bare name.
            String path = BatteryApplication.getBatteryApplication().getFilesDir().getAbsolutePath();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BatteryApplication.getBatteryApplication(), path + "/battery.db", null);
            sqLiteDatabase = helper.getWritableDb();
        }
        return sqLiteDatabase;
    }


    /*
     type:ADD
     Insert HistoryEntity to database
     entity 历史 实体
     */
    public static void insertHistoryEntity(HistoryEntity entity){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        dao.insert(entity);
    }
    /*
    delet HistoryEntity by select id to database
    id HistoryEntity id
    */
    public static String deletHistoryEntityById(int id){
        String info="";
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // unique() returns null when no row has this id, which selects the not-found message
        // below.
        HistoryEntity entity=dao.queryBuilder().where(HistoryEntityDao.Properties.Id.eq(id)).build().unique();
        if(entity==null){
            info="this data isn`t exist";
            return info;
        }
        // Because the lookup comes first, a missing id never reaches the DAO and is reported
        // through the returned text instead.
        dao.deleteByKey(entity.getId());
        info="delet success";
        return info;
    }
    /*
    delet all HistoryEntity
    */
    public static void deletAllHistoryEntity(){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        dao.deleteAll();
    }
    /*
    modify local HistoryEntity in database
     entity HistoryEntity
    */
    public static void modifyHistoryEntity(HistoryEntity entity){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // update writes the entity's fields to the row matched by the entity's key, so the id must
        // already be set.
        dao.update(entity);
    }

    /*
    modify HistoryEntity by select id in database
    entity HistoryEntity
    */
    public static String modifyHistoryEntityById(HistoryEntity entity){
        String info="";
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // Existence check by the entity's own id; update runs only when a row is found, so the
        // returned text tells the two outcomes apart.
        HistoryEntity e=dao.queryBuilder().where(HistoryEntityDao.Properties.Id.eq(entity.getId())).build().unique();
        if(e==null){
            info="this data isn`t exist";
            return info;
        }
        dao.update(entity);
        info="modify success";
        return info;
    }
    /*
    list all HistoryEntity
    */
    public static List<HistoryEntity> listAllHistoryEntity(){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // loadAll returns every row, or an empty list when the table is empty; no order is
        // applied.
        return dao.loadAll();
    }
    /*
    list  HistoryEntity by hisLinkBleAddress
    hisLinkBleAddress
    */
    public static List<HistoryEntity> list(String hisLinkBleAddress){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // Substring match: the value is wrapped in % wildcards, so "AA:BB" matches any address
        // containing it. An empty argument matches every non-null address, and % or _ inside the
        // argument also act as wildcards.
        return dao.queryBuilder().where(HistoryEntityDao.Properties.HisLinkBleAddress.like("%"+hisLinkBleAddress+"%")).build().list();
    }

    /*
    list  HistoryEntity byid
    id
    */
    public static HistoryEntity listHistoryEntityById(Long id){
        DaoSession session=getdao();
        HistoryEntityDao dao=session.getHistoryEntityDao();
        // Returns null when no row has this id.
        return dao.queryBuilder().where(HistoryEntityDao.Properties.Id.eq(id)).build().unique();
    }

    /*
     type:ADD
     Insert LanguageEntity to database
     entity 语言 实体
     */
    public static void insertLanguageEntity(LanguageEntity entity){
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        dao.insert(entity);
    }
    /*
    delet LanguageEntity by select id to database
    id LanguageEntity id
    */
    public static String deletLanguageEntityById(int id){
        String info="";
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        // Same lookup-then-delete flow as deletHistoryEntityById, applied to the language table.
        LanguageEntity entity=dao.queryBuilder().where(LanguageEntityDao.Properties.Id.eq(id)).build().unique();
        if(entity==null){
            info="this data isn`t exist";
            return info;
        }
        dao.deleteByKey(entity.getId());
        info="delet success";
        return info;
    }
    /*
    delet all LanguageEntity
    */
    public static void deletAllLanguageEntity(){
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        dao.deleteAll();
    }
    /*
    modify local LanguageEntity in database
     entity LanguageEntity
    */
    public static void modifyLanguageEntity(LanguageEntity entity){
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        dao.update(entity);
    }

    /*
    modify LanguageEntity by select id in database
    entity LanguageEntity
    */
    public static String modifyLanguageEntityById(LanguageEntity entity){
        String info="";
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        // Same existence check before update as modifyHistoryEntityById, on the language table.
        LanguageEntity e=dao.queryBuilder().where(LanguageEntityDao.Properties.Id.eq(entity.getId())).build().unique();
        if(e==null){
            info="this data isn`t exist";
            return info;
        }
        dao.update(entity);
        info="modify success";
        return info;
    }
    /*
    list all LanguageEntity
    */
    public static List<LanguageEntity> listAllLanguageEntity(){
        DaoSession session=getdao();
        LanguageEntityDao dao=session.getLanguageEntityDao();
        return dao.loadAll();
    }

}
