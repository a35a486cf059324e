// Stand-in for Facebook Audience Network (an ad service, not served here): it never fills an ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
