package com.rentetra.Model;

/**
 * A flower tile of a map: its drawable name and the level of the plant it opens.
 */
public class Flower {
    public int level;
    public String name;
}
