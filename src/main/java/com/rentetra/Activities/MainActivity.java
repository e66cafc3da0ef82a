/*
 * Sets up the game's main map screen and the app-wide services it relies on: coins, ads, game data
 * parsed from XML, local notifications, music and sound effects. onCreate creates these in order,
 * runs one-time setup on the first launch, and fills a one-column list of maps through MapAdapter.
 * onResume rebuilds that list, so progress made on other screens shows on return. As ads listener
 * the activity acts only on the exit interstitial closing and on the splash closing. Between
 * onStart and onStop it listens for a local "FirebaseServiceReceiver" broadcast and shows the
 * update dialog when one arrives.
 */
package com.rentetra.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.WindowManager;

import com.rentetra.Adapters.MapAdapter;
import com.rentetra.Dialogs.UpdateDialog;
import com.rentetra.Helpers.AdsHelper;
import com.rentetra.Helpers.CoinsHelper;
import com.rentetra.Helpers.LocalNotificationManager;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Parser.XMLParser;
import com.rentetra.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class MainActivity extends AppCompatActivity implements AdsHelper.AdsHelperListener {

    /**
     * Built from the runtime class name, for example "MainActivityTAG".
     */
    private String TAG = getClass().getSimpleName() + "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        new CoinsHelper(this);
        // AdsHelper is created only when no instance exists yet; otherwise only the listener is
        // switched back to this activity.
        if (AdsHelper.getInstance() == null) {
            new AdsHelper(this, null);
            AdsHelper.getInstance().setAdsHelperListener(this);
            AdsHelper.getInstance().setAdsOrder(true, false, false, false, true, false, this);
        } else {
            AdsHelper.getInstance().setAdsHelperListener(this);
        }
        loadXML();
        new LocalNotificationManager(this);
        // The first-start flag defaults to true, so on a fresh install it reads true and is
        // cleared at once. The word data setup and the notification alarm therefore run on that
        // launch only, after loadXML and the LocalNotificationManager construction above.
        if (PreferencesManager.getInstance(this).getBooleanValue(PreferencesManager.IS_FIRST_START, true)) {
            PreferencesManager.getInstance(this).setBooleanValue(PreferencesManager.IS_FIRST_START, false);
            WordsHelper.getInstance(this).setData();
            LocalNotificationManager.getInstance().setAlarmNotification();
        }
        setRecyclerView();
        setSoundAndMusic();
    }

    /**
     * Loads maps, stages, words and letters in that order. If one load throws, the loads after it
     * in this sequence are skipped and the caller carries on.
     */
    public void loadXML() {
        XMLParser parser = new XMLParser(getApplicationContext());
        try {
            parser.loadMaps();
            parser.loadStages();
            parser.loadWords();
            parser.loadLetters();
        } catch (Exception e) {

        }
    }

    /**
     * Music and sound states come from preferences, each on by default. Stopping before loading
     * means a track already playing is replaced rather than doubled.
     */
    private void setSoundAndMusic() {
        SoundManager.getInstance(this).setBackgroundMusicState(PreferencesManager.getInstance(this).getBooleanValue(PreferencesManager.IS_MUSIC_ON, true));
        SoundManager.getInstance(this).stopBackgroundMusic();
        SoundManager.getInstance(this).loadBackgroundMusic(R.raw.music, true, 1);

        // The sound pool is set up before the nine effects are loaded into it; other screens then
        // play them by raw id, such as R.raw.coins or R.raw.click.
        SoundManager.getInstance(this).initSoundPool(5);
        SoundManager.getInstance(this).setSoundState(PreferencesManager.getInstance(this).getBooleanValue(PreferencesManager.IS_SOUND_ON, true));
        SoundManager.getInstance(this).loadSounds(R.raw.popup, R.raw.click, R.raw.word_correct, R.raw.letter
                , R.raw.coins, R.raw.filp_card, R.raw.error, R.raw.progress, R.raw.shuffle);
    }

    /**
     * A GridLayoutManager with one column lays the maps out as a vertical list. The XML is
     * reloaded before MapAdapter is built, and because onResume calls this again, a new adapter
     * replaces the old one each time the screen returns.
     */
    private void setRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        loadXML();
        MapAdapter mapAdapter = new MapAdapter(this);
        recyclerView.setAdapter(mapAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getInstance(this).onResumeActivity();
        // PlayActivity makes itself the ads listener in its own onResume, so this activity takes
        // the role back whenever it resumes.
        if (AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().setAdsHelperListener(this);
        }
        setRecyclerView();
    }

    @Override
    public void onBackPressed() {
        // When showExitInterstitial returns false, the back press goes ahead. When it returns
        // true, the activity stays open and onInterstitialClosed finishes it once an ad named
        // "Exit" closes. AdsHelper is cleared in both cases.
        if (!AdsHelper.getInstance().showExitInterstitial()) {
            AdsHelper.getInstance().clear();
            super.onBackPressed();
        } else {
            AdsHelper.getInstance().clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
    }

    @Override
    public void onInterstitialLoaded(String adName) {

    }


    @Override
    public void onInterstitialClosed(String ad) {
        // Compared without regard to case; closes of other ads leave the screen open.
        if (ad.equalsIgnoreCase("Exit")) {
            finish();
        }
    }

    @Override
    public void onInterstitialFailed(String adMob) {

    }

    @Override
    public void onBannerLoaded(AdView bannerView) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeFailedToLoad() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView view) {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onRewardVideoLoaded(String adName) {

    }

    @Override
    public void onRewardVideoCompleted(String adName) {

    }

    @Override
    public void onRewardVideoClosed(String ad) {

    }

    @Override
    public void onRewardVideoAmount(String s, int i) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the update dialog can appear only
        // while the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("FirebaseServiceReceiver"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Sound resources are released only when the activity is finishing. A plain stop, such as
        // opening PlayActivity or leaving for another app, keeps them loaded.
        if (isFinishing()) {
            SoundManager.getInstance(this).releaseSoundManager();
        }
    }

    @Override
    public void onLoadingSplashClose() {
        // Shows the update dialog when the launching intent carries "Update" equal to "Ok" in any
        // case. A missing key makes getString return null; the resulting NullPointerException is
        // caught and logged.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if (bundle.getString("Update").equalsIgnoreCase("Ok")) {
                    new UpdateDialog(this).show();
                }
            } catch (NullPointerException e) {
                Log.i(TAG, e.toString());
            }
        }
    }

    /**
     * Any broadcast matching the filter shows a new UpdateDialog; the intent's contents are not
     * read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "broadcastReceiver");
            new UpdateDialog(MainActivity.this).show();
        }
    };

}
