package com.dordadex.whoinsta.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * A list screen has the purchase footer and the ad header while unpaid; once paid, a resume hides
 * both, and a new screen has neither.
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

        AppPreferences.setPaidVersion(context, true);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(0, list.getHeaderViewsCount());

        list = (ListView) start(FollowedByActivity.class, 0).get().findViewById(R.id.friendsLV);
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(0, list.getFooterViewsCount());
    }
}
