package com.rentetra.Model;

import java.util.ArrayList;

/**
 * One level of Dictionary.xml: the main word and its sub-words in document order.
 */
public class MainWord {
    public int id;
    public String value;
    private ArrayList<Word> words = new ArrayList<>();

    public ArrayList<Word> getWords() {
        return words;
    }
}
