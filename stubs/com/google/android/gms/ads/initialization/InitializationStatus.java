// Stand-in for the ad SDK's initialisation status (Google Mobile Ads can't be had here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
