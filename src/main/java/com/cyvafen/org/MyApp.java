/*
 * Runs once per app process before any activity: it replaces the SERIF typeface with the bundled
 * font/mm3.ttf through TypefaceUtils, runs the Application start-up, then starts the Google Mobile
 * Ads SDK with a completion callback that does nothing.
 */
package com.cyvafen.org;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.cyvafen.org.util.TypefaceUtils;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        TypefaceUtils.overrideFont(getApplicationContext(),"SERIF","font/mm3.ttf");
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

}
