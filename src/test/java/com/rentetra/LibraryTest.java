/*
 * Calls PreferencesManager, SoundManager and the word DAO directly after a normal launch. It
 * checks typed preference round trips, replacing string lists, sound pool play states and deep
 * word queries against the installed word data.
 */
package com.rentetra;

import android.media.SoundPool;

import com.rentetra.Activities.MainActivity;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.DaoSession;
import com.rentetra.Model.WordDB;
import com.rentetra.Model.WordDBDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calls that the game's helpers offer to their callers, on the running game.
 */
public class LibraryTest extends GameTest {

    @Test
    public void preferences() {
        MainActivity main = launch().get();
        PreferencesManager preferences = PreferencesManager.getInstance(main);
        // Each value is read back with a default that differs from it, so a missed write would
        // show.
        preferences.setIntValue("int", 7);
        preferences.setLongValue("long", 8L);
        preferences.setFloatValue("float", 0.5f);
        preferences.setStringValue("string", "rose");
        assertEquals(7, preferences.getIntValue("int", 0));
        assertEquals(8L, preferences.getLongValue("long", 0));
        assertEquals(0.5f, preferences.getFloatValue("float", 0), 0);
        assertEquals("rose", preferences.getStringValue("string", null));
        // Launching has written IS_FIRST_START, so the key exists.
        assertTrue(preferences.isContain(PreferencesManager.IS_FIRST_START));
        assertFalse(preferences.isContain("missing"));

        preferences.setStringList("list", new ArrayList<>(Arrays.asList("a", "b", "c")));
        // Writing a shorter list over a longer one must replace it whole: no third item remains,
        // and no extra key such as "list2" appears.
        preferences.setStringList("list", new ArrayList<>(Arrays.asList("x", "y")));
        assertEquals(Arrays.asList("x", "y"), preferences.getStringList("list"));
        assertFalse(preferences.isContain("list2"));
        preferences.setStringList("list", new ArrayList<>(Arrays.asList("p", "q")));
        assertEquals(Arrays.asList("p", "q"), preferences.getStringList("list"));
        // An unknown key gives an empty list rather than null.
        assertEquals(new ArrayList<String>(), preferences.getStringList("none"));
    }

    @Test
    public void soundEffects() throws Exception {
        MainActivity main = launch().get();
        SoundManager sounds = SoundManager.getInstance(main);
        ShadowSoundPool pool = shadowOf(GameTest.<SoundPool>field(sounds, "mSoundPool"));

        // Music is not loaded into the sound pool, so looping it fails. A pool sound loops with
        // -1, which SoundPool treats as forever.
        assertFalse(sounds.playSoundsWithLoop(R.raw.music));
        assertTrue(sounds.playSoundsWithLoop(R.raw.coins));
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.coins).get(0).loop);
        assertTrue(sounds.pauseSounds(R.raw.coins));
        assertTrue(sounds.resumeSounds(R.raw.coins));
        assertTrue(sounds.stopSounds(R.raw.coins));

        // With sound off, playSounds still returns true but the pool plays nothing.
        sounds.setSoundState(false);
        pool.clearPlayed();
        assertTrue(sounds.playSounds(R.raw.click));
        assertFalse(pool.wasResourcePlayed(R.raw.click));
        sounds.setSoundState(true);
        assertTrue(sounds.playSounds(R.raw.click));
        assertTrue(pool.wasResourcePlayed(R.raw.click));

        // After release, neither the pool sounds nor the background music count as loaded.
        sounds.releaseSoundManager();
        assertFalse(sounds.isSoundLoaded(R.raw.click));
        assertFalse(sounds.isBackgroundMusicLoaded(R.raw.music));
    }

    @Test
    public void wordDeepQueries() throws Exception {
        MainActivity main = launch().get();
        // The DAO is reached through the helper's private daoSession field.
        WordDBDao dao = GameTest.<DaoSession>field(WordsHelper.getInstance(main), "daoSession").getWordDBDao();

        // queryDeep takes a WHERE clause on the table alias T. "tea" appears once in the data.
        List<WordDB> tea = dao.queryDeep("WHERE T.\"VALUE\" = ?", "tea");
        assertEquals(1, tea.size());
        WordDB word = dao.loadDeep(tea.get(0).getId());
        assertEquals("tea", word.getValue());
        assertEquals(tea.get(0).getLevelDBid(), word.getLevelDBid());
        // The words of tea's level come back in the order tea, eat, seat.
        List<WordDB> level = dao._queryLevelDB_Words(word.getLevelDBid());
        assertEquals(Arrays.asList("tea", "eat", "seat"), Arrays.asList(level.get(0).getValue(), level.get(1).getValue(), level.get(2).getValue()));
        // An id with no row gives null.
        assertNull(dao.loadDeep(-1L));
    }
}
