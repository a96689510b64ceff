// Stand-in for the ad SDK's load error (Google Mobile Ads can't be had here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
