/*
 * Holds one word of a level as a database row: its text, whether it is solved, its last revealed
 * letter, and the id of the LevelDB it belongs to. LevelDB.getWords queries words by that id.
 */
package com.rentetra.Model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * One word of a level and how far the player got with it.
 */
@Entity
public class WordDB {
    @Id
    private Long id;
    private String value;
    private boolean solved;
    private int lastRevealedLetter;
    /**
     * Join column to LEVEL_DB; setLevelDB keeps it equal to the linked level's id.
     */
    private Long levelDBid;

    @ToOne(joinProperty = "levelDBid")
    private LevelDB levelDB;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public WordDB(Long id, String value, boolean solved, int lastRevealedLetter, Long levelDBid) {
        this.id = id;
        this.value = value;
        this.solved = solved;
        this.lastRevealedLetter = lastRevealedLetter;
        this.levelDBid = levelDBid;
    }

    public WordDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSolved() {
        return this.solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public int getLastRevealedLetter() {
        return this.lastRevealedLetter;
    }

    public void setLastRevealedLetter(int lastRevealedLetter) {
        this.lastRevealedLetter = lastRevealedLetter;
    }

    public Long getLevelDBid() {
        return this.levelDBid;
    }

    public void setLevelDBid(Long levelDBid) {
        this.levelDBid = levelDBid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLevelDB(LevelDB levelDB) {
        // The lock makes the linked level and its id change together, so a reader that takes the
        // same lock never sees one updated without the other.
        synchronized (this) {
            this.levelDB = levelDB;
            // A null level, or a level not yet saved and so without an id, leaves levelDBid null,
            // and the word then belongs to no level.
            levelDBid = levelDB == null ? null : levelDB.getId();
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set when a DAO attaches this object; the field is transient, so serialization skips it.
        this.daoSession = daoSession;
    }
}
