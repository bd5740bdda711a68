/*
 * Builds the screen's intent with alice's user id, the fixed counts of 6 followers, 5 follows and
 * 7 media, and the caller's FLAG. After setup it waits for the progress overlay to go GONE, then
 * idles the main looper, so tasks posted at the end of loading have run before the list is read.
 */
package com.dordadex.whoinsta.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.view.activity.base.BaseListUserActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts an analysis screen as UserActivity starts it for alice.
 */
public abstract class ListScreenTestCase extends InstagramTestCase {

    /** Starts the screen with alice's counts and waits until its manager is done. */
    protected <T extends BaseListUserActivity> ActivityController<T> start(Class<T> screen, int flag) throws Exception {
        Intent intent = new Intent(context, screen).putExtra(BaseListUserActivity.USER_ID, ALICE)
                .putExtra(BaseListUserActivity.USER_FOLLOWED_BY, 6).putExtra(BaseListUserActivity.USER_FOLLOWS, 5)
                .putExtra(BaseListUserActivity.MEDIA_COUNT, 7).putExtra(BaseListUserActivity.FLAG, flag);
        final ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        waitFor(() -> controller.get().findViewById(R.id.progressRl).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
