/*
 * Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt here). The game names it
 * only in its ads listener and shows no banner, so it has no members.
 */
package com.google.android.gms.ads;

public class AdView {
}
