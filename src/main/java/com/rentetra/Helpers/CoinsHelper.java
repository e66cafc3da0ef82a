/*
 * Keeps the player's coin balance and the amounts each action earns or costs. The amounts come
 * from Flurry remote config, with integer resources as defaults. The balance and the level and
 * attraction counters are stored in SharedPreferences. The constructor opens the preferences,
 * starts Flurry and asks for the config, and fetchData fills the fields once the config listener
 * reports. After that, game code calls levelComplete, attractionComplete, setExtraWord,
 * setRewardVideo or revealFirstLetter, and each goes through setTotal, which changes the balance,
 * tells the listener and saves it. Reward-video counts build up between analytics events and are
 * sent, then reset, with the next matching event.
 */
package com.rentetra.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rentetra.R;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

import java.util.HashMap;
import java.util.Map;

/***************************************************************************************************
 * All the logic for coins.
 ***************************************************************************************************/

public class CoinsHelper {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Set only by the first constructor call; getInstance returns null until some code has
     * constructed a CoinsHelper.
     */
    private static CoinsHelper instance;
    private Context context;

    //region Coins
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Current balance; it is zero until fetchData runs, then starts from the saved value or from
     * startCoins on first run.
     */
    private int total; // SharedPreferences
    private int startCoins; //Flurry

    private int numOfLevel; // SharedPreferences
    private int level; //Flurry

    private int numOfAttraction; // SharedPreferences
    private int attraction; //Flurry

    /**
     * Like level, attraction, extraWord and revealFirstLetter, this is a per-action amount that
     * fetchData fills from remote config or the matching integer resource.
     */
    private int rewardVideo; //Flurry, if the user succefull see a reward video, he get this number of coins.


    private int extraWord; //Flurry
    private int revealFirstLetter; //Flurry
    //endregion

    private int levelRewardVideo;
    /**
     * Together with levelRewardVideo and stageRewardVideo, counts the reward videos watched since
     * the last analytics event of that kind; rewardVideoCompleted raises all three, and
     * sendFlurryEvent resets only the one it reports.
     */
    private int attractionRewardVideo;
    private int stageRewardVideo;

    //region Flurry
    private FlurryConfig flurryConfig;
    //endregion

    private CoinsHelperListener coinsHelperListener;

    public CoinsHelper(Context context){
        // A second construction returns here, so its own fields stay unset and getInstance keeps
        // returning the first object.
        if (instance != null) {
            return;
        }
        instance = this;

        this.context = context;

        // The preferences are opened first: FlurryConfig calls a new listener at once when the
        // config was already fetched, and fetchData reads them.
        this.sharedPreferences = context.getSharedPreferences(context.getString(R.string.sharedPreferences_settings_key), Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        this.setFlurry();

        levelRewardVideo = 0;
        attractionRewardVideo = 0;
        stageRewardVideo = 0;
    }

    public void setCoinsHelperListener(CoinsHelperListener coinsHelperListener){
        this.coinsHelperListener = coinsHelperListener;
    }

    public static CoinsHelper getInstance() {
        return instance;
    }

    private void setFlurry() {
        // Configure Flurry.
        new FlurryAgent.Builder().withLogEnabled(true).build(context, context.getString(R.string.FLURRY_API_KEY));

        flurryConfig = FlurryConfig.getInstance();
        // Flurry reports the outcome of fetchConfig through these callbacks, which decide when
        // fetchData reads the values.
        flurryConfig.registerListener(new FlurryConfigListener() {
            @Override
            public void onFetchSuccess() {
                Log.i(TAG, "onFetchSuccess");
                // activateConfig makes the fetched values the ones getInt returns.
                flurryConfig.activateConfig();
            }

            @Override
            public void onFetchNoChange() {
                Log.i(TAG, "onFetchNoChange");
                // With nothing new fetched, the values are read at once from the config already
                // held, or from the resource defaults.
                onActivateComplete(false);
            }

            @Override
            public void onFetchError(boolean isRetrying) {
                Log.i(TAG, "onFetchError");
                onActivateComplete(false);

                if (isRetrying) {
                    Log.i(TAG, "isRetrying == true");
                } else {
                    Log.i(TAG, "isRetrying == false");

                }
            }

            @Override
            public void onActivateComplete(boolean isCache) {
                Log.i(TAG, "onActivateComplete");

                if (isCache) {
                    Log.i(TAG, "isCache == false");
                } else {
                    Log.i(TAG, "isCache == true");

                    // fetchData runs only when false is passed here, which the no-change and error
                    // paths always do.
                    fetchData();
                }
            }
        });
        // The result arrives later through the listener, so the coin fields stay at zero until one
        // of the callbacks reaches fetchData.
        flurryConfig.fetchConfig();
    }

    private void fetchData(){
        this.attraction = this.flurryConfig.getInt("Attraction", context.getResources().getInteger(R.integer.attraction));
        this.extraWord = this.flurryConfig.getInt("ExtraWord", context.getResources().getInteger(R.integer.extraWord));
        this.level = this.flurryConfig.getInt("Level", context.getResources().getInteger(R.integer.level));
        this.revealFirstLetter = this.flurryConfig.getInt("RevealFirstLetter", context.getResources().getInteger(R.integer.revealFirstLetter));
        this.rewardVideo = this.flurryConfig.getInt("RewardVideo", context.getResources().getInteger(R.integer.rewardVideo));

        this.startCoins = this.flurryConfig.getInt("StartCoins", context.getResources().getInteger(R.integer.startCoins));
        // A saved balance always takes priority; with StartCoins at 100 and nothing saved, the
        // balance begins at 100.
        this.total = this.sharedPreferences.getInt(context.getString(R.string.sharedPreferences_total_key), startCoins);

        //Get values from sharedPreferences
        this.numOfAttraction = this.sharedPreferences.getInt(context.getString(R.string.sharedPreferences_num_of_attraction_key), 0);
        this.numOfLevel = this.sharedPreferences.getInt(context.getString(R.string.sharedPreferences_num_of_level_key), 0);
    }

    /**
     * Adds rather than sets, so a negative value spends coins. A listener must be set before the
     * first change, because it is called without a check.
     */
    private void setTotal(int value){
        this.total += value;
        this.coinsHelperListener.onTotalCoins(this.total);

        //Set it and save
        this.editor.putInt(context.getString(R.string.sharedPreferences_total_key), this.total);
        this.editor.apply();
        this.editor.commit();
    }

    /**
     * Any name containing a keyword adds and resets that counter. For example, after two
     * rewardVideoCompleted calls, "Level3" sends Coins plus Level Reward Video 2 and resets only
     * the level counter, so the attraction and stage counters stay at 2.
     */
    private void sendFlurryEvent(String eventName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Coins", String.valueOf(this.total));

        if (eventName.contains("Level")) {
            params.put("Level Reward Video", String.valueOf(this.levelRewardVideo));
            this.levelRewardVideo = 0;
        }

        if (eventName.contains("Attraction")) {
            params.put("Attraction Reward Video", String.valueOf(this.attractionRewardVideo));
            this.attractionRewardVideo = 0;
        }

        if (eventName.contains("Stage")) {
            params.put("Stage Reward Video", String.valueOf(this.stageRewardVideo));
            this.stageRewardVideo = 0;
        }

        FlurryAgent.logEvent(eventName, params);
    }

    /**
     * For example, with a cost of -10 and a total of 25, 15 is not negative, so the coins are
     * spent and true is returned; with a total of 5 the result would be -5, so false is returned
     * and nothing is saved.
     */
    private boolean checkCoins(int value){
        if((this.total + value) >= 0){
            this.setTotal(value);
            return true;
        } else{
            return false;
        }
    }

    //region getters and setters.
    public int getTotal(){
        return this.total;
    }

    public int getRevealFirstLetter(){
        // Negated so that checkCoins can add it as a spend; a configured 10 becomes -10.
        return (this.revealFirstLetter * -1);
    }

    public int getRewardVideo(){
        return this.rewardVideo;
    }
    //endregion

    //region public logic
    public void rewardVideoCompleted() {
        this.levelRewardVideo++;
        this.attractionRewardVideo++;
        this.stageRewardVideo++;
    }

    public void attractionComplete(){
        // The balance is updated first, so the event's Coins value already includes this reward.
        this.setTotal(this.attraction);

        //Send to Flurry the current log.
        this.sendFlurryEvent("Attraction" + String.valueOf(this.numOfAttraction));

        // The event uses the count from before the increment, so the first attraction is logged as
        // "Attraction0".
        this.numOfAttraction++;

        this.editor.putInt(context.getString(R.string.sharedPreferences_num_of_attraction_key), this.numOfAttraction);
        this.editor.apply();
        this.editor.commit();
    }

    public void levelComplete(){
        this.setTotal(this.level);

        //Send to Flurry the current log.
        this.sendFlurryEvent("Level" + String.valueOf(this.numOfLevel));

        // As with attractions, the first level event is "Level0", and the counter is saved so
        // numbering carries on across launches.
        this.numOfLevel++;

        this.editor.putInt(context.getString(R.string.sharedPreferences_num_of_level_key), this.numOfLevel);
        this.editor.apply();
        this.editor.commit();
    }

    public int getAttraction() {
        return this.attraction;
    }

    /**
     * Spends the configured amount. Returns false, with the total unchanged, when the balance
     * would go negative.
     */
    public boolean revealFirstLetter(){
        return this.checkCoins(this.getRevealFirstLetter());
    }

    public void setExtraWord(){
        this.setTotal(this.extraWord);
    }

    public void setRewardVideo(){
        this.setTotal(this.rewardVideo);
    }
    //endregion

    //Interface to CoinsHelper
    public interface CoinsHelperListener{
        /**
         * Called with the new balance after every change, before the balance is saved.
         */
        public void onTotalCoins(int newTotal);
    }
}
