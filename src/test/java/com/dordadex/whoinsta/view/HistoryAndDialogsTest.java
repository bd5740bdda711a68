/*
 * Covers HistoryActivity's tabs with unread counts that only the shown tab clears, MainActivity's
 * rating dialog on a later day, and the ban countdown dialog that PauseRunnable shows on an
 * activity. Work posted to the main looper runs only when a test idles it by hand. The ban tests
 * run a PauseRunnable on a real thread and wait for its calls.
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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.Media;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.view.activity.HistoryActivity;
import com.dordadex.whoinsta.view.activity.MainActivity;

import io.realm.Realm;
import io.realm.RealmList;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndDialogsTest {

    private static String rowText(HistoryActivity a, int tab) {
        // Finds the tab's fragment by the tag FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>.
        ListView list = (ListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView().findViewById(R.id.historyLV);
        // The first row is built straight from the adapter, so it can be read even before the list
        // lays out.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textTV)).getText().toString();
    }

    @Test
    public void historyTabsShowAndClearUnreadCounts() {
        Realm realm = Realm.getDefaultInstance();
        // Favorite 700 starts with 10 followers; the calls below record a change to 12 followers,
        // a bio change and one new media in today's History.
        Favorite f = realm.copyToRealmOrUpdate(new Favorite(700, "zed", "old bio", null, "pic", "Zed",
                new RealmList<Media>(), 10, new RealmList<Follow>()));
        f.setFollowed_by(12);
        f.setBio("new bio");
        Media media = new Media();
        media.setIdMedia("701");
        f.getHistoryForUpdate().getNewMedia().add(realm.copyToRealmOrUpdate(media));
        // Raises the unread media counter to match the media added by hand.
        f.addNotReadMedia(1);

        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra(HistoryActivity.USER_ID, "700")).setup().get();
        // Runs the pending main-thread work so the tabs and the first fragment are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabs);
        assertEquals("Photos (1)", tabs.getTabAt(0).getText().toString());
        // There are no unread follows, so this tab shows no count.
        assertEquals("Following", tabs.getTabAt(1).getText().toString());
        assertEquals("Followers (1)", tabs.getTabAt(2).getText().toString());
        assertEquals("Page (1)", tabs.getTabAt(3).getText().toString());
        // The shown tab clears its own counter only.
        assertEquals(0, (int) f.getNotReadMedia());
        assertEquals(1, (int) f.getNotReadPage());
        assertEquals("New photos: 1", rowText(a, 0));

        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) f.getNotReadPage());
        assertEquals(1, (int) f.getNotReadFollowers());
        assertEquals("New bio: new bio", rowText(a, 3));
        // 12 followers, 2 more than the stored 10.
        assertEquals("Followers: 12 (+2)", rowText(a, 2));
    }

    @Test
    public void ratingDialogOnALaterDay() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The first launch saved its day, and an earlier save_date makes the next launch count as
        // a later day.
        first.getPreferences(Activity.MODE_PRIVATE).edit().putString("save_date", "01.01.2020").commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratingBar2));
    }

    /** A runner whose first call is banned and whose second ends it; calls records each call. */
    private static Thread banRunner(final Activity a, final List<Integer> calls) {
        // An array holder lets the listener reach the runner it is passed into.
        final PauseRunnable[] runner = new PauseRunnable[1];
        runner[0] = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCreate(PauseRunnable loper) {
            }

            @Override
            public void onCall(int itteration) {
                calls.add(itteration);
                // The first call bans the runner and shows the countdown on a; the second call
                // ends the runner.
                if (calls.size() == 1) runner[0].setSleepWhithIBack(a);
                else runner[0].setFinish();
            }
        }, 0);
        Thread thread = new Thread(runner[0]);
        thread.start();
        return thread;
    }

    @Test
    public void banCountdownCountsDownAndResumes() throws Exception {
        final List<Integer> calls = new CopyOnWriteArrayList<>();
        banRunner(Robolectric.buildActivity(MainActivity.class).setup().get(), calls);

        // Seeing 05:04 and then 05:03 shows the countdown ticking.
        waitForText("05:04");
        waitForText("05:03");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Advancing the looper by the full ban time closes the dialog and resumes the runner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PauseRunnable.BAN_SLEEP_TIME));
        assertFalse(dialog.isShowing());
        // Waits up to 5 s of real time for the runner thread's second call; both calls having
        // index 0 shows that the banned step ran again.
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() < 2 && System.currentTimeMillis() < end) Thread.sleep(10);
        // The banned step runs again.
        assertEquals(Arrays.asList(0, 0), calls);
    }

    @Test
    public void stopInTheBanDialogEndsTheRunner() throws Exception {
        final List<Integer> calls = new CopyOnWriteArrayList<>();
        // A plain Activity is enough to host the dialog.
        Thread thread = banRunner(Robolectric.buildActivity(Activity.class).setup().get(), calls);

        waitForText("05:04");
        // The dialog's stop button, with its Russian label, ends the runner without waiting out
        // the ban.
        InstagramTestCase.dialogButton("Прекратить поиск");
        thread.join(5000);
        assertFalse(thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is left to resume the runner after the ban.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertEquals(Arrays.asList(0), calls);
    }

    /**
     * Polls for up to 5 s, idling the looper so the countdown can update, until the latest
     * dialog's timeToUnbanTV shows expected; fails otherwise.
     */
    private static void waitForText(String expected) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && ((TextView) dialog.findViewById(R.id.timeToUnbanTV)).getText().toString().equals(expected))
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("no " + expected);
    }
}
