/*
 * Checks the ad throttle. isShowAd allows an ad when none has been shown or the last one was more
 * than 20 seconds ago, and the stored LAST_SHOW_AD time makes an immediate repeat fail. The paid
 * version refuses ads even a minute after the last one.
 */
package com.dordadex.whoinsta.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The app reads the real clock, so the last ad is moved back instead. */
    private void shownAgo(long millis) {
        // commit() writes synchronously, so the next isShowAd call sees the moved time.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("LAST_SHOW_AD", System.currentTimeMillis() - millis).commit();
    }

    @Test
    public void adsAreSpacedTwentySeconds() {
        assertTrue(AppPreferences.isShowAd(context));
        // The first call stored its time, so an immediate second call is refused.
        assertFalse(AppPreferences.isShowAd(context));
        // 19 s is under the 20 s spacing, while 21 s below is over it.
        shownAgo(19000);
        assertFalse(AppPreferences.isShowAd(context));
        shownAgo(21000);
        assertTrue(AppPreferences.isShowAd(context));
    }

    @Test
    public void paidVersionNeverShowsAds() {
        AppPreferences.setPaidVersion(context, true);
        assertFalse(AppPreferences.isShowAd(context));
        shownAgo(60000);
        assertFalse(AppPreferences.isShowAd(context));
    }
}
