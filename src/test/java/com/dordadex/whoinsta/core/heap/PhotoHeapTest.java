/*
 * Checks PhotoHeap, whose static calls build one shared list of a user's media. loadStartPhotos
 * loads the first page, and each loadMorePhotos appends the next page and hands the whole list so
 * far to the listener. Failures reach onLoadFailure instead. The tests call loadStartPhotos before
 * any loadMorePhotos, because later pages follow the cursor that the start call left.
 */
package com.dordadex.whoinsta.core.heap;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.InstagramTestCase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PhotoHeapTest extends InstagramTestCase {

    /**
     * Holds the media ids of each load, joined by spaces in the order they were received.
     */
    private final List<String> loads = new ArrayList<>();
    /**
     * Counts the onLoadFailure calls. Like loads, it is written by the callbacks and polled
     * through waitFor.
     */
    private int failures;

    private final PhotoHeap.OnLoad onLoad = new PhotoHeap.OnLoad() {
        @Override
        public void onLoadComplete(ArrayList<JSONObject> jsonArray) {
            StringBuilder ids = new StringBuilder();
            try {
                for (JSONObject media : jsonArray) ids.append(media.getString("id")).append(' ');
            } catch (Exception e) {
                // A media without an id makes the test fail instead of being skipped quietly.
                throw new AssertionError(e);
            }
            loads.add(ids.toString().trim());
        }

        @Override
        public void onLoadFailure() {
            failures++;
        }
    };

    @Test
    public void loadsTheFirstPageThenTheNextUntilTheLast() throws Exception {
        PhotoHeap.loadStartPhotos(onLoad, context, ALICE);
        waitFor(() -> loads.size() == 1);
        assertEquals("27 26", loads.get(0));
        PhotoHeap.loadMorePhotos(onLoad, context);
        waitFor(() -> loads.size() == 2);
        // The second load carries the first page again plus the next one, so each list handed over
        // is cumulative.
        assertEquals("27 26 25 24", loads.get(1));

        PhotoHeap.loadMorePhotos(onLoad, context);
        waitFor(() -> loads.size() == 3);
        PhotoHeap.loadMorePhotos(onLoad, context);
        waitFor(() -> loads.size() == 4);
        assertEquals("27 26 25 24 23 22 21", loads.get(3));
        // The last page has no cursor, so asking for more sends nothing.
        PhotoHeap.loadMorePhotos(onLoad, context);
        // Waits 500 ms of real time so that a stray request would have time to arrive.
        final long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(4, loads.size());
        // 7 is alice's full media count, ids 27 down to 21.
        assertEquals(7, PhotoHeap.getPhotoList().size());
    }

    @Test
    public void failedLoadsAreReported() throws Exception {
        // gina's media is closed to the viewer.
        PhotoHeap.loadStartPhotos(onLoad, context, GINA);
        waitFor(() -> failures == 1);
        PhotoHeap.loadStartPhotos(onLoad, context, ALICE);
        waitFor(() -> loads.size() == 1);
        // The failing rule is set only after alice's first page, so only the loadMorePhotos call
        // fails and failures reaches 2.
        failLaterPages("feed/");
        PhotoHeap.loadMorePhotos(onLoad, context);
        waitFor(() -> failures == 2);
    }
}
