/*
 * Checks the game's core rules against the bundled data. Each test opens the play screen through
 * openRose. It then either reads the FlowerWordSingleton, GameHelper and WordsHelper singletons,
 * or drives the screen and inspects the DrawLetters view's private letters field and rowLetters.
 */
package com.rentetra;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.CustomComponents.DrawLetters;
import com.rentetra.Helpers.FlowerWordSingleton;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.MainWord;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the game rests on: the parsed data, letter swaps, when the letter row moves on, and
 * reveals that finish a word.
 */
public class RulesTest extends GameTest {

    @Test
    public void parsedData() {
        PlayActivity play = openRose();
        FlowerWordSingleton data = FlowerWordSingleton.getInstance(play);
        assertEquals(1, data.maps.size());
        assertEquals("map_garden", data.maps.get(0).background);
        assertEquals(10, data.maps.get(0).getFlowers().get(1).level);
        assertEquals(2, data.stages.get(0).getPlants().size());
        assertEquals(11, data.letters.size());
        MainWord last = data.words.get(9);
        assertEquals("pale", last.value);
        assertEquals("pal", last.getWords().get(1).value);

        assertEquals("Tulip", GameHelper.getInstance(play).getPlant(10).name);
        // A plant is found only at a level that has one, so level 10 gives Tulip and level 6 gives
        // null.
        assertNull(GameHelper.getInstance(play).getPlant(6));
        assertEquals("t", GameHelper.getInstance(play).getLetterImage("t"));
        // Letter image lookup is case-sensitive.
        assertNull(GameHelper.getInstance(play).getLetterImage("T"));

        WordsHelper words = WordsHelper.getInstance(play);
        assertEquals(5, words.getCurrentFlower().getLevels().size());
        // getLastLevel() is 4 here (4 + 5 = 9), which is the fifth of five levels counted from 0.
        assertEquals(9, words.getCurrentFlower().getLastLevel() + 5);
    }

    @Test
    public void letterSwaps() throws Exception {
        PlayActivity play = openRose();
        DrawLetters row = play.findViewById(R.id.draw_letters);
        String before = field(row, "letters");

        tapLetter(row, 0);
        tapLetter(row, 0);
        // Tapping the same letter twice cancels the selection.
        assertEquals(before, field(row, "letters"));
        tapLetter(row, 2);
        String swapped = field(row, "letters");
        // A tap on a second letter swaps the two, so "abc" tapped at 0 then 2 becomes "cba".
        assertEquals("" + before.charAt(2) + before.charAt(1) + before.charAt(0), swapped);

        tapLetter(row, 0);
        // Submitting drops the selection made at index 0, so the next two taps swap only indexes 1
        // and 2.
        play.findViewById(R.id.button_submit).performClick();
        tapLetter(row, 1);
        tapLetter(row, 2);
        assertEquals("" + swapped.charAt(0) + swapped.charAt(2) + swapped.charAt(1), field(row, "letters"));
    }

    @Test
    public void rowMovesOnOnlyAfterEveryShorterWord() throws Exception {
        PlayActivity play = openRose();
        submit(play, "eat");
        // After "eat" the row still holds three letters, and after "tea" it holds four, so the row
        // moves on only once the three-letter words are done.
        assertEquals("aet", rowLetters(play));
        submit(play, "tea");
        assertEquals("aest", rowLetters(play));
    }

    @Test
    public void revealThatFinishesWordsMovesTheRowAndTheLevel() throws Exception {
        PlayActivity play = openRose();
        play.findViewById(R.id.imgPlus).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        idle(100);
        for (int i = 0; i < 6; i++) {
            // Six reveals after watching the video finish the second word, and the row moves to
            // four letters just as if the word had been submitted.
            play.findViewById(R.id.btnRevealLetter).performClick();
        }
        assertTrue(WordsHelper.getInstance(play).getCurrentLevelForFlower().getWords().get(1).getSolved());
        assertEquals("aest", rowLetters(play));

        submit(play, "seat");
        // Submitting "seat" finishes the level and moves the current level to 1.
        assertEquals(1, WordsHelper.getInstance(play).getCurrentFlower().getCurrentLevel());
    }
}
