package com.rentetra.Model;

import java.util.ArrayList;

/**
 * One map of maps.xml: its stage, its background drawable and the flower tiles on it.
 */
public class Map {
    public int stage;
    public String background;
    private ArrayList<Flower> flowers = new ArrayList<>();

    public ArrayList<Flower> getFlowers() {
        return flowers;
    }
}
