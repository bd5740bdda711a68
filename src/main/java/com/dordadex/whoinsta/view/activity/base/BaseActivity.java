/*
 * Supplies behaviour shared by the app's activities. It sets up a home-up action bar whose home
 * tap goes through onClosedActivity, and it switches between three visibility states for a content
 * layout and a progress area. On each resume it shows an interstitial ad, unless the activity is a
 * MainActivity or the ad preference forbids it. It also requests native ads from Pubnative by one
 * of two routes: initPubNativeBanner(ListView) inflates childAd and adds it as a list header once
 * an ad loads, while initPubNativeBanner() fills the adPubNativeView container through
 * loadPubnativeAdToLayout and showNativeAd. The progress-state methods need initProgressBar or
 * initOnStepProgressBar to have looked up their views first.
 */
package com.dordadex.whoinsta.view.activity.base;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appintop.init.AdToApp;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.ConverterUtil;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.MainActivity;
import com.squareup.picasso.Picasso;

import net.pubnative.mediation.request.PubnativeNetworkRequest;
import net.pubnative.mediation.request.model.PubnativeAdModel;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by enableHomeUpBack.
     */
    private ActionBar ab;
    /**
     * Protected so subclasses can resize the bar, as setProgress in BaseListUserActivity does with
     * its width.
     */
    protected LinearLayout progressBarLL;
    private RelativeLayout progressRl;
    private LinearLayout contentLL;
    /**
     * Overwritten by both ad listeners on every loaded answer, a null ad included; in this class
     * it is only read for logging.
     */
    private PubnativeAdModel lastAd;


    /**
     * Returns this activity, so the anonymous listeners below can pass it where a Context or
     * Activity is needed.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs a support action bar to exist already, for example through setSupportActionBar,
     * because the ActionBar it gets back is used directly. If a view with android.R.id.home is
     * found, it gets 8 dp of left padding, converted to pixels and rounded.
     */
    protected void enableHomeUpBack() {
        ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.show();
        ImageView icon = (ImageView) findViewById(android.R.id.home);

        if (icon != null) {
            icon.setPadding(Math.round(ConverterUtil.convertDpToPixel(8, getApplicationContext())), 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, even ids other than home, so none falls through to
        // the superclass.
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                onClosedActivity();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Hook for the home button; subclasses can override it to do more than finish.
     */
    protected void onClosedActivity() {
        finish();
    }

    /**
     * The layout must contain contentLL, progressRl and progressBarLL, or the visibility calls
     * below throw on a null view. This variant starts in the loading state, with the content
     * hidden.
     */
    protected void initProgressBar() {
        contentLL = (LinearLayout) findViewById(R.id.contentLL);
        progressRl = (RelativeLayout) findViewById(R.id.progressRl);
        progressBarLL = (LinearLayout) findViewById(R.id.progressBarLL);
        contentProgress();
    }

    /**
     * Same lookups, but it starts with content and progress both visible, so rows can appear while
     * loading continues.
     */
    protected void initOnStepProgressBar() {
        contentLL = (LinearLayout) findViewById(R.id.contentLL);
        progressRl = (RelativeLayout) findViewById(R.id.progressRl);
        progressBarLL = (LinearLayout) findViewById(R.id.progressBarLL);
        contentOnStepProgress();
    }

    /**
     * Content is GONE and both progress views are VISIBLE. contentLoaded flips all three, and
     * contentOnStepProgress shows all three.
     */
    protected void contentProgress() {
        contentLL.setVisibility(View.GONE);
        progressRl.setVisibility(View.VISIBLE);
        progressBarLL.setVisibility(View.VISIBLE);
    }

    protected void contentLoaded() {
        contentLL.setVisibility(View.VISIBLE);
        progressRl.setVisibility(View.GONE);
        progressBarLL.setVisibility(View.GONE);
    }

    protected void contentOnStepProgress() {
        contentLL.setVisibility(View.VISIBLE);
        progressRl.setVisibility(View.VISIBLE);
        progressBarLL.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from the interstitial call is printed and swallowed, so a failing ad does not
     * break onResume.
     */
    protected void showAd() {
        if (AppPreferences.isShowAd(getActivity())) {
            try {
                AdToApp.showInterstitialAd("image");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to a screen other than MainActivity tries another
        // interstitial.
        if (!(this instanceof MainActivity)) {
            showAd();
        }
    }

    /**
     * Stored by initPubNativeBanner(ListView), even when null; the header listener adds childAd to
     * it.
     */
    private ListView listview;

    /**
     * Header view for the current ad request. Each initPubNativeBanner(ListView) call outside the
     * paid version replaces it with a freshly inflated view.
     */
    protected View childAd;

    /**
     * Relies on initPubNativeBanner(ListView) having set listview and a fresh childAd. The ad
     * becomes a list header only when one arrives, so a failed request leaves the list without a
     * header. An answer that arrives after a later resume has made a new childAd is dropped.
     */
    protected void loadPubNativeAd() {
        PubnativeNetworkRequest pubnativeNetworkRequest = new PubnativeNetworkRequest();
        // Captures the header this request belongs to, for the identity check in the loaded
        // callback.
        final View requestAd = childAd;

        String apptoken = "YOUR_PUBNATIVE_APP_TOKEN";
        String zoneId = "zone_1";


        pubnativeNetworkRequest.start(getActivity(), apptoken, zoneId, new PubnativeNetworkRequest.Listener() {

            @Override
            public void onPubnativeNetworkRequestStarted(PubnativeNetworkRequest request) {

            }

            @Override
            public void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad) {
                try {
                    if (requestAd != childAd) return;
                    lastAd = ad;
                    L.v("onPubnativeRequestSuccess ads = " + lastAd);

                    if (ad != null) {

                        // The header is added only here, once an ad has arrived. In this route the
                        // rating views are hidden, unlike in showNativeAd.
                        listview.addHeaderView(childAd);

                        LinearLayout rootLL = (LinearLayout) childAd.findViewById(R.id.rootLL);
                        TextView titleTV = (TextView) childAd.findViewById(R.id.titleTV);
                        TextView descriptionTV = (TextView) childAd.findViewById(R.id.descriptionTV);
                        RatingBar ratingBar = (RatingBar) childAd.findViewById(R.id.ratingBar);
                        TextView rateTV = (TextView) childAd.findViewById(R.id.rateTV);
                        ratingBar.setVisibility(View.GONE);
                        rateTV.setVisibility(View.GONE);

                        ImageView iconIV = (ImageView) childAd.findViewById(R.id.iconIV);

                        titleTV.setText(ad.getTitle());
                        descriptionTV.setText(ad.getDescription());

                        Picasso.with(getActivity()).load(ad.getIconUrl()).fit().centerCrop().into(iconIV);

                        // Impression and click tracking is bound to rootLL inside the header.
                        ad.startTracking(getActivity(), rootLL);

                    } else {
                        // A loaded callback with a null ad hides childAd, which in that case was
                        // never added to the list.
                        childAd.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception exception) {
                // Failure only logs: the list gets no header, and childAd stays inflated but
                // unattached.
                L.d("failed ad" + request);
                exception.printStackTrace();
            }
        });
    }


    /**
     * BaseListUserActivity calls this on every resume. In the paid version it only removes a
     * header left from earlier. Otherwise it removes the old header, inflates a fresh childAd and
     * starts a new request. A null list stores null and does nothing else.
     */
    protected void initPubNativeBanner(ListView listview) {
        this.listview = listview ;
        if (AppPreferences.isPaidVersion(getActivity())) {
            if (listview != null && childAd != null) {
                listview.removeHeaderView(childAd);
            }
        } else {
            if (listview != null) {
                if (childAd != null) {
                    listview.removeHeaderView(childAd);
                }

                // Assigning a new view to childAd makes any still-pending earlier request fail its
                // identity check.
                childAd = getActivity().getLayoutInflater().inflate(R.layout.item_pubnative_ads, null);
                loadPubNativeAd();
            }
        }
    }


    /**
     * Container looked up by initPubNativeBanner(); loadPubnativeAdToLayout and showNativeAd both
     * use it.
     */
    private LinearLayout adPubNativeView;

    /**
     * Layout-container route; a layout without adPubNativeView skips everything. The container is
     * hidden and emptied before one new ad view is added, so repeated calls keep a single child,
     * and it becomes visible only in showNativeAd.
     */
    protected void initPubNativeBanner() {
        adPubNativeView = (LinearLayout) findViewById(R.id.adPubNativeView);

        if (AppPreferences.isPaidVersion(getActivity())) {
            if (adPubNativeView != null) {
                adPubNativeView.setVisibility(View.GONE);
            }
        } else {
            if (adPubNativeView != null) {
                adPubNativeView.setVisibility(View.GONE);
                adPubNativeView.removeAllViews();

                View child = getLayoutInflater().
                        inflate(R.layout.item_pubnative_ads, null);
                adPubNativeView.addView(child);

                loadPubnativeAdToLayout();
            }
        }
    }

    /**
     * Unlike loadPubNativeAd, answers are not matched to the request that asked for them, so every
     * loaded answer updates the container.
     */
    private void loadPubnativeAdToLayout() {
        PubnativeNetworkRequest pubnativeNetworkRequest = new PubnativeNetworkRequest();

        String apptoken = "YOUR_PUBNATIVE_APP_TOKEN";
        String zoneId = "zone_1";


        pubnativeNetworkRequest.start(getActivity(), apptoken, zoneId, new PubnativeNetworkRequest.Listener() {

            @Override
            public void onPubnativeNetworkRequestStarted(PubnativeNetworkRequest request) {

            }

            @Override
            public void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad) {
                try {
                    lastAd = ad;
                    L.v("onPubnativeRequestSuccess ads = " + lastAd);

                    if (ad != null) {
                        showNativeAd(ad);


                    } else {
                        // A null ad keeps the container hidden, as initPubNativeBanner left it.
                        adPubNativeView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception exception) {
                // On failure the container stays GONE from its earlier setup.
                L.d("failed ad" + request);
                exception.printStackTrace();
            }
        });
    }

    /**
     * Views are looked up inside adPubNativeView, so the item_pubnative_ads child must already
     * have been added to it.
     */
    private void showNativeAd(PubnativeAdModel ad) {

        adPubNativeView.setVisibility(View.VISIBLE);

        TextView titleTV = (TextView) adPubNativeView.findViewById(R.id.titleTV);
        TextView descriptionTV = (TextView) adPubNativeView.findViewById(R.id.descriptionTV);
        RatingBar ratingBar = (RatingBar) adPubNativeView.findViewById(R.id.ratingBar);
        TextView rateTV = (TextView) adPubNativeView.findViewById(R.id.rateTV);

        titleTV.setText(ad.getTitle());
        descriptionTV.setText(ad.getDescription());

        // The star rating is shown in this route, while the numeric label is cleared.
        float rate = ad.getStarRating();
        ratingBar.setRating(rate);
        rateTV.setText("");

        // The cast expects the RatingBar's LayerDrawable with at least three layers. Layer 2, the
        // filled progress, is tinted blue; layers 1 and 0 are tinted gray.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getApplicationContext().
                getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getApplicationContext().
                getResources().getColor(R.color.line_gray), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getApplicationContext().
                getResources().getColor(R.color.line_gray), PorterDuff.Mode.SRC_ATOP);


        ImageView iconIV = (ImageView) adPubNativeView.findViewById(R.id.iconIV);
        Picasso.with(getApplicationContext()).load(ad.getIconUrl()).
                placeholder(R.drawable.ic_account_box_56dp).fit().centerCrop().into(iconIV);


        // Tracking covers the whole container, not just the inflated child.
        ad.startTracking(getApplicationContext(), adPubNativeView);
    }
}
