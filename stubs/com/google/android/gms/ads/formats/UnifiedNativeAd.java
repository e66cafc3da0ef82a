/*
 * Stand-in for Google Mobile Ads' native ad (an ad service, not rebuilt here). The game names it
 * only in its ads listener and shows no native ad, so it has no members.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
