/*
 * Exercises favorite tracking end to end. Clicking the favorite button on a user screen stores a
 * Favorite and starts CheckChangeStatusService, which arms a repeating alarm and posts
 * notification 19. Each Alarm.onReceive compares the favorites with the server data, records
 * today's History (new media, bio, follows and follower changes), raises unread counters and
 * notifies, and the start screen's list is then refreshed. The tests change server.data() between
 * runs and poll Realm while driving the main looper, because results come back from background
 * threads.
 */
package com.dordadex.whoinsta.core.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.core.services.CheckChangeStatusService;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.model.Follow;
import com.dordadex.whoinsta.model.History;
import com.dordadex.whoinsta.model.Media;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.DateHandler;
import com.dordadex.whoinsta.view.activity.GalleryActivity;
import com.dordadex.whoinsta.view.activity.MainActivity;
import com.dordadex.whoinsta.view.activity.UserActivity;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

public class FavoriteTrackingTest extends InstagramTestCase {

    /** Runs the main looper and its clock until cond holds. */
    private void runUntil(Callable<Boolean> cond) throws Exception {
        // Allows up to 1500 rounds; each advances the main looper's clock by 100 ms and sleeps 10
        // ms of real time, giving at most 150 s of looper time and about 15 s of real time.
        for (int i = 0; i < 1500 && !cond.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checking once more after the loop turns a timeout into a failed assertion.
        assertTrue(cond.call());
    }

    /**
     * Opens UserActivity for the given id and waits until the username view shows the expected
     * name, so the profile has been filled in.
     */
    private UserActivity open(String id, final String username) throws Exception {
        Intent intent = new Intent(context, UserActivity.class).putExtra(UserActivity.USER_ID, id);
        final UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        waitFor(() -> username.equals(((TextView) activity.findViewById(R.id.usernameTV)).getText().toString()));
        return activity;
    }

    /**
     * Reduces Follow objects to their ids for compact assertions.
     */
    private static List<Long> ids(List<Follow> follows) {
        List<Long> ids = new ArrayList<>();
        for (Follow f : follows) ids.add(f.getId());
        return ids;
    }

    @Test
    public void addingFavoriteArmsAlarmAndCancelRemovesIt() throws Exception {
        open(ALICE, "alice").findViewById(R.id.favoriteStateBTN).performClick();
        // Confirms the add-favorite dialog with its OK button.
        dialogButton(context.getString(R.string.ok));

        // Robolectric only records a started service, so the service is built and given its start
        // command by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckChangeStatusService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CheckChangeStatusService.class, started).create().startCommand(0, 1);
        // Advances the main looper by 7 s so that any delayed work posted by the service runs
        // before the alarm is checked.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm repeats every 30 × 60 × 1000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000, shadowOf(alarmManager).getNextScheduledAlarm().interval);
        assertNotNull(shadowOf(nm).getNotification(19));

        // CancelAlarm must remove both the scheduled alarm and notification 19.
        new Alarm().CancelAlarm(context);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertNull(shadowOf(nm).getNotification(19));
    }

    @Test
    public void alarmRecordsChangesNotifiesAndRefreshesFavorites() throws Exception {
        AppPreferences.Settings.setHistoryParseEnable(context, true);
        open(ALICE, "alice").findViewById(R.id.favoriteStateBTN).performClick();
        final Realm realm = Realm.getDefaultInstance();
        final Favorite favorite = realm.where(Favorite.class).equalTo("id", 2L).findFirst();
        // Adding the favorite stores alice's 2 media and 5 follows in the background; that stored
        // state is the baseline the alarm compares against.
        runUntil(() -> favorite.getMedia().size() == 2 && favorite.getFollows().size() == 5);
        // The start screen is built now so it exists when the run later refreshes its favorites.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        JSONObject data = server.data();
        // Each pair reads as follower then followed: alice drops 7, adds 9, and gains followers 5
        // and 7. The History below shows this as [9], [7] and +2, next to media 28 and the new bio
        // on users[1].
        data.getJSONArray("media").put(new JSONObject("{id: '28', owner: 2, taken_at: 1600000000, likes: [], comments: []}"));
        data.getJSONArray("users").getJSONObject(1).put("biography", "New bio");
        JSONArray follows = data.getJSONArray("follows");
        for (int i = 0; i < follows.length(); i++)
            if (follows.getJSONArray(i).toString().equals("[2,7]")) follows.remove(i);
        follows.put(new JSONArray("[2, 9]")).put(new JSONArray("[5, 2]")).put(new JSONArray("[7, 2]"));

        // onReceive is called directly instead of waiting for the alarm to fire.
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        final History[] today = new History[1];
        // The query is repeated each round because today's History may not exist yet; new follows
        // on it show that the run got past the follow comparison.
        runUntil(() -> (today[0] = realm.where(History.class).equalTo("createDate", DateHandler.getOnlyDate()).findFirst()) != null
                && !today[0].getNewFollows().isEmpty());

        History history = today[0];
        assertEquals("28", history.getNewMedia().get(0).getIdMedia());
        assertEquals("New bio", history.getNewBio());
        assertEquals("[9]", ids(history.getNewFollows()).toString());
        assertEquals("[7]", ids(history.getRemoveFollows()).toString());
        assertEquals(Integer.valueOf(2), history.getDifferenceFollowed_by());
        assertEquals(1, (int) favorite.getNotReadMedia());
        assertEquals(1, (int) favorite.getNotReadPage());
        assertEquals(1, (int) favorite.getNotReadFollowers());
        // The follows counter is 2, one for the added 9 and one for the removed 7.
        assertEquals(2, (int) favorite.getNotReadFollows());

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping notification 1 opens the gallery for alice.
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(GalleryActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(ALICE, tap.getStringExtra("USER_ID"));
        // RECEIVE_PUSH, at the end of the run, made the start screen read its favorites again.
        final ListView favorites = (ListView) main.findViewById(R.id.favoritesLV);
        // Row 0's second line leaves the zero-unread text once the list is read again with the new
        // counters.
        runUntil(() -> !context.getString(R.string.main_act_not_read, 0).equals(
                ((TextView) favorites.getChildAt(0).findViewById(android.R.id.text2)).getText().toString()));

        // With push notifications off, a new media is recorded but not notified.
        nm.cancelAll();
        // In the second run, with push off, media 29 must still reach today's History while
        // notification 1 stays absent.
        AppPreferences.Settings.setIsPush(context, false);
        data.getJSONArray("media").put(new JSONObject("{id: '29', owner: 2, taken_at: 1600000100, likes: [], comments: []}"));
        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        // The same managed History row is read again, now expecting both 28 and 29.
        runUntil(() -> history.getNewMedia().size() == 2);
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void alarmChecksAFavoriteWithoutBio() throws Exception {
        AppPreferences.Settings.setHistoryParseEnable(context, true);
        open(HANK, "hank").findViewById(R.id.favoriteStateBTN).performClick();
        final Realm realm = Realm.getDefaultInstance();
        final Favorite[] hank = new Favorite[1];
        // Waits until the favorite with id 9 is stored.
        runUntil(() -> (hank[0] = realm.where(Favorite.class).equalTo("id", 9L).findFirst()) != null);

        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        final History[] today = new History[1];
        // Looks only in hank's own history list for today's row, and waits until its follower
        // count is set.
        runUntil(() -> (today[0] = hank[0].getHistoryList().where().equalTo("createDate", DateHandler.getOnlyDate())
                .findFirst()) != null && today[0].getNewFollowed_by() != null);
        assertEquals(Integer.valueOf(1), today[0].getNewFollowed_by());
        // An empty bio stays empty, and no bio change is recorded for it.
        assertEquals("", hank[0].getBio());
        assertNull(today[0].getNewBio());
    }

    @Test
    public void alarmGoesOnPastAFavoriteWhoseListsFailAndHoldsTheWakeLockToTheEnd() throws Exception {
        final Realm realm = Realm.getDefaultInstance();
        // gina's media and following are closed to the viewer; hank comes after her.
        realm.copyToRealmOrUpdate(new Favorite(8, "gina", "", null, "pic", "Gina", new RealmList<Media>(), 0, new RealmList<Follow>()));
        final Favorite hank = realm.copyToRealmOrUpdate(new Favorite(9, "hank", "", null, "pic", "", new RealmList<Media>(), 0, new RealmList<Follow>()));

        new Alarm().onReceive(context, new Intent(context, Alarm.class));
        final PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The wake lock is taken inside onReceive, so it is already held when that call returns.
        assertTrue(wakeLock.isHeld());
        // A follower count on hank's row for today shows that the run went past gina's failures.
        runUntil(() -> hank.getHistoryList().where().equalTo("createDate", DateHandler.getOnlyDate()).findFirst() != null
                && hank.getHistoryList().where().equalTo("createDate", DateHandler.getOnlyDate()).findFirst().getNewFollowed_by() != null);
        // The lock is released only after the last favorite has been handled.
        runUntil(() -> !wakeLock.isHeld());
    }
}
