package com.rentetra.Model;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * One level of a flower; its words are its sub-words, then its main word.
 */
@Entity
public class LevelDB {
    @Id
    private Long id;
    private boolean solved;
    private Long flowerDBid;

    @ToOne(joinProperty = "flowerDBid")
    private FlowerDB flowerDB;

    @ToMany(referencedJoinProperty = "levelDBid")
    private List<WordDB> words;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public LevelDB(Long id, boolean solved, Long flowerDBid) {
        this.id = id;
        this.solved = solved;
        this.flowerDBid = flowerDBid;
    }

    public LevelDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getSolved() {
        return this.solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public Long getFlowerDBid() {
        return this.flowerDBid;
    }

    public void setFlowerDBid(Long flowerDBid) {
        this.flowerDBid = flowerDBid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setFlowerDB(FlowerDB flowerDB) {
        synchronized (this) {
            this.flowerDB = flowerDB;
            flowerDBid = flowerDB == null ? null : flowerDB.getId();
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<WordDB> getWords() {
        if (words == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WordDBDao targetDao = daoSession.getWordDBDao();
            List<WordDB> wordsNew = targetDao._queryLevelDB_Words(id);
            synchronized (this) {
                if (words == null) {
                    words = wordsNew;
                }
            }
        }
        return words;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
