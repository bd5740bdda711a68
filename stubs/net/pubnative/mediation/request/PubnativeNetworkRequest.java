/*
 * Stand-in for the PubNative mediation SDK (net.pubnative.mediation), which no registry serves:
 * ad services are not rebuilt, so a request answers on the main thread with a plain local
 * placeholder ad and uses no network.
 */
package net.pubnative.mediation.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.mediation.request.model.PubnativeAdModel;

public class PubnativeNetworkRequest {

    public interface Listener {
        void onPubnativeNetworkRequestStarted(PubnativeNetworkRequest request);

        void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad);

        void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception exception);
    }

    public void start(Context context, String appToken, final String placementName, final Listener listener) {
        listener.onPubnativeNetworkRequestStarted(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest.this, new PubnativeAdModel(placementName));
            }
        });
    }
}
