/*
 * Holds one plant's stored progress as a database row and loads its levels lazily. getLevels asks
 * the session's LevelDBDao for the LevelDB rows whose flowerDBid equals this id. That works only
 * after a FlowerDBDao has attached a session by inserting or loading this object.
 */
package com.rentetra.Model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * A plant's progress: its levels from firstLevel to lastLevel and the one being played.
 */
@Entity
public class FlowerDB {
    @Id
    private Long id;
    private String name;
    private int firstLevel;
    private int lastLevel;
    private int currentLevel;
    private boolean solved;
    private int mID;

    /**
     * Filled only by getLevels; a LevelDB belongs here when its flowerDBid column holds this
     * flower's id.
     */
    @ToMany(referencedJoinProperty = "flowerDBid")
    private List<LevelDB> levels;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Used by FlowerDBDao.readEntity, which passes the values in column order with id first.
     */
    public FlowerDB(Long id, String name, int firstLevel, int lastLevel, int currentLevel,
            boolean solved, int mID) {
        this.id = id;
        this.name = name;
        this.firstLevel = firstLevel;
        this.lastLevel = lastLevel;
        this.currentLevel = currentLevel;
        this.solved = solved;
        this.mID = mID;
    }

    public FlowerDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFirstLevel() {
        return this.firstLevel;
    }

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public int getLastLevel() {
        return this.lastLevel;
    }

    public void setLastLevel(int lastLevel) {
        this.lastLevel = lastLevel;
    }

    public int getCurrentLevel() {
        return this.currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public boolean getSolved() {
        return this.solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public int getMID() {
        return this.mID;
    }

    public void setMID(int mID) {
        this.mID = mID;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<LevelDB> getLevels() {
        // Once the list is set it is kept, so LevelDB rows stored for this flower afterwards do
        // not appear in it.
        if (levels == null) {
            final DaoSession daoSession = this.daoSession;
            // A FlowerDB built with new and never inserted or loaded has no session, so it cannot
            // resolve its levels.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LevelDBDao targetDao = daoSession.getLevelDBDao();
            // The query runs outside the lock, so two threads may both query. The re-check below
            // stores only the first list, and every caller returns that one.
            List<LevelDB> levelsNew = targetDao._queryFlowerDB_Levels(id);
            synchronized (this) {
                if (levels == null) {
                    levels = levelsNew;
                }
            }
        }
        return levels;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set by FlowerDBDao.attachEntity whenever that DAO inserts or loads this object.
        this.daoSession = daoSession;
    }
}
