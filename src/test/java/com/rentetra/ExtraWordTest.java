/*
 * Plays Rose's first level while a separate dictionary process answers word checks. A real word
 * outside the level shows up and adds coins, while a non-word shows nothing and adds nothing.
 */
package com.rentetra;

import android.view.View;

import com.rentetra.Activities.PlayActivity;
import com.rentetra.Helpers.CoinsHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A real word that is not in the level, checked with the dictionary stand-in.
 */
public class ExtraWordTest extends GameTest {

    @Test
    public void extraWordEarnsCoins() throws Exception {
        // Closing the Dictionary ends the process's input and waits for it to exit, even when an
        // assertion fails.
        try (Dictionary dictionary = new Dictionary()) {
            PlayActivity play = openFlower(launch().get(), 0, PlayActivity.class).get();
            // Solving tea and eat first grows the letter row to a, e, s, t, which "east" needs.
            submit(play, "tea");
            submit(play, "eat");

            submit(play, "east");
            assertEquals("200 east", dictionary.awaitAnswer());
            View shown = play.findViewById(R.id.txtExtraWord);
            // The label appears only some time after the answer. This waits up to 100 rounds of 20
            // ms sleep plus a drawn 10 ms.
            for (int i = 0; i < 100 && shown.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                play(shown, 10);
            }
            assertEquals("EAST", ((android.widget.TextView) shown).getText().toString());
            play(shown, 1600);
            // 100 starting coins plus 5 for the extra word.
            assertEquals(105, CoinsHelper.getInstance().getTotal());

            submit(play, "tsea");
            assertEquals("404 tsea", dictionary.awaitAnswer());
            Thread.sleep(200);
            play(shown, 1600);
            assertEquals(View.INVISIBLE, shown.getVisibility());
            assertEquals(105, CoinsHelper.getInstance().getTotal());
        }
    }
}
