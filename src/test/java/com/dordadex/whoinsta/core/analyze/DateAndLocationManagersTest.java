/*
 * Checks two managers. The date manager walks a user's media pages to find the earliest taken_at
 * and reports progress along the way. The location manager groups media under a latitude&longitude
 * key and looks each place up once the walk ends. The tests also cover a stop request, a user with
 * a single page, and a geocoder that finds nothing; for the last, any uncaught exception on any
 * thread is collected.
 */
package com.dordadex.whoinsta.core.analyze;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.core.analyze.date.DateManager;
import com.dordadex.whoinsta.old_managers.location.LocationManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DateAndLocationManagersTest extends AnalyzeTestCase {

    @Test
    public void dateIsTheEarliestMediaOverAllPagesWithProgress() throws Exception {
        DateManager manager = new DateManager();
        Recorder r = run(manager, ALICE, 1);
        assertEquals(Long.valueOf(1500000000L), manager.finalDate());
        // The walk's 0 of 1, the media read of 7 page by page, then the walk's 1 of 1.
        assertEquals(Arrays.asList(0.0, 2.0, 4.0, 6.0, 7.0, 1.0), r.progress);
    }

    @Test
    public void stopEndsTheDateWalkAfterThePageInFlight() throws Exception {
        final DateManager manager = new DateManager();
        final Recorder r = new Recorder() {
            @Override
            public void onProgress(double indexUser, double lengthUser) {
                super.onProgress(indexUser, lengthUser);
                // Stop is set when the media read reaches 2, so the page already requested still
                // finishes and adds its 4.
                if (indexUser == 2) manager.setStop();
            }
        };
        manager.runWithContext(context, r, ALICE, 1);
        waitFor(() -> r.successes == 1);
        // Pages 27 26 and 24 25 were read; the earliest of them is 24.
        assertEquals(Long.valueOf(1500259200L), manager.finalDate());
        // There is no 6.0 or 7.0 because the walk ended after the second page, yet the walk's
        // closing 1 of 1 is still reported.
        assertEquals(Arrays.asList(0.0, 2.0, 4.0, 1.0), r.progress);
    }

    @Test
    public void placesWithEachMediaOnceReachTheListenerThenSuccess() throws Exception {
        Recorder r = run(new LocationManager(), ALICE, 7);
        // Media 21 and 22 share one place key, while 24, 26 and 27 get no key at all.
        assertEquals("{41.38&2.17=[25], 43.7&7.25=[21, 22], 48.85&2.35=[23]}", ids(r.photos));
        // A single page (bob's one media, no place) ends the walk as well.
        assertEquals("{}", ids(run(new LocationManager(), BOB, 1).photos));
    }

    @Test
    public void everyPlaceIsLookedUpOnceTheWalkEnds() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the default handler so a crash on a background thread lands in crashes instead
        // of going unseen; the finally block puts the old handler back for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The geocoder here finds no city for any point.
            run(new LocationManager(), ALICE, 7);
            // Waits for the mapLocation finish7 text in the whoinsta log, then sleeps 200 ms so a
            // crash thrown just after it still reaches the list.
            waitFor(() -> ShadowLog.getLogsForTag("whoinsta").toString().contains("mapLocation finish7"));
            Thread.sleep(200);
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
