/*
 * Maps WordDB entities to rows of the WORD_DB table through greenDAO's AbstractDao. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets
 * all follow one five-column order: id, value, solved, lastRevealedLetter, levelDBid. Writes pass
 * through bindValues and reads through readEntity, and each attached entity receives the
 * DaoSession so it can resolve its relations. The deep methods join LEVEL_DB on LEVEL_DBID, so a
 * word and its LevelDB come back from one query; they dereference daoSession, which only the
 * two-argument constructor sets.
 */
package com.rentetra.Model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "WORD_DB".
*/
public class WordDBDao extends AbstractDao<WordDB, Long> {

    public static final String TABLENAME = "WORD_DB";

    /**
     * Properties of entity WordDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the column position in createTable and offset + 0 in readKey and
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        /**
         * SQLite has no boolean type, so this is stored as INTEGER 0 or 1.
         */
        public final static Property Solved = new Property(2, boolean.class, "solved", false, "SOLVED");
        public final static Property LastRevealedLetter = new Property(3, int.class, "lastRevealedLetter", false, "LAST_REVEALED_LETTER");
        public final static Property LevelDBid = new Property(4, Long.class, "levelDBid", false, "LEVEL_DBID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryLevelDB_Words and then reused, with only its parameter changed on each
     * call.
     */
    private Query<WordDB> levelDB_WordsQuery;

    public WordDBDao(DaoConfig config) {
        super(config);
    }
    
    public WordDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VALUE and LEVEL_DBID accept NULL, while SOLVED and LAST_REVEALED_LETTER are NOT NULL to
        // match the primitive fields that bindValues always binds; _id INTEGER PRIMARY KEY is
        // SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"WORD_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"SOLVED\" INTEGER NOT NULL ," + // 2: solved
                "\"LAST_REVEALED_LETTER\" INTEGER NOT NULL ," + // 3: lastRevealedLetter
                "\"LEVEL_DBID\" INTEGER);"); // 4: levelDBid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORD_DB\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WordDB entity) {
        // The statement is reused across entities, so clearing first makes a skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and on insert SQLite then assigns a new rowid for
        // the primary key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(3, entity.getSolved() ? 1L: 0L);
        stmt.bindLong(4, entity.getLastRevealedLetter());
 
        Long levelDBid = entity.getLevelDBid();
        if (levelDBid != null) {
            stmt.bindLong(5, levelDBid);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WordDB entity) {
        // Binds the same values as the DatabaseStatement overload, but on the platform
        // SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        stmt.bindLong(3, entity.getSolved() ? 1L: 0L);
        stmt.bindLong(4, entity.getLastRevealedLetter());
 
        Long levelDBid = entity.getLevelDBid();
        if (levelDBid != null) {
            stmt.bindLong(5, levelDBid);
        }
    }

    @Override
    protected final void attachEntity(WordDB entity) {
        super.attachEntity(entity);
        // After the base class has attached the entity, it receives the session so it can load its
        // LevelDB and related data later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work on joined rows, where the WordDB columns need not
        // start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WordDB readEntity(Cursor cursor, int offset) {
        // Index offset + n follows Properties ordinal n.
        WordDB entity = new WordDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.getShort(offset + 2) != 0, // solved
            cursor.getInt(offset + 3), // lastRevealedLetter
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // levelDBid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WordDB entity, int offset) {
        // Refills an existing instance in place, using the same column order as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSolved(cursor.getShort(offset + 2) != 0);
        entity.setLastRevealedLetter(cursor.getInt(offset + 3));
        entity.setLevelDBid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WordDB entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, so later updates and deletes address
        // the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WordDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WordDB entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "words" to-many relationship of LevelDB. */
    public List<WordDB> _queryLevelDB_Words(Long levelDBid) {
        // The lock only guards building the query once; forCurrentThread then gives each thread
        // its own copy, so setParameter on one thread cannot change another thread's query.
        synchronized (this) {
            if (levelDB_WordsQuery == null) {
                QueryBuilder<WordDB> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which is set on each call.
                queryBuilder.where(Properties.LevelDBid.eq(null));
                levelDB_WordsQuery = queryBuilder.build();
            }
        }
        Query<WordDB> query = levelDB_WordsQuery.forCurrentThread();
        query.setParameter(0, levelDBid);
        return query.list();
    }

    private String selectDeep;

    /**
     * Cached after the first call. The WORD_DB columns (alias T) come first and the LEVEL_DB
     * columns (alias T0) follow, the layout loadCurrentDeep expects. The trailing space lets
     * callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLevelDBDao().getAllColumns());
            builder.append(" FROM WORD_DB T");
            // LEFT JOIN keeps a word whose LEVEL_DBID is null or matches no level; the T0 columns
            // of that row are then NULL.
            builder.append(" LEFT JOIN LEVEL_DB T0 ON T.\"LEVEL_DBID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected WordDB loadCurrentDeep(Cursor cursor, boolean lock) {
        WordDB entity = loadCurrent(cursor, 0, lock);
        // The level columns start right after the word's own five columns, so the offset here is
        // 5.
        int offset = getAllColumns().length;

        LevelDB levelDB = loadCurrentOther(daoSession.getLevelDBDao(), cursor, offset);
        entity.setLevelDB(levelDB);

        return entity;    
    }

    public WordDB loadDeep(Long key) {
        // Exactly one key column is required, because a single key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument for the primary-key placeholder in the WHERE
        // clause.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this loads a single row without holding the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WordDB objects. */
    public List<WordDB> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<WordDB> list = new ArrayList<WordDB>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, which is why loadCurrentDeep gets lock false below.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure while reading a row still releases the scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when reading throws.
     */
    protected List<WordDB> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WordDB> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the select, so it must begin with "WHERE" and can use
        // the aliases T and T0. For example, "WHERE T.\"SOLVED\"=?" with "1" returns solved words
        // with their levels, and selectionArg fills the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
