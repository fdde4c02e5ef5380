/*
 * Maps HistoryEntity objects to rows of the HISTORY_ENTITY table for the greenDAO base DAO.
 * Properties gives each field a column ordinal, and createTable lays the columns out in that same
 * order. The two bindValues methods copy fields into 1-based statement parameters for inserts and
 * updates, while readEntity and readKey copy cursor columns back, starting at an offset. After an
 * insert, updateKeyAfterInsert writes the new row ID into the entity, which getKey and hasKey then
 * report. These pieces must agree on column order, so adding a field means changing all of them.
 */
package com.obsalor.batterymonitor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HISTORY_ENTITY".
*/
public class HistoryEntityDao extends AbstractDao<HistoryEntity, Long> {

    /**
     * Used by the base DAO and by queries as the table name; it must match the name written into
     * createTable and dropTable.
     */
    public static final String TABLENAME = "HISTORY_ENTITY";

    /**
     * Properties of entity HistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity, the boolean marks the
         * primary key, and the last argument is the SQL column name, so Id maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TestTitleTime = new Property(1, String.class, "testTitleTime", false, "TEST_TITLE_TIME");
        public final static Property TestType = new Property(2, String.class, "testType", false, "TEST_TYPE");
        /**
         * Declared Long so the column holds INTEGER values and compares numerically in queries,
         * unlike the text columns around it.
         */
        public final static Property TimeStanp = new Property(3, Long.class, "timeStanp", false, "TIME_STANP");
        public final static Property HisLinkBleAddress = new Property(4, String.class, "hisLinkBleAddress", false, "HIS_LINK_BLE_ADDRESS");
        public final static Property HisLinkBleName = new Property(5, String.class, "hisLinkBleName", false, "HIS_LINK_BLE_NAME");
        public final static Property DcjcDcdy_valCur = new Property(6, String.class, "dcjcDcdy_valCur", false, "DCJC_DCDY_VAL_CUR");
        public final static Property DcjcCcaValueCur = new Property(7, String.class, "dcjcCcaValueCur", false, "DCJC_CCA_VALUE_CUR");
        public final static Property DcjcRatedCapacityStr = new Property(8, String.class, "dcjcRatedCapacityStr", false, "DCJC_RATED_CAPACITY_STR");
        public final static Property DcjcNeiZu = new Property(9, String.class, "dcjcNeiZu", false, "DCJC_NEI_ZU");
        public final static Property SohValue = new Property(10, String.class, "sohValue", false, "SOH_VALUE");
        public final static Property SocValue = new Property(11, String.class, "socValue", false, "SOC_VALUE");
        public final static Property DcjcResult = new Property(12, String.class, "dcjcResult", false, "DCJC_RESULT");
        public final static Property CcaType = new Property(13, String.class, "ccaType", false, "CCA_TYPE");
    }


    public HistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor the session uses; passing the session ties this DAO to it.
     */
    public HistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in ordinal order, since the cursor positions in readEntity assume
        // it. AUTOINCREMENT keeps SQLite from reusing the IDs of deleted rows. All measured values
        // are TEXT, so ordering by them is lexical: "9.5" sorts after "12.6".
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEST_TITLE_TIME\" TEXT," + // 1: testTitleTime
                "\"TEST_TYPE\" TEXT," + // 2: testType
                "\"TIME_STANP\" INTEGER," + // 3: timeStanp
                "\"HIS_LINK_BLE_ADDRESS\" TEXT," + // 4: hisLinkBleAddress
                "\"HIS_LINK_BLE_NAME\" TEXT," + // 5: hisLinkBleName
                "\"DCJC_DCDY_VAL_CUR\" TEXT," + // 6: dcjcDcdy_valCur
                "\"DCJC_CCA_VALUE_CUR\" TEXT," + // 7: dcjcCcaValueCur
                "\"DCJC_RATED_CAPACITY_STR\" TEXT," + // 8: dcjcRatedCapacityStr
                "\"DCJC_NEI_ZU\" TEXT," + // 9: dcjcNeiZu
                "\"SOH_VALUE\" TEXT," + // 10: sohValue
                "\"SOC_VALUE\" TEXT," + // 11: socValue
                "\"DCJC_RESULT\" TEXT," + // 12: dcjcResult
                "\"CCA_TYPE\" TEXT);"); // 13: ccaType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryEntity entity) {
        // Clearing first matters because statements are reused: a field that is null now must not
        // keep the value bound for the previous entity, and a cleared parameter is NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the property ordinal: id (ordinal 0) binds at
        // 1, and ccaType (ordinal 13) binds at 14.
        Long id = entity.getId();
        // A null id leaves _id NULL on insert, so SQLite assigns the next row ID.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String testTitleTime = entity.getTestTitleTime();
        if (testTitleTime != null) {
            stmt.bindString(2, testTitleTime);
        }
 
        String testType = entity.getTestType();
        if (testType != null) {
            stmt.bindString(3, testType);
        }
 
        Long timeStanp = entity.getTimeStanp();
        if (timeStanp != null) {
            stmt.bindLong(4, timeStanp);
        }

        String  hisLinkBleAddress= entity.getHisLinkBleAddress();
        if (hisLinkBleAddress != null) {
            stmt.bindString(5,  hisLinkBleAddress);
        }

        String  hisLinkBleName= entity.getHisLinkBleName();
        if ( hisLinkBleName != null) {
            stmt.bindString(6,  hisLinkBleName);
        }
        String dcjcDcdy_valCur = entity.getDcjcDcdy_valCur();
        if (dcjcDcdy_valCur != null) {
            stmt.bindString(7, dcjcDcdy_valCur);
        }
 
        String dcjcCcaValueCur = entity.getDcjcCcaValueCur();
        if (dcjcCcaValueCur != null) {
            stmt.bindString(8, dcjcCcaValueCur);
        }
 
        String dcjcRatedCapacityStr = entity.getDcjcRatedCapacityStr();
        if (dcjcRatedCapacityStr != null) {
            stmt.bindString(9, dcjcRatedCapacityStr);
        }
 
        String dcjcNeiZu = entity.getDcjcNeiZu();
        if (dcjcNeiZu != null) {
            stmt.bindString(10, dcjcNeiZu);
        }
 
        String sohValue = entity.getSohValue();
        if (sohValue != null) {
            stmt.bindString(11, sohValue);
        }
 
        String socValue = entity.getSocValue();
        if (socValue != null) {
            stmt.bindString(12, socValue);
        }
 
        String dcjcResult = entity.getDcjcResult();
        if (dcjcResult != null) {
            stmt.bindString(13, dcjcResult);
        }
 
        String ccaType = entity.getCcaType();
        if (ccaType != null) {
            stmt.bindString(14, ccaType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryEntity entity) {
        // Same binding as the DatabaseStatement version, for the base DAO's path that uses a raw
        // Android SQLiteStatement; a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String testTitleTime = entity.getTestTitleTime();
        if (testTitleTime != null) {
            stmt.bindString(2, testTitleTime);
        }
 
        String testType = entity.getTestType();
        if (testType != null) {
            stmt.bindString(3, testType);
        }
 
        Long timeStanp = entity.getTimeStanp();
        if (timeStanp != null) {
            stmt.bindLong(4, timeStanp);
        }

        String  hisLinkBleAddress= entity.getHisLinkBleAddress();
        if (hisLinkBleAddress != null) {
            stmt.bindString(5,  hisLinkBleAddress);
        }

        String  hisLinkBleName= entity.getHisLinkBleName();
        if ( hisLinkBleName != null) {
            stmt.bindString(6,  hisLinkBleName);
        }
        String dcjcDcdy_valCur = entity.getDcjcDcdy_valCur();
        if (dcjcDcdy_valCur != null) {
            stmt.bindString(7, dcjcDcdy_valCur);
        }
 
        String dcjcCcaValueCur = entity.getDcjcCcaValueCur();
        if (dcjcCcaValueCur != null) {
            stmt.bindString(8, dcjcCcaValueCur);
        }
 
        String dcjcRatedCapacityStr = entity.getDcjcRatedCapacityStr();
        if (dcjcRatedCapacityStr != null) {
            stmt.bindString(9, dcjcRatedCapacityStr);
        }
 
        String dcjcNeiZu = entity.getDcjcNeiZu();
        if (dcjcNeiZu != null) {
            stmt.bindString(10, dcjcNeiZu);
        }
 
        String sohValue = entity.getSohValue();
        if (sohValue != null) {
            stmt.bindString(11, sohValue);
        }
 
        String socValue = entity.getSocValue();
        if (socValue != null) {
            stmt.bindString(12, socValue);
        }
 
        String dcjcResult = entity.getDcjcResult();
        if (dcjcResult != null) {
            stmt.bindString(13, dcjcResult);
        }
 
        String ccaType = entity.getCcaType();
        if (ccaType != null) {
            stmt.bindString(14, ccaType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at offset + 0 and returned as
        // null for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 when they
        // follow another table's columns; with offset 5, ccaType is read from column 18. Each NULL
        // column becomes null rather than 0 or an empty string, and the values are passed in the
        // constructor's parameter order.
        HistoryEntity entity = new HistoryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // testTitleTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // testType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeStanp
                    cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hisLinkBleAddress
                    cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hisLinkBleName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dcjcDcdy_valCur
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dcjcCcaValueCur
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dcjcRatedCapacityStr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // dcjcNeiZu
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sohValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // socValue
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dcjcResult
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // ccaType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryEntity entity, int offset) {
        // Fills an existing object in place, overwriting every field including nulls, to refresh
        // an entity already held in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTestTitleTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTestType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStanp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setHisLinkBleAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHisLinkBleName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDcjcDcdy_valCur(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDcjcCcaValueCur(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDcjcRatedCapacityStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDcjcNeiZu(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSohValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSocValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDcjcResult(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCcaType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HistoryEntity entity, long rowId) {
        // Writing rowId back gives the in-memory object its key, so later update or delete calls
        // on it find the row. rowId is the SQLite row ID, which equals _id for an INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HistoryEntity entity) {
        // Returns null for a null entity or for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HistoryEntity entity) {
        // True once an id is set, whether by updateKeyAfterInsert or by the caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO update entity objects from rows, as the readEntity that fills an
        // existing object does.
        return true;
    }
    
}
