package com.rentetra.Helpers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/***************************************************************************************************
 * All the logic for ads: the AdMob interstitial, the AdMob and Unity rewarded videos. Every event
 * reaches the one listener that is set, on the main thread.
 ***************************************************************************************************/

public class AdsHelper {
    private static AdsHelper instance;

    private static final String ADMOB = "AdMob";
    private static final String UNITY = "Unity";
    private static final String REWARD_VIDEO_ID = "rewardVideo";
    private static final String UNITY_GAME_ID = "unityGame";

    private Activity activity;
    private AdsHelperListener adsHelperListener;

    private InterstitialAd interstitialAd;
    /**
     * The action the showing interstitial was asked for, handed to onInterstitialClosed.
     */
    private String interstitialAction;

    public RewardedVideoAd rewardedVideoAd;
    public boolean hasUnityRewardVideo;
    private String unityPlacement;

    /**
     * The last object constructed becomes the shared instance, until clear().
     */
    public AdsHelper(Activity activity, AdsHelperListener adsHelperListener) {
        instance = this;
        this.activity = activity;
        this.adsHelperListener = adsHelperListener;
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
    }

    /**
     * Returns null before the first construction and after clear().
     */
    public static AdsHelper getInstance() {
        return instance;
    }

    public void setAdsHelperListener(AdsHelperListener adsHelperListener) {
        this.adsHelperListener = adsHelperListener;
    }

    /**
     * Turns on the ads the game uses and starts loading them; start-up then ends with
     * onLoadingSplashClose. No layout has room for a banner or a native ad, and the game shows no
     * Unity interstitial, so those flags load nothing.
     */
    public void setAdsOrder(boolean interstitial, boolean banner, boolean nativeAd, boolean nativeBanner,
                            boolean rewardVideo, boolean unityInterstitial, Activity activity) {
        this.activity = activity;
        if (interstitial) {
            loadInterstitial();
        }
        if (rewardVideo) {
            loadRewardVideo();
            loadUnityRewardVideo();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adsHelperListener.onLoadingSplashClose();
            }
        });
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adsHelperListener.onInterstitialLoaded(ADMOB);
            }

            @Override
            public void onAdClosed() {
                adsHelperListener.onInterstitialClosed(interstitialAction);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadRewardVideo() {
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adsHelperListener.onRewardVideoLoaded(ADMOB);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                adsHelperListener.onRewardVideoAmount(rewardItem.getType(), rewardItem.getAmount());
                adsHelperListener.onRewardVideoCompleted(ADMOB);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                adsHelperListener.onRewardVideoClosed(ADMOB);
                rewardedVideoAd.loadAd(REWARD_VIDEO_ID, new AdRequest.Builder().build());
            }
        });
        rewardedVideoAd.loadAd(REWARD_VIDEO_ID, new AdRequest.Builder().build());
    }

    private void loadUnityRewardVideo() {
        UnityAds.initialize(activity, UNITY_GAME_ID, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                unityPlacement = placementId;
                hasUnityRewardVideo = true;
                adsHelperListener.onRewardVideoLoaded(UNITY);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                if (result == UnityAds.FinishState.COMPLETED) {
                    adsHelperListener.onRewardVideoCompleted(UNITY);
                }
                adsHelperListener.onRewardVideoClosed(UNITY);
            }
        });
    }

    /**
     * True when the exit interstitial is showing; its close reaches the listener as
     * onInterstitialClosed("Exit").
     */
    public boolean showExitInterstitial() {
        return showInterstitial("Exit");
    }

    public void showInterstitialForAction(Activity activity, String action) {
        showInterstitial(action);
    }

    private boolean showInterstitial(String action) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAction = action;
        interstitialAd.show();
        return true;
    }

    /**
     * Plays the AdMob video when one is loaded, otherwise the Unity one when it is ready.
     */
    public void showRewardVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else if (hasUnityRewardVideo) {
            hasUnityRewardVideo = false;
            UnityAds.show(activity, unityPlacement);
        }
    }

    /**
     * Called when the game closes: the rewarded video is released and the shared instance dropped,
     * while an interstitial that is showing still reports its close.
     */
    public void clear() {
        rewardedVideoAd.destroy(activity);
        instance = null;
    }

    public interface AdsHelperListener {
        void onInterstitialLoaded(String adName);

        void onInterstitialClosed(String ad);

        void onInterstitialFailed(String adMob);

        void onBannerLoaded(AdView bannerView);

        void onBannerClicked();

        void onNativeFailedToLoad();

        void onNativeLoaded(UnifiedNativeAd nativeAd, UnifiedNativeAdView view);

        void onNativeClicked();

        void onRewardVideoLoaded(String adName);

        void onRewardVideoCompleted(String adName);

        void onRewardVideoClosed(String ad);

        void onRewardVideoAmount(String s, int i);

        void onLoadingSplashClose();
    }
}
