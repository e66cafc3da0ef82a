/*
 * Stand-in for Unity Ads (an ad service, not rebuilt here). After initialize, the game's rewarded
 * placement is ready at once; show() "plays" it to the end, reports COMPLETED and readies the
 * placement again, each on the main thread.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    /** The rewarded placement that a Unity game has by default. */
    private static final String REWARDED_PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready(REWARDED_PLACEMENT);
    }

    public static void show(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        ready(placementId);
    }

    private static void ready(final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsReady(placementId);
            }
        });
    }
}
