/*
 * Stores and advances word-puzzle progress in a greenDAO database of flowers, their levels and
 * each level's words. setData seeds the database from the stages and words of FlowerWordSingleton.
 * setCurrentFlower then selects the flower that every level and word method reaches through
 * getCurrentLevelForFlower, so it must be called first. The word methods mark words solved or
 * reveal letters and write each change back with daoSession.update, while isLevelSolved moves the
 * flower to its next level or marks it solved. One lazily created instance holds a single session
 * on the writable database.
 */
package com.rentetra.Helpers;

import android.content.Context;

import com.rentetra.Model.DaoMaster;
import com.rentetra.Model.DaoSession;
import com.rentetra.Model.FlowerDB;
import com.rentetra.Model.FlowerDBDao;
import com.rentetra.Model.LevelDB;
import com.rentetra.Model.MainWord;
import com.rentetra.Model.Plant;
import com.rentetra.Model.WordDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class WordsHelper {

    private Context context;

    private static WordsHelper instance;

    private DaoSession daoSession;

    private FlowerDB currentFlower;

    private WordsHelper(Context ctx) {
        context = ctx;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "flowerwords-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static WordsHelper getInstance(Context ctx) {
        if(instance == null)
            instance = new WordsHelper(ctx);
        return instance;
    }

    /**
     * Inserts rows without checking for existing ones, so each call adds another full set of
     * flowers, levels and words.
     */
    public void setData() {
        for(int j = 0; j < FlowerWordSingleton.getInstance(context).stages.size(); j++) {
            for(int i = 0; i < FlowerWordSingleton.getInstance(context).stages.get(j).getPlants().size(); i++) {
                Plant plant = FlowerWordSingleton.getInstance(context).stages.get(j).getPlants().get(i);
                FlowerDB flower = new FlowerDB();
                flower.setName(plant.name);
                flower.setLastLevel(plant.level - 1);
                // Stage j gives j + 5 levels ending one below plant.level: plant.level 10 in stage
                // 0 gives levels 5 to 9, and plant.level 20 in stage 1 gives levels 14 to 19.
                flower.setFirstLevel(plant.level - j -5);
                flower.setCurrentLevel(flower.getFirstLevel());
                flower.setSolved(false);
                flower.setMID(plant.id);
                // Inserted before its levels so it has a key when they are linked to it.
                daoSession.insert(flower);

                for(int k = flower.getFirstLevel(); k <= flower.getLastLevel(); k++) {
                    LevelDB level = new LevelDB();
                    level.setFlowerDB(flower);
                    level.setSolved(false);
                    // Levels are added in k order, so list position equals currentLevel -
                    // firstLevel, as getCurrentLevelForFlower expects. The list is first loaded
                    // here, before this level's row exists, so the row is not listed twice.
                    flower.getLevels().add(level);
                    daoSession.insert(level);

                    // Level k takes the k-th main word: its sub-words come first, then the main
                    // word itself last.
                    MainWord word = FlowerWordSingleton.getInstance(context).words.get(k);
                    for(int m = 0; m < word.getWords().size(); m++){
                        WordDB wordDB = new WordDB();
                        wordDB.setValue(word.getWords().get(m).value);
                        wordDB.setLastRevealedLetter(-1);
                        wordDB.setSolved(false);
                        wordDB.setLevelDB(level);
                        level.getWords().add(wordDB);
                        daoSession.insert(wordDB);

                    }

                    WordDB wordDB = new WordDB();
                    wordDB.setValue(word.value);
                    wordDB.setLastRevealedLetter(-1);
                    wordDB.setSolved(false);
                    wordDB.setLevelDB(level);
                    level.getWords().add(wordDB);
                    daoSession.insert(wordDB);

                    daoSession.update(level);

                }

                daoSession.update(flower);
            }

        }

    }

    public boolean isFlowerSolved(String plantName){

        // getFlower throws when no flower has this name.
        FlowerDB flower = getFlower(plantName);
        return flower.getSolved();
    }

    public void setCurrentFlower(String currentFlower) {
        this.currentFlower = getFlower(currentFlower);
    }

    public FlowerDB getCurrentFlower() {
        return currentFlower;
    }


    public String getWord(int index) {
        String word = null;
        List<WordDB> words = getCurrentLevelForFlower().getWords();
        // Returns null when index is at or past the end of the word list.
        if(words.size() > index) {
            word = words.get(index).getValue();
        }

        return word;
    }

    public int getFirstWord() {
        List<WordDB> words = getCurrentLevelForFlower().getWords();
        for(int i = 0; i< words.size(); i++){
            if(!words.get(i).getSolved())
                return i;
        }

        // -1 means every word of the current level is solved.
        return -1;
    }

    public LevelDB getCurrentLevelForFlower(){

        // The list index is the level offset from the first level: currentLevel 7 with firstLevel
        // 5 reads element 2.
        return currentFlower.getLevels().get(currentFlower.getCurrentLevel()-currentFlower.getFirstLevel());
    }

    private FlowerDB getFlower(String plantName){

        QueryBuilder<FlowerDB> queryBuilder = daoSession.getFlowerDBDao().queryBuilder();
        queryBuilder.where(FlowerDBDao.Properties.Name.eq(plantName));
        // Throws IndexOutOfBoundsException when no flower has this name; when several do, the
        // first row returned is used.
        return queryBuilder.list().get(0);

    }

    /**
     *
     * @param value Reclac koji se sastoji od sastavljenih slova
     * @return Ako je vratio broj, to je indks reclo koji treba da se otkrije, ako je -1 onda nista
     */
    int isWordCorrect(String value){
        List<WordDB> words = getCurrentLevelForFlower().getWords();
        for(int i = 0; i < words.size(); i++) {
            // Only an unsolved word can match, so guessing an already solved word returns -1; with
            // repeated values the first unsolved copy is taken.
            if(!words.get(i).getSolved() && words.get(i).getValue().equals(value)) {
                words.get(i).setSolved(true);
                daoSession.update(words.get(i));
                return i;
            }
        }

        return -1;
    }

    boolean isLevelSolved() {

        LevelDB levelDB = getCurrentLevelForFlower();
        boolean solved = true;
        // A level with no words counts as solved.
        for(WordDB wordDB : levelDB.getWords()) {
            if(!wordDB.getSolved()) {
                solved = false;
                break;
            }
        }
        if(solved) {
            levelDB.setSolved(true);
            daoSession.update(levelDB);
            // With lastLevel 9, solving level 9 marks the flower solved; solving level 8 moves
            // currentLevel to 9.
            if(currentFlower.getCurrentLevel() == currentFlower.getLastLevel()) {
                currentFlower.setSolved(true);
            }
            else {
                currentFlower.setCurrentLevel(currentFlower.getCurrentLevel()+1);
            }

            daoSession.update(currentFlower);
        }
        return solved;
    }

    boolean isCurrentFlowerSolved(){
       return currentFlower.getSolved();
    }

    /**
     * Otkriva sledece slovo u prvoj nereseoj reci; ako je to poslednje slovo, rec postaje resena
     * @return [0] indeks reci, [1] indeks otkrivenog slova, [2] = 1 ako je rec time resena;
     * prazna lista ako su sve reci resene
     */
    ArrayList<Integer> revealLetter() {
        ArrayList<Integer> indexesOfLetter = new ArrayList<>();

        List<WordDB> words = getCurrentLevelForFlower().getWords();
        for(int i = 0; i < words.size(); i++) {
            if(!words.get(i).getSolved()) {
                indexesOfLetter.add(i);
                // For a word of length 4, successive calls reveal letters 0, 1, 2 and 3; the
                // fourth call also marks the word solved and adds the trailing 1.
                int letterIndex = words.get(i).getLastRevealedLetter() + 1;
                indexesOfLetter.add(letterIndex);
                words.get(i).setLastRevealedLetter(letterIndex);
                if(letterIndex == words.get(i).getValue().length()-1) {
                    words.get(i).setSolved(true);
                    indexesOfLetter.add(1);
                }
                daoSession.update(words.get(i));
                break;
            }
        }

        return indexesOfLetter;
    }

    boolean allWordsSolved(int size){
        List<WordDB> words = getCurrentLevelForFlower().getWords();
        // Checks only the first size words; a size larger than the list throws.
        for(int i = 0; i < size; i++) {
            if(!words.get(i).getSolved())
                return false;
        }
        return true;
    }

    int getFirstUnsolved(int index){
        List<WordDB> words = getCurrentLevelForFlower().getWords();
        // The search starts after index, so passing -1 scans from the first word.
        for(int i = index + 1; i < words.size(); i++) {
            if(!words.get(i).getSolved())
                return i;
        }
        return -1;
    }
}
