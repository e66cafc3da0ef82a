package com.rentetra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentetra.Activities.MainActivity;
import com.rentetra.Activities.PlayActivity;
import com.rentetra.CustomComponents.DrawLetters;
import com.rentetra.CustomComponents.FlipImageView;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.FlowerWordSingleton;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.LocalNotificationManager;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.WordDB;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as its host does: the process-wide helpers start empty for each test, and the
 * media player knows every sound of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

    @Before
    public void newProcess() throws Exception {
        restartProcess();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(600000, 0);
            }
        });
    }

    /** Drops the helpers' singletons, as a new process would; the app's files stay. */
    static void restartProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{AdsHelper.class, CoinsHelper.class, FlowerWordSingleton.class,
                GameHelper.class, LocalNotificationManager.class, PreferencesManager.class,
                SoundManager.class, WordsHelper.class}) {
            for (Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == c) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2000);
        return controller;
    }

    /** Builds and shows the activity that from started last. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller;
    }

    /** Taps the flower tile at index on the first map and shows the screen it opens. */
    static <T extends Activity> ActivityController<T> openFlower(MainActivity main, int index, Class<T> type) {
        idle(100);
        RecyclerView maps = main.findViewById(R.id.recycle_view);
        RecyclerView flowers = maps.getChildAt(0).findViewById(R.id.recycle_view);
        flowers.getChildAt(index).findViewById(R.id.image).performClick();
        return next(main, type);
    }

    /** Launches the game and opens the first flower, Rose. */
    static PlayActivity openRose() {
        return openFlower(launch().get(), 0, PlayActivity.class).get();
    }

    /** Tile letter of word in the words grid, which lays out one row per word. */
    static FlipImageView tile(Activity play, int word, int letter) throws Exception {
        List<List<FlipImageView>> words = field(play.findViewById(R.id.wordsView), "imgWords");
        return words.get(word).get(letter);
    }

    /** Spells word in the letter row and submits it. */
    static void submit(Activity play, String word) throws Exception {
        spell((DrawLetters) play.findViewById(R.id.draw_letters), word);
        play.findViewById(R.id.button_submit).performClick();
        idle(10);
    }

    /** Submits every word of the current level, then lets the level's animations end. */
    static void solveLevel(Activity play) throws Exception {
        for (WordDB word : new ArrayList<>(WordsHelper.getInstance(play).getCurrentLevelForFlower().getWords())) {
            if (!word.getSolved()) {
                submit(play, word.getValue());
            }
        }
        idle(1600);
        play(play.findViewById(R.id.imgAnimation), 1600);
    }

    static List<String> levelWords(Activity play) {
        List<String> words = new ArrayList<>();
        for (WordDB word : WordsHelper.getInstance(play).getCurrentLevelForFlower().getWords()) {
            words.add(word.getValue());
        }
        return words;
    }

    /** The letter row's letters, in alphabetical order. */
    static String rowLetters(Activity play) throws Exception {
        char[] letters = GameTest.<String>field(play.findViewById(R.id.draw_letters), "letters").toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** Whether the effect sound was played since the last call of this. */
    static boolean played(int sound) throws Exception {
        ShadowSoundPool pool = shadowOf(GameTest.<SoundPool>field(SoundManager.getInstance(null), "mSoundPool"));
        boolean played = pool.wasResourcePlayed(sound);
        pool.clearPlayed();
        return played;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /**
     * Draws the window that holds view, as the screen does on each frame; the host draws no frame
     * of its own, and custom views and view animations advance only when drawn.
     */
    static Bitmap frame(View view) {
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets millis pass, drawing a frame before and after, so animations run to their end. */
    static void play(View view, long millis) {
        frame(view);
        idle(millis);
        frame(view);
        idle(10);
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame(view);
        idle(50);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame(view);
        idle(50);
    }

    /** Taps the letter tile at index, as a player would. */
    static void tapLetter(DrawLetters drawLetters, int index) throws Exception {
        frame(drawLetters);
        ArrayList<android.graphics.Point> points = field(drawLetters, "lettersCoordinate");
        int size = field(drawLetters, "letterSize");
        tap(drawLetters, points.get(index).x + size / 2f, points.get(index).y + size / 2f);
    }

    /** Swaps letter tiles until the row reads word, as a player would. */
    static void spell(DrawLetters drawLetters, String word) throws Exception {
        for (int i = 0; i < word.length(); i++) {
            String letters = field(drawLetters, "letters");
            if (letters.charAt(i) != word.charAt(i)) {
                tapLetter(drawLetters, i);
                tapLetter(drawLetters, letters.indexOf(word.charAt(i), i + 1));
            }
        }
    }
}
