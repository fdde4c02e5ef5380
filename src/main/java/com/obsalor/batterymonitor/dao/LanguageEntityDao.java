/*
 * Maps LanguageEntity objects to the four-column LANGUAGE_ENTITY table, in the same way
 * HistoryEntityDao does for history rows. Properties fixes ordinals 0 to 3 and createTable
 * declares the columns in that order. bindValues copies fields to 1-based parameters, readEntity
 * copies cursor columns back from an offset, and updateKeyAfterInsert stores the new row ID in the
 * entity. All of these must change together when a column is added or reordered.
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
 * DAO for table "LANGUAGE_ENTITY".
*/
public class LanguageEntityDao extends AbstractDao<LanguageEntity, Long> {

    public static final String TABLENAME = "LANGUAGE_ENTITY";

    /**
     * Properties of entity LanguageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make id the key that readKey and getKey work with,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Languageq = new Property(1, String.class, "languageq", false, "LANGUAGEQ");
        public final static Property Languageh = new Property(2, String.class, "languageh", false, "LANGUAGEH");
        public final static Property Languagechar = new Property(3, String.class, "languagechar", false, "LANGUAGECHAR");
    }


    public LanguageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LanguageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the cursor positions used in
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LANGUAGEQ\" TEXT," + // 1: languageq
                "\"LANGUAGEH\" TEXT," + // 2: languageh
                "\"LANGUAGECHAR\" TEXT);"); // 3: languagechar
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanguageEntity entity) {
        // Clearing resets all four parameters to NULL, so a null field never carries over the
        // previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based: languagechar, at ordinal 3, binds at 4.
            stmt.bindLong(1, id);
        }
 
        String languageq = entity.getLanguageq();
        if (languageq != null) {
            stmt.bindString(2, languageq);
        }
 
        String languageh = entity.getLanguageh();
        if (languageh != null) {
            stmt.bindString(3, languageh);
        }
 
        String languagechar = entity.getLanguagechar();
        if (languagechar != null) {
            stmt.bindString(4, languagechar);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanguageEntity entity) {
        // Mirror of the DatabaseStatement version for the raw SQLite statement path; keep both in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String languageq = entity.getLanguageq();
        if (languageq != null) {
            stmt.bindString(2, languageq);
        }
 
        String languageh = entity.getLanguageh();
        if (languageh != null) {
            stmt.bindString(3, languageh);
        }
 
        String languagechar = entity.getLanguagechar();
        if (languagechar != null) {
            stmt.bindString(4, languagechar);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LanguageEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read from 0 to 3; with offset 4, as when another entity's
        // four columns come first, they are read from 4 to 7.
        LanguageEntity entity = new LanguageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // languageq
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // languageh
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // languagechar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LanguageEntity entity, int offset) {
        // Overwrites every field of an existing object, setting nulls where the columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLanguageq(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLanguageh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguagechar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LanguageEntity entity, long rowId) {
        // Gives the inserted object its key, so later updates and deletes on it reach the right
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LanguageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LanguageEntity entity) {
        // True once an id is set, by insert or by the caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base DAO refresh existing objects from rows.
        return true;
    }
    
}
