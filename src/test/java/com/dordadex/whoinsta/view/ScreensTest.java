/*
 * Drives the app's screens under Robolectric against the server and test data that
 * InstagramTestCase provides, checking what each screen shows and what a tap starts: an activity,
 * a service or a dialog. Each test builds its screen with start, then waits on a condition over
 * view text or visibility before asserting, since the screens fill in only after their requests
 * come back. Some tests first change shared state to push a screen down one path: they stop the
 * server, clear the token, switch history parsing off or replace PhotoHeap's list. The photo
 * viewer is built without the gallery's intent, so those tests rely on whatever list PhotoHeap
 * holds at that moment.
 */
package com.dordadex.whoinsta.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.heap.PhotoHeap;
import com.dordadex.whoinsta.core.services.CheckChangeStatusService;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.view.activity.AllCommentsActivity;
import com.dordadex.whoinsta.view.activity.AllLikesActivity;
import com.dordadex.whoinsta.view.activity.GalleryActivity;
import com.dordadex.whoinsta.view.activity.GalleryPhotoActivity;
import com.dordadex.whoinsta.view.activity.GuestActivity;
import com.dordadex.whoinsta.view.activity.MainActivity;
import com.dordadex.whoinsta.view.activity.UserActivity;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends InstagramTestCase {

    /**
     * Runs the full create, start and resume sequence through setup() and adds the extra only when
     * its key is non-null, so screens that need no extra pass null for both.
     */
    private <T extends Activity> T start(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(context, screen);
        if (extra != null) intent.putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the
     * activity's layout has no view with that id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and then waits for the same view's label to become expected, so a button whose label
     * flips after the server answers (Following to Follow) is checked without a fixed delay.
     */
    private void click(final Activity a, final int id, final String expected) throws Exception {
        a.findViewById(id).performClick();
        waitFor(() -> text(a, id).equals(expected));
    }

    /**
     * Realm's findFirst gives null when no Favorite has that id; addAndRemoveFavorite relies on
     * this both to clear a leftover record and to prove removal.
     */
    private Favorite favorite(long id) {
        return Realm.getDefaultInstance().where(Favorite.class).equalTo("id", id).findFirst();
    }

    @Test
    public void profileShowsCountsAndFollowsUnfollows() throws Exception {
        final UserActivity a = start(UserActivity.class, UserActivity.USER_ID, ALICE);
        // Waiting on both the media count and the button label ensures the profile info and the
        // relationship have both been shown before the other counts are read.
        waitFor(() -> text(a, R.id.mediaTV).equals("7") && text(a, R.id.subscribeBTN).equals("Following"));
        assertEquals("6", text(a, R.id.followed_byTV));
        assertEquals("5", text(a, R.id.followsTV));
        assertEquals("Sea and sun", text(a, R.id.statusTV));
        // Two clicks in a row check that unfollow and then refollow each flip the label, and the
        // full content must still be shown after the round trip.
        click(a, R.id.subscribeBTN, "Follow");
        click(a, R.id.subscribeBTN, "Following");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fullContentLL).getVisibility());
    }

    @Test
    public void avatarAndMediaTapsWithoutUserInfoOpenNothing() throws Exception {
        // With the server stopped the profile info never loads, so neither the avatar tap nor the
        // media tap may start an activity.
        server.stop();
        UserActivity a = start(UserActivity.class, UserActivity.USER_ID, ALICE);
        a.findViewById(R.id.avatarIV).performClick();
        a.findViewById(R.id.mediaLL).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void privateAccountNotFollowedStaysHidden() throws Exception {
        // The test expects GINA's account to be private and not followed by the viewer, so the
        // hidden block appears instead of the full content.
        final UserActivity a = start(UserActivity.class, UserActivity.USER_ID, GINA);
        waitFor(() -> a.findViewById(R.id.userHideLL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.fullContentLL).getVisibility());
        // Following a private account gives a pending request, labelled Request sent, and the
        // media tap must still open nothing while the request is pending.
        click(a, R.id.subscribeBTN, "Request sent");
        a.findViewById(R.id.mediaLL).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registrationDateDialogShowsEarliestMedia() throws Exception {
        UserActivity a = start(UserActivity.class, UserActivity.USER_ID, ALICE);
        a.findViewById(R.id.dateRegistrationBtn).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // 1500000000000 ms is the expected taken time of alice's earliest media; the expectation
        // uses the default locale and time zone, so the dialog's text matches only if it is
        // formatted with the same pattern.
        final String expected = new SimpleDateFormat("dd MMMM yyyy").format(new Date(1500000000000L));
        waitFor(() -> ((TextView) dialog.findViewById(R.id.dateRegistrationTV)).getText().toString().equals(expected));
        // The progress overlay must be gone once the date is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.progressDialogRl).getVisibility());
    }

    @Test
    public void registrationDateDialogOfUserWithoutMediaShowsNoDate() throws Exception {
        // HANK is expected to have no media, so the walk reaches 100% without finding any date.
        UserActivity a = start(UserActivity.class, UserActivity.USER_ID, HANK);
        a.findViewById(R.id.dateRegistrationBtn).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Reaching 100% is not the end of the walk; the checks below need its delayed last step to
        // have run.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.progressTV)).getText().toString().equals("100%"));
        // The walk's last step comes one delay later; its end must not throw.
        Thread.sleep(2000);
        // Runs whatever the main looper has queued, so the last step's effect on the dialog shows
        // before the empty date and the still visible overlay are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) dialog.findViewById(R.id.dateRegistrationTV)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressDialogRl).getVisibility());
    }

    @Test
    public void addAndRemoveFavorite() throws Exception {
        // Switched off so that adding the favorite goes through the enable prompt; after OK, the
        // test checks that the setting is back on and that CheckChangeStatusService was started.
        AppPreferences.Settings.setHistoryParseEnable(context, false);
        final UserActivity a = start(UserActivity.class, UserActivity.USER_ID, ALICE);
        waitFor(() -> text(a, R.id.mediaTV).equals("7"));
        // A favorite left over from an earlier test would start the button in the remove state, so
        // any record with id 2 is deleted first.
        Favorite old = favorite(2);
        if (old != null) old.deleteFromRealm();
        // The first favorite asks to turn the background checks on.
        a.findViewById(R.id.favoriteStateBTN).performClick();
        dialogButton("OK");
        assertEquals("Remove from favorites", text(a, R.id.favoriteStateBTN));
        assertEquals("alice", favorite(2).getUsername());
        assertTrue(AppPreferences.Settings.isHistoryParseEnable(context));
        assertEquals(CheckChangeStatusService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        // The second tap removes the favorite without a prompt, and the record with id 2 must be
        // gone.
        a.findViewById(R.id.favoriteStateBTN).performClick();
        assertEquals("Add to favorites", text(a, R.id.favoriteStateBTN));
        assertNull(favorite(2));
    }

    @Test
    public void galleryPagesOpensPhotoAndLikesUnlikes() throws Exception {
        final GalleryActivity a = start(GalleryActivity.class, GalleryActivity.USER_ID, ALICE);
        final GridView grid = (GridView) a.findViewById(R.id.galleryGV);
        // 7 photos, 2 a page: the grid asks for the next page while its end is in sight.
        waitFor(() -> {
            // Each poll lays the grid out again at 480x800, so the rows added by the last page
            // come into view and the grid's end can trigger the next request.
            grid.layout(0, 0, 480, 800);
            return grid.getCount() == 7;
        });
        // A click on the last item (position and id 6) must start the photo viewer with
        // SELECT_POSITION 6.
        grid.performItemClick(null, 6, 6);
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(6, photo.getIntExtra(GalleryPhotoActivity.SELECT_POSITION, -1));

        // Photo 0 is alice's newest, 27, which the viewer has not liked.
        GalleryPhotoActivity p = Robolectric.buildActivity(GalleryPhotoActivity.class).setup().get();
        // Lets the pager create its first page fragments before they are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<item id>, and
        // with default item ids that is the position, so this finds page 0's view.
        View page = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.imageVP + ":0").getView();
        page.findViewById(R.id.likeIV).performClick();
        // Both like toggles are checked against the server through liked rather than through the
        // icon, which proves that each request reached it.
        waitFor(() -> liked("27"));
        page.findViewById(R.id.likeIV).performClick();
        waitFor(() -> !liked("27"));
    }

    /**
     * findFragmentByTag gives null for a position the pager has not created, and getView then
     * throws NullPointerException, so a call for a missing page fails the test.
     */
    private static View page(GalleryPhotoActivity p, int position) {
        return p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.imageVP + ":" + position).getView();
    }

    @Test
    public void photoPagesOfMediaWithFewVersionsAndAfterRecreation() throws Exception {
        // Two hand-made photos: the first has two image candidates and the second is a video
        // (media_type 2) with none, so the viewer must cope with short or empty version lists.
        ArrayList<JSONObject> photos = new ArrayList<>();
        photos.add(new JSONObject("{id: '1', media_type: 1, taken_at: 1500000000, like_count: 0, comment_count: 0,"
                + " image_versions2: {candidates: [{url: 'a'}, {url: 'b'}]}}"));
        photos.add(new JSONObject("{id: '2', media_type: 2, taken_at: 1500000000, like_count: 0, comment_count: 0,"
                + " image_versions2: {candidates: []}}"));
        PhotoHeap.setPhotoList(photos);
        ActivityController<GalleryPhotoActivity> c = Robolectric.buildActivity(GalleryPhotoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1, the video with no candidates, must still show a date.
        String date = ((TextView) page(c.get(), 1).findViewById(R.id.dateTV)).getText().toString();
        assertFalse(date.isEmpty());

        // Both photos have taken_at 1500000000, so after recreation page 0 must show the same date
        // text that page 1 showed before it.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(date, ((TextView) page(c.get(), 0).findViewById(R.id.dateTV)).getText().toString());
    }

    @Test
    public void photoPagerFollowsTheGrowingPhotoList() throws Exception {
        // Each successful load adds one null, so the list's size counts the loads that have
        // finished.
        final ArrayList<JSONObject> loaded = new ArrayList<>();
        PhotoHeap.OnLoad onLoad = new PhotoHeap.OnLoad() {
            @Override
            public void onLoadComplete(ArrayList<JSONObject> jsonArray) {
                loaded.add(null);
            }

            @Override
            public void onLoadFailure() {
            }
        };
        // The first load is expected to bring one page of two photos, so position 1 is the last
        // page the pager holds when the viewer opens.
        PhotoHeap.loadStartPhotos(onLoad, context, ALICE);
        waitFor(() -> loaded.size() == 1);
        Intent intent = new Intent(context, GalleryPhotoActivity.class).putExtra(GalleryPhotoActivity.SELECT_POSITION, 1);
        GalleryPhotoActivity p = Robolectric.buildActivity(GalleryPhotoActivity.class, intent).setup().get();
        // ViewPager keeps one page on each side of the current one by default, so page 2 appears
        // next to the selected page 1 only if the pager picks up the list's growth to 4.
        PhotoHeap.loadMorePhotos(onLoad, context);
        waitFor(() -> loaded.size() == 2);
        assertEquals(4, PhotoHeap.getPhotoList().size());
        assertNotNull(page(p, 2));
    }

    /**
     * Asks for the media's info as the viewer and waits until the recorder holds the answer, then
     * reads user_has_liked from its data object.
     */
    private boolean liked(String mediaId) throws Exception {
        Recorder r = new Recorder();
        InstagramApi.requestGetMediaInfo(r, context, mediaId);
        waitFor(() -> r.answer != null);
        return r.answer.getJSONObject("data").getBoolean("user_has_liked");
    }

    @Test
    public void likersAndComments() throws Exception {
        // Media 21 is expected to have three likers, the first with pk 1, and two comments, the
        // first by bob.
        final AllLikesActivity likes = start(AllLikesActivity.class, AllLikesActivity.MEDIA_ID, "21");
        waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getCount() == 3);
        assertEquals("1", likes.getAdapter().getItem(0).getString("pk"));

        final AllCommentsActivity comments = start(AllCommentsActivity.class, AllCommentsActivity.MEDIA_ID, "21");
        final ListView list = (ListView) comments.findViewById(R.id.commentsLV);
        waitFor(() -> list.getCount() == 2);
        // A ListView has no child views before layout, so getChildAt(0) needs this call.
        list.layout(0, 0, 480, 800);
        TextView author = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("bob", author.getText().toString());
        // Tapping the first comment must open its author's profile, with BOB as USER_ID.
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(comments).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(BOB, profile.getStringExtra(UserActivity.USER_ID));
    }

    @Test
    public void guestsGroupedByDayNewestFirst() throws Exception {
        final GuestActivity a = start(GuestActivity.class, null, null);
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.guestLV);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Follows by 3, 7, 9 on three days, then likes by 4, 9 and a comment by 6 on one day.
        assertEquals(4, adapter.getGroupCount());
        // Groups run newest day first: the first child of group 0 is expected to be BOB, and group
        // 3, the oldest day, holds the three engagements and is expanded.
        assertEquals(BOB, ((org.json.JSONObject) adapter.getChild(0, 0)).getString("id"));
        assertEquals(3, adapter.getChildrenCount(3));
        assertTrue(list.isGroupExpanded(3));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        // With no token MainActivity shows the login form and hides the menu.
        AppPreferences.setToken(context, null);
        final MainActivity a = start(MainActivity.class, null, null);
        assertEquals(View.GONE, a.findViewById(R.id.menuLL).getVisibility());
        ((TextView) a.findViewById(R.id.usernameET)).setText("viewer");
        ((TextView) a.findViewById(R.id.passwordET)).setText("wrong");
        a.findViewById(R.id.loginBtn).performClick();
        // A wrong password must show the error, store no token and keep the form on screen; the
        // same activity then logs in with the right password, storing VIEWER's id and a non-empty
        // token.
        waitFor(() -> a.findViewById(R.id.loginErrorTV).getVisibility() == View.VISIBLE);
        assertNull(AppPreferences.getToken(context));
        assertEquals(View.VISIBLE, a.findViewById(R.id.loginLL).getVisibility());

        ((TextView) a.findViewById(R.id.passwordET)).setText("secret");
        a.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> a.findViewById(R.id.menuLL).getVisibility() == View.VISIBLE);
        assertEquals(VIEWER, AppPreferences.getMyId(context));
        assertFalse(AppPreferences.getToken(context).isEmpty());
    }
}
