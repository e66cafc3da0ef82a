package com.rentetra.Model;

/**
 * A sub-word of a level.
 */
public class Word {
    public String value;
}
