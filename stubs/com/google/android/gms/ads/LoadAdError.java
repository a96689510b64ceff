// Stand-in for the ad SDK's load error (Google Mobile Ads can't be had here); the stand-ins never fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
