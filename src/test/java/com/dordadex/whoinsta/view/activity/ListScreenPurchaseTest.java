/*
 * Starts FollowedByActivity through ListScreenTestCase and counts its ListView's header and footer
 * views before and after the paid flag changes in AppPreferences. The footer is built from the
 * adapter's last position, which is the purchase row when there is one footer. The same view is
 * kept across the resume so that its later GONE state can be checked.
 */
package com.dordadex.whoinsta.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.view.activity.base.BaseListUserActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A list screen has the purchase footer and the ad header while unpaid; once paid, a resume hides
 * both, and a new screen has neither. Quick resumes add one header; a tap on the footer opens no
 * row.
 */
public class ListScreenPurchaseTest extends ListScreenTestCase {

    @Test
    public void purchaseFooterAndAdOnlyUnpaid() throws Exception {
        ActivityController<FollowedByActivity> screen = start(FollowedByActivity.class, 0);
        ListView list = (ListView) screen.get().findViewById(R.id.friendsLV);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.buyBTN).getVisibility());

        // The flag changes while the screen runs; the test relies on the pause and resume that
        // follow to apply it.
        AppPreferences.setPaidVersion(context, true);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, list.getHeaderViewsCount());

        list = (ListView) start(FollowedByActivity.class, 0).get().findViewById(R.id.friendsLV);
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void resumesWhileAnAdIsPendingAddOneHeader() throws Exception {
        ActivityController<FollowedByActivity> screen = start(FollowedByActivity.class, 0);
        // Two resumes happen before the looper runs, and the ad expected to be pending from the
        // first must not be added twice.
        screen.pause().resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) screen.get().findViewById(R.id.friendsLV)).getHeaderViewsCount());
    }

    @Test
    public void footerTapOpensNothing() throws Exception {
        for (Class<? extends BaseListUserActivity> screen : Arrays.asList(FollowedByActivity.class, OutLikesActivity.class)) {
            BaseListUserActivity activity = start(screen, 0).get();
            ListView list = (ListView) activity.findViewById(R.id.friendsLV);
            // getCount() - 1 is the footer's position, after all header and data rows;
            // OutLikesActivity is included because its rows open a choice dialog, which the footer
            // tap must not show.
            list.performItemClick(null, list.getCount() - 1, 0);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }
}
