package com.rentetra.Model;

/**
 * A plant of stages.xml. Its name keys the progress database, level is one past its last level,
 * and picture and background name drawables.
 */
public class Plant {
    public int id;
    public int level;
    public String name;
    public String picture;
    public String background;
    public String text;
}
