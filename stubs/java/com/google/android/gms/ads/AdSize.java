/*
 * Stand-in for the Google Mobile Ads SDK, written for this app. It never fills an ad:
 * every load ends in the failure callback.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /** Marks an anchored adaptive size. */
    public boolean d;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
