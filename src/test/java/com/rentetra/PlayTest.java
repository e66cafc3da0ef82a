/*
 * Opens Rose from a fresh launch and plays its screen. Each test starts at 100 coins and Rose's
 * first level: words tea, eat, seat with row letters a, e, t. Results are read through views,
 * private fields via GameTest.field, sound pool and toast shadows, and the next started intent.
 * Several tests chain screens: finishing every level leads to FlowerActivity and back to the map,
 * and settings survive restartProcess.
 */
package com.rentetra;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.rentetra.Activities.FlowerActivity;
import com.rentetra.Activities.MainActivity;
import com.rentetra.Activities.PlayActivity;
import com.rentetra.Dialogs.SettingsDialog;
import com.rentetra.Dialogs.WatchVideoDialog;
import com.rentetra.Fragments.HeaderFragment;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.FlowerDB;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A flower's screen, from the launcher: words, levels, reveals, shuffle, sharing, videos,
 * settings and leaving.
 */
public class PlayTest extends GameTest {

    private static String text(PlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    /**
     * The progress bar is a ClipDrawable, whose level runs from 0 (empty) to 10000 (full).
     */
    private static int progressLevel(PlayActivity play) {
        return ((ClipDrawable) ((ImageView) play.findViewById(R.id.progress_bar)).getDrawable()).getLevel();
    }

    @Test
    public void openFlowerShowsItsCurrentLevel() throws Exception {
        PlayActivity play = openRose();

        assertEquals("Rose", text(play, R.id.plant_name));
        assertEquals("100", text(play, R.id.txtCoins));
        // A reveal costs 20 coins, shown as a negative number.
        assertEquals("-20", text(play, R.id.txtReveal));
        assertEquals(0, progressLevel(play));
        assertEquals(java.util.Arrays.asList("tea", "eat", "seat"), levelWords(play));
        ViewGroup grid = (ViewGroup) ((ViewGroup) play.findViewById(R.id.wordsView)).getChildAt(0);
        // One grid row per word, so three rows for three words.
        assertEquals(3, grid.getChildCount());
        assertFalse(tile(play, 0, 0).isFlipped());
        // The row starts with the letters of the shortest word; sorted, they read "aet".
        assertEquals("aet", rowLetters(play));
    }

    @Test
    public void makeWord() throws Exception {
        PlayActivity play = openRose();
        // This first call clears earlier plays, so the next check sees only this submit.
        played(R.raw.word_correct);

        submit(play, "tea");
        assertTrue(played(R.raw.word_correct));
        // tea is row 0, so its last tile turns over while eat's row stays hidden.
        assertTrue(tile(play, 0, 2).isFlipped());
        assertFalse(tile(play, 1, 0).isFlipped());
        assertEquals("aet", rowLetters(play));

        // A repeat submit plays the error sound and shows a toast instead.
        submit(play, "tea");
        assertTrue(played(R.raw.error));
        assertEquals(play.getString(R.string.wordIsFounded), ShadowToast.getTextOfLatestToast());

        submit(play, "eat");
        assertTrue(tile(play, 1, 0).isFlipped());
        // Solving eat adds s to the row, which "seat" needs.
        assertEquals("aest", rowLetters(play));
    }

    @Test
    public void finishLevel() throws Exception {
        PlayActivity play = openRose();

        // Three words solved: 100 + 10 = 110 coins. The flower moves to level 1 (ten, net, tone)
        // with a fresh row "ent" and a bar near 2000. The tolerance of 100 covers the bar's
        // animation.
        solveLevel(play);
        idle(1000);

        assertEquals(110, CoinsHelper.getInstance().getTotal());
        assertEquals("110", text(play, R.id.txtCoins));
        assertEquals(1, WordsHelper.getInstance(play).getCurrentFlower().getCurrentLevel());
        assertEquals(java.util.Arrays.asList("ten", "net", "tone"), levelWords(play));
        assertFalse(tile(play, 0, 0).isFlipped());
        assertEquals("ent", rowLetters(play));
        assertEquals(2000, progressLevel(play), 100);

        HeaderFragment header = (HeaderFragment) play.getSupportFragmentManager().findFragmentById(R.id.fragmentHeader);
        // Passing 10 gives about 1000, so the level is the percent times 100.
        header.setUpProgressBar(10);
        idle(1000);
        assertEquals(1000, progressLevel(play), 100);
    }

    @Test
    public void finishFlower() throws Exception {
        ActivityController<MainActivity> main = launch();
        PlayActivity play = openFlower(main.get(), 0, PlayActivity.class).get();
        FlowerDB rose = WordsHelper.getInstance(play).getCurrentFlower();
        // One solveLevel per level from first to last; each call finishes the level that is
        // current.
        for (int level = rose.getFirstLevel(); level <= rose.getLastLevel(); level++) {
            solveLevel(play);
        }
        assertTrue(rose.getSolved());
        // After all levels: 140 coins and a full bar.
        assertEquals(140, CoinsHelper.getInstance().getTotal());
        idle(500);
        assertEquals(10000, progressLevel(play), 100);

        FlowerActivity flower = next(play, FlowerActivity.class).get();
        assertEquals("100", ((TextView) flower.findViewById(R.id.txtWin)).getText().toString());
        assertTrue(((TextView) flower.findViewById(R.id.txt)).getText().toString().startsWith("The rose"));
        // Collecting adds the 100 shown win coins (140 to 240). It then starts MainActivity with
        // CLEAR_TOP.
        flower.findViewById(R.id.imgCollect).performClick();
        assertEquals(240, CoinsHelper.getInstance().getTotal());
        Intent map = shadowOf(flower).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The map gets the intent and resumes. Tapping the solved Rose now opens FlowerActivity
        // with the win coins hidden, and collecting adds nothing.
        main.newIntent(map);
        main.pause().resume();
        FlowerActivity solved = openFlower(main.get(), 0, FlowerActivity.class).get();
        assertEquals(android.view.View.INVISIBLE, solved.findViewById(R.id.layoutWinCoins).getVisibility());
        solved.findViewById(R.id.imgCollect).performClick();
        assertEquals(240, CoinsHelper.getInstance().getTotal());
    }

    @Test
    public void revealLetterForCoins() throws Exception {
        PlayActivity play = openRose();
        // Five reveals at 20 coins spend all 100. Reveals go word by word: three fill tea, and two
        // turn eat's letters 0 and 1, so its last revealed letter is 1.
        for (int i = 0; i < 5; i++) {
            play.findViewById(R.id.btnRevealLetter).performClick();
        }
        assertEquals(0, CoinsHelper.getInstance().getTotal());
        assertTrue(tile(play, 0, 2).isFlipped());
        assertTrue(tile(play, 1, 1).isFlipped());
        assertFalse(tile(play, 1, 2).isFlipped());
        assertEquals(1, WordsHelper.getInstance(play).getCurrentLevelForFlower().getWords().get(1).getLastRevealedLetter());

        // At 0 coins a sixth reveal offers a video instead and charges nothing.
        play.findViewById(R.id.btnRevealLetter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WatchVideoDialog);
        assertEquals(0, CoinsHelper.getInstance().getTotal());

        ShadowDialog.getLatestDialog().dismiss();
        // With no video source, reveal shows an unavailable toast and turns no tile.
        noVideo();
        play.findViewById(R.id.btnRevealLetter).performClick();
        assertEquals(play.getString(R.string.optionUnavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(tile(play, 1, 2).isFlipped());
    }

    private void noVideo() {
        // Replaces the helper's rewarded video with a new instance and clears the Unity flag, so
        // no video can be shown.
        AdsHelper.getInstance().rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(null);
        AdsHelper.getInstance().hasUnityRewardVideo = false;
    }

    @Test
    public void shuffleLetters() throws Exception {
        PlayActivity play = openRose();
        // Shuffling plays its sound and only reorders the row, so the sorted letters stay "aet".
        play.findViewById(R.id.imgShuffle).performClick();
        assertTrue(played(R.raw.shuffle));
        assertEquals("aet", rowLetters(play));
    }

    @Test
    public void shareScreenshot() throws Exception {
        PlayActivity play = openRose();
        play.findViewById(R.id.imgShare).performClick();
        Intent chooser = null;
        // The chooser comes only after real time passes. Each round sleeps 50 ms, runs 10 ms of
        // looper time and checks again, up to 100 rounds.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            idle(10);
            chooser = shadowOf(play).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot goes out as a file provider URI, and the cached PNG has content.
        assertEquals("content://com.example.fileprovider/images/image.png", image.toString());
        assertTrue(new File(play.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void watchVideoForCoins() throws Exception {
        PlayActivity play = openRose();
        play.findViewById(R.id.imgPlus).performClick();
        WatchVideoDialog dialog = (WatchVideoDialog) ShadowDialog.getLatestDialog();
        // The dialog offers 50 coins. Watching adds them (100 to 150) and plays the coins sound.
        assertEquals("FOR 50", ((TextView) dialog.findViewById(R.id.watch_video_txt2)).getText().toString());
        played(R.raw.coins);
        dialog.findViewById(R.id.btnWatch).performClick();
        idle(100);
        assertEquals(150, CoinsHelper.getInstance().getTotal());
        assertTrue(played(R.raw.coins));

        // With no video, watching shows the unavailable toast and the balance stays at 150.
        noVideo();
        play.findViewById(R.id.imgPlus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        assertEquals(play.getString(R.string.optionUnavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(150, CoinsHelper.getInstance().getTotal());
    }

    @Test
    public void settings() throws Exception {
        PlayActivity play = openRose();
        play.findViewById(R.id.imgSettings).performClick();
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        // Each tap turns its setting off from its default on.
        dialog.findViewById(R.id.imgSound).performClick();
        dialog.findViewById(R.id.imgMusic).performClick();
        dialog.findViewById(R.id.imgNotification).performClick();
        assertFalse(SoundManager.getInstance(play).isSoundOn());
        assertFalse(SoundManager.getInstance(play).isBackgroundMusicOn());
        assertFalse(PreferencesManager.getInstance(play).getBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, true));

        // Privacy policy opens the URL held in the string resource.
        dialog.findViewById(R.id.imgPrivacyPolicy).performClick();
        Intent policy = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(play.getString(R.string.privacy_policy_url), policy.getDataString());
        dialog.findViewById(R.id.imgBackToGame).performClick();
        assertFalse(dialog.isShowing());

        // After the singletons are dropped and the game relaunched, sound and music are still off,
        // so they are kept in the app's files.
        restartProcess();
        launch();
        assertFalse(SoundManager.getInstance(play).isSoundOn());
        assertFalse(SoundManager.getInstance(play).isBackgroundMusicOn());
    }

    @Test
    public void leaveLevel() throws Exception {
        PlayActivity play = openRose();
        // The back icon finishes the screen directly.
        play.findViewById(R.id.imgBack).performClick();
        assertTrue(play.isFinishing());

        PlayActivity again = openRose();
        // The back key also finishes, and records "Back" as the interstitial's pending action.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals("Back", field(AdsHelper.getInstance(), "interstitialAction"));
    }
}
