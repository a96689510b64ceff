// Stand-in for the ad SDK's banner size (Google Mobile Ads can't be had here): the stand-in banner draws nothing, so a size holds nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
