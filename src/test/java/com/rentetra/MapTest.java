/*
 * Launches MainActivity under different intents and drives the back key, alarms, local broadcasts
 * and lifecycle steps. It then checks the map list, starting coins, sound state, the scheduled
 * alarm, dialogs, posted notifications and the music player's state. The alarm helpers work on the
 * application's AlarmManager, so they see what the app scheduled at launch. One test resets the
 * singletons mid-way with restartProcess to launch a second time.
 */
package com.rentetra;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.rentetra.Activities.MainActivity;
import com.rentetra.Dialogs.UpdateDialog;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.FlowerWordSingleton;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map screen and the app around it: start, leaving after the exit ad, the update notice,
 * the daily reminder and music.
 */
public class MapTest extends GameTest {

    /**
     * Back is sent as a down followed by an up, as a real key press is.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void startListsMapsAndBuildsProgress() throws Exception {
        MainActivity main = launch().get();

        RecyclerView maps = main.findViewById(R.id.recycle_view);
        // The map list holds one map. Its flowers sit in a five-column grid with two tiles laid
        // out.
        assertEquals(1, maps.getAdapter().getItemCount());
        RecyclerView flowers = maps.getChildAt(0).findViewById(R.id.recycle_view);
        assertEquals(5, ((GridLayoutManager) flowers.getLayoutManager()).getSpanCount());
        assertEquals(2, flowers.getChildCount());
        assertFalse(WordsHelper.getInstance(main).isFlowerSolved("Tulip"));
        // A new game starts with 100 coins, loaded click sound, playing music and a daily
        // repeating alarm.
        assertEquals(100, CoinsHelper.getInstance().getTotal());
        assertTrue(SoundManager.getInstance(main).isSoundLoaded(R.raw.click));
        assertTrue(((MediaPlayer) field(SoundManager.getInstance(main), "mCurrentPlayer")).isPlaying());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // A map with nothing but a copied background is added, then bound into the first holder.
        // Its inner list must be left without an adapter.
        Map empty = new Map();
        empty.background = FlowerWordSingleton.getInstance(main).maps.get(0).background;
        FlowerWordSingleton.getInstance(main).maps.add(empty);
        RecyclerView.ViewHolder recycled = maps.findViewHolderForAdapterPosition(0);
        maps.getAdapter().bindViewHolder(recycled, 1);
        assertNull(((RecyclerView) recycled.itemView.findViewById(R.id.recycle_view)).getAdapter());
    }

    @Test
    public void leaveGameAfterExitAd() throws Exception {
        MainActivity main = launch().get();
        // The first back press does not finish at once. The helper singleton is still null here,
        // and the activity finishes within 100 ms of looper time.
        back(main);
        assertFalse(main.isFinishing());
        assertNull(AdsHelper.getInstance());
        idle(100);
        assertTrue(main.isFinishing());

        restartProcess();
        MainActivity again = launch().get();
        // With the helper's interstitialAd cleared by reflection, the second launch finishes on
        // back straight away.
        java.lang.reflect.Field interstitial = AdsHelper.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        interstitial.set(AdsHelper.getInstance(), null);
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void updateNotice() throws Exception {
        // An "Update" extra of "Ok" makes the activity show UpdateDialog at start.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Update", "Ok");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle(100);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // Yes starts an ACTION_VIEW intent to a store details page and closes the dialog.
        dialog.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("details?id="));
        assertFalse(dialog.isShowing());

        // A "FirebaseServiceReceiver" local broadcast shows a new dialog instance. No closes it
        // and starts nothing.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("FirebaseServiceReceiver"));
        idle(100);
        UpdateDialog notice = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice != dialog && notice.isShowing());
        notice.findViewById(R.id.btnNo).performClick();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dailyReminder() throws Exception {
        MainActivity main = launch().get();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();

        // Firing the daily alarm runs LocalNotificationReceiver, which posts exactly one
        // notification that opens MainActivity.
        shadowOf(alarms()).fireAlarm(alarm);
        idle(100);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // Clearing first means a count of 0 below proves the switched-off preference blocked the
        // second reminder.
        notifications.cancelAll();
        PreferencesManager.getInstance(main).setBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, false);
        shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
        idle(100);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void musicFollowsTheApp() throws Exception {
        ActivityController<MainActivity> main = launch();
        MediaPlayer music = field(SoundManager.getInstance(main.get()), "mCurrentPlayer");

        // After pause, music keeps playing past 500 ms but has stopped by 1100 ms. Resume starts
        // it again.
        main.pause();
        idle(500);
        assertTrue(music.isPlaying());
        idle(600);
        assertFalse(music.isPlaying());
        main.resume();
        assertTrue(music.isPlaying());

        // Resuming within that delay keeps the music going after it would have stopped.
        main.pause();
        idle(500);
        main.resume();
        idle(1000);
        assertTrue(music.isPlaying());

        // EMULATE makes calls in a wrong player state act as on a device. Stopping and then
        // switching music back on must still restart playback.
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        SoundManager.getInstance(main.get()).stopBackgroundMusic();
        assertFalse(music.isPlaying());
        SoundManager.getInstance(main.get()).setBackgroundMusicState(true);
        assertTrue(music.isPlaying());

        // Recreating the activity releases the old player, leaving it in END.
        main.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        // After back and stop, SoundManager no longer holds a player.
        back(main.get());
        idle(100);
        main.pause().stop();
        assertNull(field(SoundManager.getInstance(main.get()), "mCurrentPlayer"));
    }
}
