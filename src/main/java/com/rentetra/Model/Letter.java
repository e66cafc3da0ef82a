package com.rentetra.Model;

/**
 * A letter of letters.xml and the drawable name of its tile.
 */
public class Letter {
    public String name;
    public String picture;
}
