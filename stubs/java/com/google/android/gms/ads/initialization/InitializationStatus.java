// Stand-in for Google Mobile Ads (an ad service, not served here): it never fills an ad.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
