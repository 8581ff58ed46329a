/*
 * Stand-in for the Google Mobile Ads SDK, written for this app. It never fills an ad:
 * every load ends in the failure callback.
 */
package com.google.android.gms.ads;

/** A no-fill error has code 3 and message "No fill.". */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
