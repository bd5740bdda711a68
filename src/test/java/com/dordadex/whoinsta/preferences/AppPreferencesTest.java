package com.dordadex.whoinsta.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsAreSpacedTwentySeconds() {
        assertTrue(AppPreferences.isShowAd(context));
        assertFalse(AppPreferences.isShowAd(context));
        ShadowLooper.idleMainLooper(19000, TimeUnit.MILLISECONDS);
        assertFalse(AppPreferences.isShowAd(context));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(AppPreferences.isShowAd(context));
    }

    @Test
    public void paidVersionNeverShowsAds() {
        AppPreferences.setPaidVersion(context, true);
        assertFalse(AppPreferences.isShowAd(context));
        ShadowLooper.idleMainLooper(60000, TimeUnit.MILLISECONDS);
        assertFalse(AppPreferences.isShowAd(context));
    }
}
