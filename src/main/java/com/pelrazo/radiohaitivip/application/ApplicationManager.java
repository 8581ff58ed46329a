/*
 * Process-wide entry point: on creation it keeps itself in a static field, then initializes the
 * Mobile Ads SDK and Firebase Analytics.
 */
package com.pelrazo.radiohaitivip.application;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.gms.ads.MobileAds;

public class ApplicationManager extends Application {

    public static ApplicationManager instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, null);

        FirebaseAnalytics.getInstance(this);
    }

}
