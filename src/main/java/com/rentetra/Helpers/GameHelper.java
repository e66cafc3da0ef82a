/*
 * Turns player actions on the play screen into game updates. checkWord and revealLetter ask
 * WordsHelper what changed and show it through the fragments they are given. They may swap the
 * letter set through checkLetter, then call checkLevel. After a delay, checkLevel gives level
 * coins and tells the stored PlayActivity to animate. getPlant and getLetterImage look things up
 * in the FlowerWordSingleton lists.
 */
package com.rentetra.Helpers;

import android.content.Context;
import android.os.Handler;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Fragments.LettersFragment;
import com.rentetra.Fragments.WordsFragment;
import com.rentetra.Model.Letter;
import com.rentetra.Model.Plant;
import com.rentetra.Model.Stage;

import java.util.ArrayList;

public class GameHelper {
    private static GameHelper ourInstance;
    private Context context;
    private PlayActivity playActivity;

    public static GameHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GameHelper(context);
        }
        return ourInstance;
    }

    private GameHelper(Context context) {
        this.context = context;
    }

    /**
     * Must be set before any level is solved, because the delayed task in checkLevel calls it.
     */
    public void setPlayActivity(PlayActivity playActivity){
        this.playActivity = playActivity;
    }

    /**
     * Searches stages in list order and returns the first plant with that level, or null when none
     * matches.
     */
    public Plant getPlant(int levelIndex){
        for (Stage stage : FlowerWordSingleton.getInstance(this.context).stages){
            for(Plant plant : stage.getPlants()){
                if (plant.level == levelIndex){
                    return plant;
                }
            }
        }

        return null;
    }

    public boolean checkWord(String currentWord, WordsFragment wordsFragment, LettersFragment lettersFragment){
        int index = WordsHelper.getInstance(this.context).isWordCorrect(currentWord);
        // A result of -1 from isWordCorrect means the word is rejected and nothing changes;
        // otherwise the word is shown, then the letters and then the level are checked, in that
        // order.
        if(index == -1){
            return false;
        } else{
            wordsFragment.revealWord(index);
            checkLetter(index, lettersFragment);
            checkLevel();

            return true;
        }
    }

    private void checkLetter(int index, LettersFragment lettersFragment){
        String currentWord = WordsHelper.getInstance(this.context).getWord(index);
        int firstUnsolved = WordsHelper.getInstance(this.context).getFirstUnsolved(index);
        String nextWord = null;
        if(firstUnsolved != -1){ //If there are unsolved words the nextWord is the first unsolved
            nextWord = WordsHelper.getInstance(this.context).getWord(firstUnsolved);
        }

        if(nextWord != null){
            // The letters switch only when the next unsolved word is longer than the one just
            // solved and allWordsSolved(index) holds; with equal or shorter lengths the current
            // letters stay.
            if(nextWord.length() > currentWord.length()){
                if(WordsHelper.getInstance(this.context).allWordsSolved(index)){
                    lettersFragment.setLetters(nextWord);
                }
            }
        }
    }

    public boolean revealLetter(WordsFragment wordsFragment, LettersFragment lettersFragment){
        // Coins are taken before anything is revealed; when the balance is too low nothing is
        // revealed and false is returned.
        if(CoinsHelper.getInstance().revealFirstLetter()){
            //Reveal and set coins.
            ArrayList<Integer> revealLetterReturn = WordsHelper.getInstance(this.context).revealLetter();
            wordsFragment.revealLetter(revealLetterReturn.get(0), revealLetterReturn.get(1)); //[0 - wordsIndexToReveal, 1 - letterIndexToReveal]

            if(revealLetterReturn.size() == 3){ //It means that a new word has been revealed.
                checkLetter(revealLetterReturn.get(0), lettersFragment);
            }

            checkLevel();

            return true;
        } else{
            //Tell the user that there aren't enough coins.
            return false;
        }
    }

    private void checkLevel(){
        if(WordsHelper.getInstance(this.context).isLevelSolved()){
            // Worked out at solve time and captured as final for the delayed task.
            final boolean flowerSolved = WordsHelper.getInstance(this.context).isCurrentFlowerSolved();

            //Wait till all words and letters animations end.
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread such as the main thread; the task runs 1500 ms later.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Level coins are given only when the flower is not solved as well.
                    if(!flowerSolved){
                        CoinsHelper.getInstance().levelComplete();
                    }

                    playActivity.startAnimationForSolvedLevel(flowerSolved);
                }
            }, 1500);
        }
    }

    public String getLetterImage(String letter){
        for(Letter item : FlowerWordSingleton.getInstance(this.context).letters){
            // Exact, case-sensitive match; returns null when no letter has that name.
            if(item.name.equals(letter)){
                return  item.picture;
            }
        }

        return null;
    }
}
