/*
 * Maps FlowerDB objects to rows of the FLOWER_DB table. Properties fixes each field's column and
 * position, and createTable and dropTable manage the table. The bindValues pair writes an object
 * into a statement, and the readEntity pair builds or refills an object from a cursor row.
 * Property ordinal n is read at cursor column offset + n and bound at statement slot n + 1. After
 * an insert or load, attachEntity hands the object this DAO's session so its levels can load.
 */
package com.rentetra.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FLOWER_DB".
*/
public class FlowerDBDao extends AbstractDao<FlowerDB, Long> {

    public static final String TABLENAME = "FLOWER_DB";

    /**
     * Properties of entity FlowerDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FirstLevel = new Property(2, int.class, "firstLevel", false, "FIRST_LEVEL");
        public final static Property LastLevel = new Property(3, int.class, "lastLevel", false, "LAST_LEVEL");
        public final static Property CurrentLevel = new Property(4, int.class, "currentLevel", false, "CURRENT_LEVEL");
        public final static Property Solved = new Property(5, boolean.class, "solved", false, "SOLVED");
        public final static Property MID = new Property(6, int.class, "mID", false, "M_ID");
    }

    /**
     * Stays null when the DAO is built with the one-argument constructor, so entities attached
     * then get no session.
     */
    private DaoSession daoSession;


    public FlowerDBDao(DaoConfig config) {
        super(config);
    }
    
    public FlowerDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns the next rowid when an insert leaves
        // it NULL. NAME is the only other column that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOWER_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FIRST_LEVEL\" INTEGER NOT NULL ," + // 2: firstLevel
                "\"LAST_LEVEL\" INTEGER NOT NULL ," + // 3: lastLevel
                "\"CURRENT_LEVEL\" INTEGER NOT NULL ," + // 4: currentLevel
                "\"SOLVED\" INTEGER NOT NULL ," + // 5: solved
                "\"M_ID\" INTEGER NOT NULL );"); // 6: mID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOWER_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FlowerDB entity) {
        // The null checks below skip binding. Clearing first makes a skipped slot bind NULL
        // instead of reusing the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite picks the key and updateKeyAfterInsert
            // writes it back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getFirstLevel());
        stmt.bindLong(4, entity.getLastLevel());
        stmt.bindLong(5, entity.getCurrentLevel());
        // The boolean is stored as 1 or 0. Example: id null, name "rose", levels 1 to 5 with 3
        // current, unsolved, mID 2 fills slots 1 to 7 with NULL, "rose", 1, 5, 3, 0, 2.
        stmt.bindLong(6, entity.getSolved() ? 1L: 0L);
        stmt.bindLong(7, entity.getMID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FlowerDB entity) {
        // Must stay identical to the overload above, so both statement types write the same values
        // to the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getFirstLevel());
        stmt.bindLong(4, entity.getLastLevel());
        stmt.bindLong(5, entity.getCurrentLevel());
        stmt.bindLong(6, entity.getSolved() ? 1L: 0L);
        stmt.bindLong(7, entity.getMID());
    }

    @Override
    protected final void attachEntity(FlowerDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, and the other six columns follow it; with
        // offset 3, columns 3 through 9 are read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FlowerDB readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties order. A NULL id or name stays null, and solved is true
        // for any non-zero value.
        FlowerDB entity = new FlowerDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // firstLevel
            cursor.getInt(offset + 3), // lastLevel
            cursor.getInt(offset + 4), // currentLevel
            cursor.getShort(offset + 5) != 0, // solved
            cursor.getInt(offset + 6) // mID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FlowerDB entity, int offset) {
        // Refills an existing object in place, using the same column rules as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstLevel(cursor.getInt(offset + 2));
        entity.setLastLevel(cursor.getInt(offset + 3));
        entity.setCurrentLevel(cursor.getInt(offset + 4));
        entity.setSolved(cursor.getShort(offset + 5) != 0);
        entity.setMID(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FlowerDB entity, long rowId) {
        // rowId is the key SQLite stored, so after an insert the object and its row carry the same
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FlowerDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FlowerDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
