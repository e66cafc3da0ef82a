/*
 * Plays short effects through a SoundPool and background music through MediaPlayer, all from one
 * process-wide instance returned by getInstance. initSoundPool must run before loadSounds, which
 * registers each resource as a Sound. A Sound holds its pool sample ID and the stream IDs returned
 * by every play, so pause, resume and stop can reach all of its streams. Background music either
 * loops on one player or, from API 16, chains two players through setNextMediaPlayer; the
 * completion listener then promotes the next player and creates a new one for each loop. The
 * activity lifecycle calls share the isResumedCalled flag with a delayed pause on the main-thread
 * handler, and releaseSoundManager frees the players, samples and pool.
 */
package com.rentetra.Helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.ArrayList;

public class SoundManager {

    public static final String TAG = SoundManager.class.getSimpleName();

    /**
     * Top of the 1 to 100 scale used by the logarithmic mapping in setBackgroundMusicVolume.
     */
    private static final int MAX_VOLUME = 100;

    /**
     * Counts loops of chained playback for the log message only; reset to 1 by each load.
     */
    private int loopCounter = 1;
    private float maxVolume;
    private float curVolume;

    /**
     * Per-channel volume passed to every SoundPool.play. It is 1 on API 21+; otherwise it is the
     * music stream's current level over its maximum, e.g. 5 of 15 gives 0.333, fixed when the pool
     * is built.
     */
    private float leftVolume;
    private float rightVolume;
    private Context context;
    /**
     * Single shared instance; getSoundByResID reads the sound list through it.
     */
    private static SoundManager soundManager;
    private ArrayList<Sound> listOfSounds;
    private SoundPool mSoundPool;
    private AudioManager mAudioManager;
    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;
    /**
     * Volume of the last load, reused for each newly chained player; -1 until a load happens.
     */
    private float backgroundMusicVolume = -1f;
    private boolean isSoundOn = true;
    private boolean isBackgroundMusicOn = true;
    private boolean isBackgroundMusicLoaded = false;
    /**
     * Set by resumeBackgroundMusic and cleared by onPauseActivity; the delayed pause acts only
     * while it is false.
     */
    private boolean isResumedCalled = false;
    int backgroundMelodyResourceID = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by onPauseActivity and run on the main looper after the delay.
     */
    private Runnable runnable = new Runnable() {
        @TargetApi(18)
        @Override
        public void run() {
            pauseBackgroundMusic();
        }
    };
    /**
     * Runs when the current player ends under chaining. The finished player is released, and the
     * already linked next player, now playing, becomes current. A new next player is then created
     * and linked to it.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @TargetApi(16)
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            mCurrentPlayer = mNextPlayer;
            createNextMediaPlayer();

            Log.d(TAG,String.format("Loop #%d", loopCounter++));
        }
    };
    private SoundManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only; later calls ignore ctx, so the first context is
     * kept for the life of the process.
     */
    public static SoundManager getInstance(Context ctx) {
        if(soundManager == null) {
            soundManager = new SoundManager(ctx);
        }

        return soundManager;
    }


    /**
     * Inicijalizuje sound pool opcionim broj zvukova koji moze da se reprodukuje u isto vreme.
     * Broj zavisi od koliko jos zvukova se razlikuju a reprodukuju se u isto vreme
     * @param maximumAmountOfSounds
     */
    public void initSoundPool(int maximumAmountOfSounds) {
        buildSoundPool(maximumAmountOfSounds);
    }


    @TargetApi(21)
    @SuppressWarnings("deprecation")
    private SoundPool buildSoundPool(int maximumSoundsAtTheSameTime) {

        // Only the first call builds a pool and a fresh sound list; later calls return the
        // existing pool and ignore the new stream count.
        if(mSoundPool == null) {
            listOfSounds = new ArrayList<>();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                mSoundPool = new SoundPool.Builder().setMaxStreams(maximumSoundsAtTheSameTime).setAudioAttributes(attrs).build();
                leftVolume = rightVolume = 1;
            } else {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                leftVolume = rightVolume  = curVolume / maxVolume;
                mSoundPool = new SoundPool(maximumSoundsAtTheSameTime, AudioManager.STREAM_MUSIC, 0);
            }

            // The listener does nothing, so load progress is not tracked; isSoundLoaded relies
            // only on the sample ID stored by loadSounds.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
        }
        return mSoundPool;
    }

    /**
     * Namesta zvuk za odredjeni media player
     * @param mPlayer
     * @param volume
     */
    private void setBackgroundMusicVolume(MediaPlayer mPlayer, float volume) {
        if(mPlayer != null ) {
            // logaritamska skala jacine zvuka; volume 1 gives log(1) = 0, so full volume
            float log1 = (float)(Math.log(MAX_VOLUME-(Math.round(volume*(MAX_VOLUME-1))))/Math.log(MAX_VOLUME));
            mPlayer.setVolume(1-log1,1-log1);
        }
    }


    /**
     * Ucitava background muziku na mCurrentPlayer media play
     * @param backgroundMelodyResourceID ID resursa
     * @param startImmediatelyAfterLoad Da li sme da se startuje odmah nakon ucitavanja
     */
    public void loadBackgroundMusic(int backgroundMelodyResourceID, final boolean startImmediatelyAfterLoad, float volume) {
        // Each call releases the players of the previous load, replaces mCurrentPlayer with a new
        // player for this resource and remembers the ID for createNextMediaPlayer.
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
        if (mNextPlayer != null) {
            mNextPlayer.release();
            mNextPlayer = null;
        }
        loopCounter = 1;
        this.backgroundMelodyResourceID = backgroundMelodyResourceID;
        backgroundMusicVolume = volume;
        mCurrentPlayer = MediaPlayer.create(context, backgroundMelodyResourceID);
        mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Single-player looping; loadBackgroundMusicUsingBackUpPlayer turns this off and chains
        // two players instead.
        mCurrentPlayer.setLooping(true);
        setBackgroundMusicVolume(mCurrentPlayer, volume);
        mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                isBackgroundMusicLoaded = true;
                // Starts only when asked to and when music is enabled; isBackgroundMusicLoaded is
                // set either way, so resumeBackgroundMusic can start the player later.
                if (startImmediatelyAfterLoad) {
                    if (isBackgroundMusicOn == true) {
                        setBackgroundMusicState(isBackgroundMusicOn);
                        mCurrentPlayer.start();
                    }
                }

            }

        });
    }


    /**
     * Ucitava background muziku na dva media playera. Za apilevel >= 16
     * @param backgroundMelodyResourceID
     * @param startImmediatelyAfterLoad
     */
    public void loadBackgroundMusicUsingBackUpPlayer(int backgroundMelodyResourceID, final boolean startImmediatelyAfterLoad, float volume) {

        loadBackgroundMusic(backgroundMelodyResourceID, startImmediatelyAfterLoad, volume);

        // Below API 16 setNextMediaPlayer is not available, so the single looping player from
        // loadBackgroundMusic is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mCurrentPlayer.setLooping(false);
            createNextMediaPlayer();

        }

    }

    @TargetApi(16)
    private void createNextMediaPlayer(){
        // Built from the resource ID and volume stored by loadBackgroundMusic, so that load must
        // have run first and left mCurrentPlayer set.
        mNextPlayer = MediaPlayer.create(context, backgroundMelodyResourceID);
        setBackgroundMusicVolume(mNextPlayer, backgroundMusicVolume);
        mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        mCurrentPlayer.setOnCompletionListener(onCompletionListener);
    }


    /**
     * Usnima resurse u listOfSounds, samo ako vec nije uneto
     * @param resourcesID ID resursa
     */
    public void loadSounds(int... resourcesID) {
        for (int rID : resourcesID) {
            // Skips IDs already in the list, so repeated calls don't load a sample twice; the
            // sample ID returned by load is stored right away.
            if (!isSoundLoaded(rID))
                listOfSounds.add(new Sound(rID, mSoundPool.load(context, rID, 1)));
        }
    }

    /**
     * Setuje da li je dozvoljeno da se pusta muzika
     * @param isBackgroundMusicOn da li e dozvoljeno da se pusta muzika
     */
    public void setBackgroundMusicState(boolean isBackgroundMusicOn) {
        this.isBackgroundMusicOn = isBackgroundMusicOn;
        if(this.isBackgroundMusicOn) {
            if(mCurrentPlayer != null && !mCurrentPlayer.isPlaying()) {
               mCurrentPlayer.start();
            }
        }
        else {
            if(mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
                mCurrentPlayer.pause();
            }

        }
    }

    /**
     * Setuje da li se totalno iskljucuju svi zvuci
     * @param isSoundOn da li se dozvoljeno da se pusti bilo koji zvuk
     */
    public void setSoundState(boolean isSoundOn) {
        this.isSoundOn = isSoundOn;
    }


    /**
     * Da li se dozvoljeno puste zvuci
     * @return Da li se dozvoljeno puste zvukovi
     */
    public boolean isSoundOn() {
        return isSoundOn;
    }

    /**
     * Da li se dozvoljeno ucitavanje muzike
     * @return Da li se dozvoljeno ucitavanje muzike
     */
    public boolean isBackgroundMusicOn() {
        return isBackgroundMusicOn;
    }


    /**
     * Da li je uspesno ucitana muzika
     */
    public boolean isBackgroundMusicLoaded(int melodyID) {
        return mCurrentPlayer != null && isBackgroundMusicLoaded;
    }


    /**
     * True only when loadSounds registered the resource and its sample ID is above the -1 default.
     */
    public boolean isSoundLoaded(int soundID) {

        Sound sound = getSoundByResID(soundID);

        return sound != null && sound.soundID > -1;
    }

    private void showMessage(CharSequence text) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context , text, duration);
        toast.show();
    }

    /**
     * Looks the resource up and returns false, so an unloaded ID in a play, pause, resume or stop
     * call makes that call return false.
     */
    private boolean soundNotLoaded(int resourceID) {

        TypedValue value = new TypedValue();
        context.getResources().getValue(resourceID, value, true);

        return false;
    }

    public void playBackgroundMusic(){
        try {
            if (mCurrentPlayer != null && mCurrentPlayer.isPlaying() == false)
            {
                mCurrentPlayer.start();
            }

        } catch (IllegalStateException e) {
            showMessage(Html.fromHtml("<big>Greska:<br/>****") + e.getMessage() + Html.fromHtml("****<br></big>"));
        }
    }

    /**
     * Returns false if any requested ID is not loaded. While sound is off it plays nothing and
     * returns true.
     */
    public boolean playSounds(int... soundID) {

        boolean soundsLoaded = true;

        if(isSoundOn) {
            for (int sID : soundID) {
                if(isSoundLoaded(sID)) {
                    Sound sound = getSoundByResID(sID);
                    // Priority 1, loop 0 (play once), rate 1; the stream ID is kept so that
                    // pauseSounds, resumeSounds and stopSounds can reach it.
                    sound.streamID.add(mSoundPool.play(sound.soundID, leftVolume, rightVolume, 1, 0, 1f));
                }
                else {
                    soundsLoaded = soundNotLoaded(sID);
                }
            }
        }


        return soundsLoaded;
    }

    public boolean playSoundsWithLoop(int... soundID) {

        boolean soundsLoaded = true;

        if(isSoundOn) {
            for (int sID : soundID) {
                if(isSoundLoaded(sID)) {
                    Sound sound = getSoundByResID(sID);
                    // Loop -1 repeats the sample until its stream is stopped.
                    sound.streamID.add(mSoundPool.play(sound.soundID, leftVolume, rightVolume, 1, -1, 1f));
                }
                else {
                    soundsLoaded = soundNotLoaded(sID);

                }
            }
        }


        return soundsLoaded;
    }

    public void stopBackgroundMusic()
    {

        try {
            if (mCurrentPlayer != null && mCurrentPlayer.isPlaying())
            {
                // Paused and rewound rather than stopped, so the player stays prepared and a
                // later start plays the music again from its beginning.
                mCurrentPlayer.pause();
                mCurrentPlayer.seekTo(0);
            }
        }
        catch (IllegalStateException e) {
            showMessage(Html.fromHtml("<big>Greska:<br/>****") + e.getMessage() + Html.fromHtml("****<br></big>"));
        }

    }


    /**
     * Runs whether or not sound is on, so streams can be stopped after sound has been turned off.
     */
    public boolean stopSounds(int... soundID) {

        boolean soundsLoaded = true;

        for(int sID : soundID) {

            if(isSoundLoaded(sID)) {
                Sound sound = getSoundByResID(sID);
                for (int i = 0; i < sound.streamID.size(); i++) {
                    mSoundPool.stop(sound.streamID.get(i));
                }
                // Cleared after stopping; pauseSounds keeps the list instead, so resumeSounds can
                // reach the same streams.
                sound.streamID.clear();
            }
            else {
                soundsLoaded = soundNotLoaded(sID);

            }
        }
        return soundsLoaded;
    }

    private Sound getSoundByResID(int soundID) {

        // Linear search by resource ID over the shared instance's list; returns null when the list
        // is null, empty or has no match.
        if(soundManager.listOfSounds != null && soundManager.listOfSounds.size() > 0) {
            for (int i = 0; i < soundManager.listOfSounds.size(); i++)
                if (soundManager.listOfSounds.get(i).resID == soundID) {
                    return soundManager.listOfSounds.get(i);
                }
        }
        return null;
    }

    @TargetApi(18)
    public void pauseBackgroundMusic()
    {
        // Skipped once resumeBackgroundMusic has run since the last onPauseActivity, so the pause
        // posted on leaving one activity does not stop music that the next activity resumed within
        // the delay.
        if(!isResumedCalled) {
            try {
                if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
                    mCurrentPlayer.pause();
                }
            } catch (IllegalStateException e) {
                showMessage(Html.fromHtml("<big>Greska:<br/>****") + e.getMessage() + Html.fromHtml("****<br></big>"));
            }
        }
    }

    public boolean pauseSounds(int... soundID) {
        boolean soundsLoaded = true;

        for(int sID : soundID) {

            if(isSoundLoaded(sID)) {
                Sound sound = getSoundByResID(sID);
                for (int i = 0; i < sound.streamID.size(); i++) {
                    mSoundPool.pause(sound.streamID.get(i));
                }
            }
            else {
                soundsLoaded = soundNotLoaded(sID);

            }
        }
        return soundsLoaded;
    }

    public void resumeBackgroundMusic()
    {
        // Set before starting, so a pause still pending from onPauseActivity does nothing when it
        // runs.
        isResumedCalled = true;
        try {
            if (mCurrentPlayer != null && mCurrentPlayer.isPlaying() == false && isBackgroundMusicOn && isBackgroundMusicLoaded)
            {
                mCurrentPlayer.start();
            }
        } catch (IllegalStateException e) {
            showMessage(Html.fromHtml("<big>Greska:<br/>****") + e.getMessage() + Html.fromHtml("****<br></big>"));
        }
    }

    public boolean resumeSounds(int... soundID) {

        boolean soundsLoaded = true;

        // Paused streams stay paused while sound is off.
        if(isSoundOn) {
            for (int sID : soundID) {

                if (isSoundLoaded(sID)) {
                    Sound sound = getSoundByResID(sID);
                    for (int i = 0; i < sound.streamID.size(); i++) {
                        mSoundPool.resume(sound.streamID.get(i));
                    }
                } else {
                    soundsLoaded = soundNotLoaded(sID);

                }
            }
        }
        return soundsLoaded;
    }

    /**
     * Stops and releases both players, unloads every sample before releasing the pool, drops the
     * sound list and cancels any pending delayed pause; initSoundPool must run again before
     * loadSounds.
     */
    public void releaseSoundManager() {

        if(mCurrentPlayer != null) {
            if (mCurrentPlayer.isPlaying())
                mCurrentPlayer.stop();
            mCurrentPlayer.release();
        }

        mCurrentPlayer = null;

        if(mNextPlayer != null) {
            if (mNextPlayer.isPlaying())
                mNextPlayer.stop();
            mNextPlayer.release();
        }

        mNextPlayer = null;

        if(listOfSounds != null && listOfSounds.size() > 0) {
            for(int i=0;i < listOfSounds.size(); i++) {
                mSoundPool.unload(listOfSounds.get(i).soundID);
            }
        }

        if(mSoundPool != null) {
            mSoundPool.release();
        }

        mSoundPool = null;

        if(listOfSounds != null) {
            listOfSounds.clear();

            listOfSounds = null;
        }

        if(handler != null) {
            handler.removeCallbacks(runnable);
        }

    }

    public void onResumeActivity() {
        resumeBackgroundMusic();
    }

    public void onPauseActivity() {
        // Cleared so the pause posted below takes effect unless onResumeActivity runs within the
        // 1000 ms delay.
        isResumedCalled = false;
        // The field's runnable, so releaseSoundManager can cancel it.
        handler.postDelayed(runnable, 1000);

    }


    /**
     * Pairs a resource ID with its SoundPool sample ID (-1 until set) and the IDs of the streams
     * started from it.
     */
    class Sound {
        int resID;
        int soundID = -1;
        ArrayList<Integer> streamID;

        public Sound(int resID, int soundID) {
            this.resID = resID;
            this.soundID = soundID;
            this.streamID = new ArrayList<Integer>();
        }
    }


}
