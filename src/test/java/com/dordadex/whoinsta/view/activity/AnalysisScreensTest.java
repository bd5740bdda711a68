/*
 * Runs listsAndOpens once for each row of screens(), where a row gives an analysis screen, its
 * FLAG extra, the kind of tap result and the sorted names the list must show. The names come from
 * the adapter wrapped inside the list's HeaderViewListAdapter: each row view is built and its name
 * text is read, then sorted so that the screen's own order does not matter. The first data row is
 * then tapped. Profile rows hold a JSON user whose pk must reach UserActivity, and the other rows
 * hold a Map.Entry whose key is a user id and whose value must become PhotoHeap's photo list when
 * the gallery opens.
 */
package com.dordadex.whoinsta.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.heap.PhotoHeap;
import com.dordadex.whoinsta.view.activity.base.BaseListUserActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each analysis screen, started as UserActivity starts it for alice, lists what the test data's
 * "_about" says, and a tap on its first row opens the profile, the photo/profile choice or the
 * photos.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AnalysisScreensTest extends ListScreenTestCase {

    /**
     * The name pattern puts the screen class and the flag in each case's name; OutLikesActivity
     * appears with flags 0 and 1, and both are expected to list the same names.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} flag {1}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {FollowedByActivity.class, 0, "profile", "[bob, carol, erin, gina, hank, viewer]"},
                {FollowActivity.class, 0, "profile", "[bob, carol, dave, erin, frank]"},
                {FriendsActivity.class, 0, "profile", "[bob, carol, erin]"},
                {OverallWithMeActivity.class, 0, "profile", "[bob, dave]"},
                {OutLikesActivity.class, 0, "choice", "[bob, carol]"},
                {OutLikesActivity.class, 1, "choice", "[bob, carol]"},
                {OutCommentsActivity.class, 0, "choice", "[carol, erin]"},
                {InLikesActivity.class, 0, "choice", "[bob, carol, erin, frank, hank, viewer]"},
                {InCommentsActivity.class, 0, "choice", "[alice, bob, carol, erin, frank, hank]"},
                {MutualLikesActivity.class, 0, "choice", "[bob, carol]"},
                {LocationActivity.class, 0, "gallery", "[Barcelona, Nice, Paris]"},
                {TagsActivity.class, 0, "gallery", "[#city, #food, #sea, #sun]"},
        });
    }

    private final Class<? extends BaseListUserActivity> screen;
    private final int flag;
    private final String tap;
    private final String expected;

    public AnalysisScreensTest(Class<? extends BaseListUserActivity> screen, int flag, String tap, String expected) {
        this.screen = screen;
        this.flag = flag;
        this.tap = tap;
        this.expected = expected;
    }

    @Test
    public void listsAndOpens() throws Exception {
        BaseListUserActivity activity = start(screen, flag).get();
        ListView list = (ListView) activity.findViewById(R.id.friendsLV);
        // The list wraps its adapter because it carries header and footer views, and the wrapped
        // adapter counts only data rows, so the purchase footer is never read as a name.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Profile rows show their name in usernameTV and all other rows in nameTV, so the kind
            // of tap also picks the view to read.
            TextView name = (TextView) row.findViewById(tap.equals("profile") ? R.id.usernameTV : R.id.nameTV);
            names.add(name.getText().toString());
        }
        Collections.sort(names);
        assertEquals(expected, names.toString());

        // The first item is read before the tap, so the expected user id or photo list comes from
        // the same row that the click selects.
        Object first = adapter.getItem(0);
        clickFirstRow(list);
        if (tap.equals("profile")) {
            assertOpened(activity, UserActivity.class, ((JSONObject) first).getString("pk"));
        } else if (tap.equals("gallery")) {
            assertOpened(activity, GalleryActivity.class, null);
            assertEquals(((Map.Entry<?, ?>) first).getValue(), PhotoHeap.getPhotoList());
        } else {
            // A choice row opens the profile through the dialog's profile button; because each
            // button closes the dialog, the row is tapped again to reach the photo button.
            clickInChoice(R.id.profileBtn);
            assertOpened(activity, UserActivity.class, (String) ((Map.Entry<?, ?>) first).getKey());
            clickFirstRow(list);
            clickInChoice(R.id.photoBtn);
            assertOpened(activity, GalleryActivity.class, null);
            assertEquals(((Map.Entry<?, ?>) first).getValue(), PhotoHeap.getPhotoList());
        }
    }

    /**
     * List positions count the header views first, so the first data row sits at
     * getHeaderViewsCount(); position 0 would hit the ad header while one is present.
     */
    private static void clickFirstRow(ListView list) {
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
    }

    /**
     * Takes the most recently shown dialog, which must be open before the click and closed after
     * it.
     */
    private static void clickInChoice(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        assertTrue(!dialog.isShowing());
    }

    /**
     * Reads the next started intent; a null userId expects no USER_ID extra, as for the gallery,
     * because getStringExtra gives null for a missing key.
     */
    private static void assertOpened(Activity activity, Class<?> screen, String userId) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(userId, next.getStringExtra("USER_ID"));
    }
}
