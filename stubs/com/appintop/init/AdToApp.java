/*
 * Stand-in for the AdToApp ad SDK (com.appintop.init), which no registry serves: ad services are
 * not rebuilt, so an interstitial is only logged.
 */
package com.appintop.init;

import android.util.Log;

public class AdToApp {

    public static void showInterstitialAd(String type) {
        Log.d("AdToApp", "interstitial " + type);
    }
}
