// Stand-in for Google Mobile Ads (ad service; not served): the ad request, which carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {

    // The error code of a load that the ad service has no ad for.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
