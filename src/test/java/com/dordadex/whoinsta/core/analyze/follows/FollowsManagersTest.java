/*
 * Drives the followers, following and friends managers directly through runWithContext and waits
 * on the Recorder's counters. A list delivers one step map per page and progress values that grow
 * by 200 per page; a single page gives no progress. Each run ends with exactly one onSuccess or
 * one onError. Friends are the users present in both lists, and a stop set after the first page
 * must prevent further pages and the success call.
 */
package com.dordadex.whoinsta.core.analyze.follows;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class FollowsManagersTest extends InstagramTestCase {

    @Test
    public void followedByDeliversEveryPageThenSucceeds() throws Exception {
        final Recorder r = new Recorder();
        new FollowedByManager().runWithContext(context, r, ALICE, 6);
        waitFor(() -> r.successes == 1);
        // Sum 6 spans three pages, so progress reads 200, 400 and 600.
        assertEquals(3, r.maps.size());
        assertEquals("[1, 3, 4, 6, 8, 9]", pks(r.maps).toString());
        assertEquals(Arrays.asList(200.0, 400.0, 600.0), r.progress);
    }

    @Test
    public void followsDeliversEveryPageThenSucceeds() throws Exception {
        final Recorder r = new Recorder();
        new FollowsManager().runWithContext(context, r, ALICE, 5);
        waitFor(() -> r.successes == 1);
        assertEquals(3, r.maps.size());
        assertEquals("[3, 4, 5, 6, 7]", pks(r.maps).toString());
        assertEquals(Arrays.asList(200.0, 400.0, 600.0), r.progress);
    }

    @Test
    public void friendsAreExactlyTheMutualFollows() throws Exception {
        final Recorder r = new Recorder();
        new FriendsManager().runWithContext(context, r, ALICE, 11);
        waitFor(() -> r.successes == 1);
        List<String> friends = new ArrayList<>();
        // Friends arrive as steps, not maps; the usernames are sorted so the check does not depend
        // on the order of delivery.
        for (List<JSONObject> step : r.steps) for (JSONObject user : step) friends.add(user.getString("username"));
        Collections.sort(friends);
        assertEquals(Arrays.asList("bob", "carol", "erin"), friends);
    }

    @Test
    public void singlePageIsDeliveredOnceAndSucceedsWithoutProgress() throws Exception {
        final Recorder r = new Recorder();
        // dave with sum 2 fits on one page, so no progress is reported at all.
        new FollowedByManager().runWithContext(context, r, DAVE, 2);
        waitFor(() -> r.successes == 1);
        assertEquals(1, r.maps.size());
        assertEquals("[1, 2]", pks(r.maps).toString());
        assertEquals(0, r.progress.size());
    }

    @Test
    public void aFailedPageEndsEachRunWithAnError() throws Exception {
        // gina's lists are closed to the viewer, so the first page fails; then a later page fails.
        for (String user : new String[]{GINA, ALICE}) {
            // Called only in alice's round; gina's failure comes from her closed lists.
            if (user.equals(ALICE)) failLaterPages("friendships/");
            for (IAnalyzeManager manager : new IAnalyzeManager[]{new FollowedByManager(), new FollowsManager(), new FriendsManager()}) {
                final Recorder r = new Recorder();
                manager.runWithContext(context, r, user, 6);
                // The run is awaited through the error counter, and a success count of 0 shows it
                // did not succeed as well.
                waitFor(() -> r.errors == 1);
                assertEquals(0, r.successes);
            }
        }
    }

    @Test
    public void stopAfterTheFirstPageRequestsNoMore() throws Exception {
        final FollowedByManager manager = new FollowedByManager();
        final Recorder r = new Recorder() {
            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                super.onStepMap(dataMap);
                // Stop is set inside the first page's callback, before the next page could be
                // requested.
                manager.setStop();
            }
        };
        manager.runWithContext(context, r, ALICE, 6);
        waitFor(() -> r.maps.size() == 1);
        // Waits a further 1.5 s of real time so that any page or success sent after the stop would
        // be seen.
        final long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, r.maps.size());
        assertEquals(0, r.successes);
    }
}
