/*
 * Stand-in for the PubNative mediation SDK's ad model: a plain placeholder ad.
 */
package net.pubnative.mediation.request.model;

import android.content.Context;
import android.view.View;

/**
 * Fixed placeholder values, unlike the SDK's network ads; startTracking does nothing.
 */
public class PubnativeAdModel {

    private final String placementName;

    public PubnativeAdModel(String placementName) {
        this.placementName = placementName;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Placeholder ad (" + placementName + ")";
    }

    public String getIconUrl() {
        return null;
    }

    public float getStarRating() {
        return 0;
    }

    public void startTracking(Context context, View adView) {
    }
}
