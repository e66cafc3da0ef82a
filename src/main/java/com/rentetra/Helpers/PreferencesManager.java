package com.rentetra.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * A General Shared Preferences Class for any application:
 * - The shared preferences has the same name as the package name.
 * this ensures that it is unique for accessing the device shared preferences file.
 * - The class is implemented as a singleton class.
 * - Important!!! Call unregisterOnSharedPreferenceChangeListener from the onPause method  of the Activity that listens to the changes as otherwise the listener may not be garbage collected and can lead to strange behaviour.
 *
 */
public class PreferencesManager {

    //region Members

    //Singleton instance of preferences manager saved in member of the class
    private static PreferencesManager instance ;

    //Member that holds the application default shared preferences
    private final SharedPreferences pref;

    //Name of the preferences that corresponds to the apps package name (unique)
    private static final String PREF_NAME = "com.rentetra";

    /**
     * These names are the keys stored in the file, so renaming one loses the value saved under the
     * old name.
     */
    public static final String IS_NOTIFICATION_ON = "is_notification_on";
    public static final String IS_SOUND_ON = "is_sound_on";
    public static final String IS_MUSIC_ON = "is_music_on";
    public static final String IS_FIRST_START = "is_first_start";

    //endregion

    /**
     * Getter for shared preferences instance
     *
     * @return the shared preferences instance
     */
    public SharedPreferences getPref() {
        return pref;
    }

    //region Constructor

    /**
     * Constructor
     * Is private so thet the class will be accessed only using the returned instance
     *
     * @param context the context to create the shared preferences
     */
    private PreferencesManager(Context context) {
        // The file name is fixed, so every caller opens the same file whatever context it passes.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    //endregion

    //region Get Manager Instance Methods

    /**
     * Call this function to get an instance of preferences manager
     *
     * @param context the context to create the preferences managers.
     *                Only the context of the first call is used to open the shared preferences.
     * @return an instance of PreferencesManager
     */
    public static synchronized PreferencesManager getInstance(Context context) {
        // The method is synchronized so that two threads cannot each create an instance. Later
        // contexts are ignored.
        if (instance == null) {
            instance = new PreferencesManager(context);
        }

        return instance;
    }
    //endregion

    //region Shared Preferences Methods

    /**
     * Check if a value is saved under the given key.
     *
     * @param key Key of the preferences
     * @return returns TRUE if there is shared preference saved with that name.
     */
    public boolean isContain(String key) {
        return pref.contains(key);
    }

    /**
     * Set string value in shared preferences file
     *
     * @param key   the key of the preferences
     * @param value string value to save in preferences
     */
    public void setStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        pref.edit().putString(key, value).apply();
    }

    /**
     * Get stored string value in preferences if exist and if not - return the default string value that sent as parameter.
     *
     * @param key          the key of the preferences
     * @param defaultValue the returned value if no preferences saved
     * @return the stored value or the default input if no preferences exist
     */
    public String getStringValue(String key, String defaultValue) {
        //Return the key default value if it isn't exist in the preferences
        return pref.getString(key, defaultValue);
    }

    /**
     * Set boolean value in preferences
     *
     * @param key   the key of the preferences
     * @param value boolean value
     */
    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * Get stored boolean value if exist and if not - return the default boolean value that sent as parameter
     *
     * @param key          the key of the preferences
     * @param defaultValue the retuned value if no preferences saved
     * @return the stored value or the default input if no preferences exist
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        //Return the key default value if it isn't exist in the preferences
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Set int value in preferences
     *
     * @param key   the key of the preferences
     * @param value int value
     */
    public void setIntValue(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    /**
     * Set float value in preferences
     *
     * @param key   the key of the preferences
     * @param value float value
     */
    public void setFloatValue(String key, float value) {
        pref.edit().putFloat(key, value).apply();
    }

    /**
     * Set long value in preferences
     *
     * @param key   the key of the preferences
     * @param value long value
     */
    public void setLongValue(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }

    /**
     * Get stored int value if exist and if not - return the default int value that sent as parameter
     *
     * @param key          the key of the preferences
     * @param defaultValue the retuned value if no preferences saved
     * @return the stored value or the default input if no preferences exist
     */
    public int getIntValue(String key, int defaultValue) {
        //Return the key default value if it isn't exist in the preferences
        return pref.getInt(key, defaultValue);
    }

    /**
     * Get stored float value if exist and if not - return the default float value that sent as parameter
     *
     * @param key          the key of the preferences
     * @param defaultValue the retuned value if no preferences saved
     * @return the stored value or the default input if no preferences exist
     */
    public float getFloatValue(String key, float defaultValue) {
        //Return the key default value if it isn't exist in the preferences
        return pref.getFloat(key, defaultValue);
    }

    /**
     * Get stored long value if exist and if not - return the default long value that sent as parameter
     *
     * @param key          the key of the preferences
     * @param defaultValue the retuned value if no preferences saved
     * @return the stored value or the default input if no preferences exist
     */
    public long getLongValue(String key, long defaultValue) {
        //Return the key default value if it isn't exist in the preferences
        return pref.getLong(key, defaultValue);

    }

    /**
     * Register on shared preferences change listener for listening to changes in shared preferences.
     * <p>
     * Important!!! call this method once and unregisterOnSharedPreferenceChangeListener from the onPause method  of the Activity that listens to the changes as otherwise the listener may not be garbage collected
     * and can lead to strange behaviour.
     *
     * @param listener OnSharedPreferenceChangeListener that listens to the changes
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        pref.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The opposite method of registerOnSharedPreferenceChangeListener.
     * The method will remove the listener and allow for garbage collecting.
     * <p>
     * Important!!! Call this method every time you call registerOnSharedPreferenceChangeListener from the onPause method  of the Activity that listens to the changes as otherwise the listener may not be
     * garbage collected and can lead to strange behaviour.
     *
     * @param listener OnSharedPreferenceChangeListener that listens to the changes
     */
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        pref.unregisterOnSharedPreferenceChangeListener(listener);
    }
    //endregion

    //region Extra Preferences Methods

    /**
     * Saves the list size under the key and each item under the key followed by its index,
     * after removing the items of the previously saved list.
     */
    public void setStringList(String key, ArrayList<String> stringArrayList) {
        // For example, saving ["a","b"] under "w" when a three-item list was stored before removes
        // w0, w1 and w2, then stores w=2, w0="a" and w1="b".
        SharedPreferences.Editor edit = pref.edit();

        // The old size decides which indexed entries are deleted. Entries at indexes beyond that
        // size are left in the file.
        int listLength = pref.getInt(key, 0);
        for (int n = 0; n < listLength; n++) {
            edit.remove(key + String.valueOf(n));
        }

        if (listLength == stringArrayList.size()) {
            edit.putInt(key, 0);
        }

        // The removals are applied before the new items are written, so the second apply carries
        // only the new list.
        edit.apply();

        edit.putInt(key, stringArrayList.size());
        for (int index = 0; index < stringArrayList.size(); index++) {
            edit.putString(key + String.valueOf(index), stringArrayList.get(index));
        }

        edit.apply();
    }

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> result = new ArrayList<String>();
        // A missing size reads as 0 and gives an empty list. A missing item is returned as an
        // empty string.
        int sizeOfArray = pref.getInt(key, 0);
        for (int index = 0; index < sizeOfArray; index++) {
            result.add(pref.getString(key + String.valueOf(index), ""));
        }
        return result;
    }
    //endregion
}
