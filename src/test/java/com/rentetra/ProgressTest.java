/*
 * Checks that coin settings, coin totals and word progress outlast a process restart. Each test
 * drives the play screen from openRose, calls restartProcess, then reads the state back through
 * the CoinsHelper and WordsHelper singletons and the screen's tiles.
 */
package com.rentetra;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.WordDB;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What survives a restart: coins and remote config, and progress.
 */
public class ProgressTest extends GameTest {

    @Test
    public void coinsComeFromConfigAndAreKept() throws Exception {
        PlayActivity play = openRose();
        CoinsHelper coins = CoinsHelper.getInstance();
        // These values come from the configuration, and a reveal is stored as a negative amount.
        assertEquals(50, coins.getRewardVideo());
        assertEquals(-20, coins.getRevealFirstLetter());
        assertEquals(100, coins.getAttraction());

        play.findViewById(R.id.imgPlus).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        // The wait lets the rewarded video's posted reward and close callbacks run before the
        // counter is read.
        idle(100);
        assertEquals(1, (int) field(coins, "levelRewardVideo"));
        solveLevel(play);
        assertEquals(160, coins.getTotal());
        // Solving the level moves the pending video count from levelRewardVideo to
        // attractionRewardVideo.
        assertEquals(0, (int) field(coins, "levelRewardVideo"));
        assertEquals(1, (int) field(coins, "attractionRewardVideo"));

        restartProcess();
        launch();
        // The total and numOfLevel are read back only after the restart, so both must have been
        // saved.
        assertEquals(160, CoinsHelper.getInstance().getTotal());
        assertEquals(1, (int) field(CoinsHelper.getInstance(), "numOfLevel"));
    }

    @Test
    public void progressSurvivesRestart() throws Exception {
        PlayActivity play = openRose();
        solveLevel(play);
        submit(play, "ten");
        play.findViewById(R.id.btnRevealLetter).performClick();

        restartProcess();
        PlayActivity again = openRose();
        assertEquals(1, WordsHelper.getInstance(again).getCurrentFlower().getCurrentLevel());
        List<WordDB> words = WordsHelper.getInstance(again).getCurrentLevelForFlower().getWords();
        assertTrue(words.get(0).getSolved());
        // One reveal leaves index 0 as the last revealed letter of the second word.
        assertEquals(0, words.get(1).getLastRevealedLetter());
        assertTrue(tile(again, 0, 2).isFlipped());
        assertTrue(tile(again, 1, 0).isFlipped());
        assertFalse(tile(again, 1, 1).isFlipped());
        assertEquals("ent", rowLetters(again));
    }
}
