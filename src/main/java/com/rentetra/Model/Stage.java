package com.rentetra.Model;

import java.util.ArrayList;

/**
 * One stage of stages.xml and its plants, in document order.
 */
public class Stage {
    public int stage;
    public String name;
    public int stageEnd;
    public int levelCount;
    private ArrayList<Plant> plants = new ArrayList<>();

    public ArrayList<Plant> getPlants() {
        return plants;
    }
}
