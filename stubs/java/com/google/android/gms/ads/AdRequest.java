/*
 * Stand-in for the Google Mobile Ads SDK, written for this app. It never fills an ad:
 * every load ends in the failure callback.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    public AdRequest(AdRequest.Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    /** Returns the extras given for the adapter class, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }
    }
}
