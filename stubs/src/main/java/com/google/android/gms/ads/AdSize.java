// Stand-in for Google Mobile Ads (ad service; not served): a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    // The standard banner height in dp; no ad is ever drawn in it here.
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
