/*
 * Checks that three kinds of failed call reach the listener's failure on the main thread: a wrong
 * password at login, a bad token on getFollowers, and a request sent after the server has stopped.
 */
package com.dordadex.whoinsta.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.dordadex.whoinsta.InstagramTestCase;
import com.dordadex.whoinsta.preferences.AppPreferences;

import org.junit.Test;

public class InstagramApiTest extends InstagramTestCase {

    /** Counts failures that arrive on the main thread. */
    private static class Failures extends Recorder {
        @Override
        public void failure() {
            // Failures delivered on any other thread are not counted, so waitFor would time out
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) super.failure();
        }
    }

    @Test
    public void wrongPasswordBadTokenAndServerDownReachFailureOnTheMainThread() throws Exception {
        final Failures login = new Failures(), badToken = new Failures(), down = new Failures();
        InstagramPrivateApi.login(login, "viewer", "wrong");
        AppPreferences.setToken(context, "wrong");
        InstagramPrivateApi.getFollowers(badToken, ALICE, null);
        waitFor(() -> login.failures == 1 && badToken.failures == 1);

        // The server is stopped only after the first two failures arrive, so those calls fail for
        // their own reasons and not because the server is down.
        server.stop();
        InstagramApi.requestIsFollow(down, context, ALICE);
        waitFor(() -> down.failures == 1);
        assertNull(login.answer);
        assertNull(badToken.answer);
        assertEquals(0, down.successes);
    }
}
