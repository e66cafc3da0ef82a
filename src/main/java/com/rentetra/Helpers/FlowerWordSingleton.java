/*
 * A lazily created single holder for the game's maps, stages, words and letters lists; they start
 * empty and other code fills and reads them directly, as GameHelper does with stages and letters.
 */
package com.rentetra.Helpers;

import android.content.Context;

import com.rentetra.Model.Letter;
import com.rentetra.Model.MainWord;
import com.rentetra.Model.Map;
import com.rentetra.Model.Stage;

import java.util.ArrayList;

public class FlowerWordSingleton {
    private static FlowerWordSingleton ourInstance;
    Context context;

    public ArrayList<Map> maps;
    public ArrayList<Stage> stages;
    public ArrayList<MainWord> words;
    public ArrayList<Letter> letters;

    /**
     * Only the first call's context is kept; later callers get the same object whatever context
     * they pass.
     */
    public static FlowerWordSingleton getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new FlowerWordSingleton(context);
        }
        return ourInstance;
    }

    private FlowerWordSingleton(Context _context) {
        this.context = _context;

        this.maps = new ArrayList<>();
        this.stages = new ArrayList<>();
        this.words = new ArrayList<>();
        this.letters = new ArrayList<>();
    }
}
