/*
 * Stand-in for the Google Mobile Ads SDK, written for this app. It never fills an ad:
 * every load ends in the failure callback.
 */
package com.google.ads.mediation.admob;

/** Empty: only used as the key for AdMob's network extras. */
public class AdMobAdapter {
}
