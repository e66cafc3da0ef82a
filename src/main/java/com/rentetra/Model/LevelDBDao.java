/*
 * Maps LevelDB objects (key, solved flag, owning flower id) to rows of the LEVEL_DB table, and
 * answers FlowerDB.getLevels through _queryFlowerDB_Levels. Property ordinal n is read at cursor
 * offset + n and bound at statement slot n + 1. Each inserted or loaded LevelDB gets this DAO's
 * session from attachEntity so it can load its words.
 */
package com.rentetra.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "LEVEL_DB".
*/
public class LevelDBDao extends AbstractDao<LevelDB, Long> {

    public static final String TABLENAME = "LEVEL_DB";

    /**
     * Properties of entity LevelDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Solved = new Property(1, boolean.class, "solved", false, "SOLVED");
        /**
         * The join column to FLOWER_DB. A level whose value is null belongs to no flower, and the
         * levels query never returns it.
         */
        public final static Property FlowerDBid = new Property(2, Long.class, "flowerDBid", false, "FLOWER_DBID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then shared; each thread works on its own copy obtained from
     * forCurrentThread.
     */
    private Query<LevelDB> flowerDB_LevelsQuery;

    public LevelDBDao(DaoConfig config) {
        super(config);
    }
    
    public LevelDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FLOWER_DBID has no REFERENCES clause, so SQLite neither checks that the flower exists
        // nor removes its levels along with it.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SOLVED\" INTEGER NOT NULL ," + // 1: solved
                "\"FLOWER_DBID\" INTEGER);"); // 2: flowerDBid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LevelDB entity) {
        // Clearing first makes a null id or flower id, skipped below, bind NULL instead of the
        // previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Solved is bound as 1 or 0. Example: a new unsolved level of flower 4 fills the slots
        // with NULL, 0, 4.
        stmt.bindLong(2, entity.getSolved() ? 1L: 0L);
 
        Long flowerDBid = entity.getFlowerDBid();
        if (flowerDBid != null) {
            stmt.bindLong(3, flowerDBid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LevelDB entity) {
        // Must bind the same three slots as the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSolved() ? 1L: 0L);
 
        Long flowerDBid = entity.getFlowerDBid();
        if (flowerDBid != null) {
            stmt.bindLong(3, flowerDBid);
        }
    }

    @Override
    protected final void attachEntity(LevelDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LevelDB readEntity(Cursor cursor, int offset) {
        // The isNull check keeps a NULL FLOWER_DBID as null; getLong alone would read it as 0.
        LevelDB entity = new LevelDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // solved
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // flowerDBid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LevelDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSolved(cursor.getShort(offset + 1) != 0);
        entity.setFlowerDBid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LevelDB entity, long rowId) {
        // Copies the rowid SQLite assigned into the object, so later updates and getWords use the
        // real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LevelDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LevelDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "levels" to-many relationship of FlowerDB. */
    public List<LevelDB> _queryFlowerDB_Levels(Long flowerDBid) {
        // The lock keeps two threads from building the shared query at the same time; building
        // happens only on the first call.
        synchronized (this) {
            if (flowerDB_LevelsQuery == null) {
                QueryBuilder<LevelDB> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call sets the real flower id below.
                queryBuilder.where(Properties.FlowerDBid.eq(null));
                flowerDB_LevelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting its parameter cannot
        // change a query running on another thread.
        Query<LevelDB> query = flowerDB_LevelsQuery.forCurrentThread();
        query.setParameter(0, flowerDBid);
        // No ORDER BY is added, so the rows come back in whatever order SQLite returns them.
        return query.list();
    }

}
