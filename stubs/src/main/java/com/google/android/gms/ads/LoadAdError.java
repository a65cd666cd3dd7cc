// Stand-in for Google Mobile Ads (ad service; not served): the error a failed ad load answers with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
