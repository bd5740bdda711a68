/*
 * Checks the like managers on alice's data. Outgoing likes, in both the fast and the slow variant,
 * key the media alice liked by its owner. Incoming likes key alice's media by each liker, and
 * mutual likes keep only the likers whose media alice liked too. The slow variant is also shown to
 * skip a failing page and carry on.
 */
package com.dordadex.whoinsta.core.analyze;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.core.analyze.likes.InLikesManager;
import com.dordadex.whoinsta.core.analyze.likes.MutualLikesManager;
import com.dordadex.whoinsta.old_managers.likes.OutLikesManager;
import com.dordadex.whoinsta.old_managers.likes.SlowOutLikesManager;

import org.json.JSONObject;
import org.junit.Test;

public class LikesManagersTest extends AnalyzeTestCase {

    @Test
    public void outLikesAreTheFollowedAccountsMediaTheUserLiked() throws Exception {
        // Both variants go through the same assertions, with SlowOutLikesManager used through its
        // OutLikesManager type.
        for (OutLikesManager manager : new OutLikesManager[]{new OutLikesManager(), new SlowOutLikesManager()}) {
            Recorder r = run(manager, ALICE, 5);
            assertEquals("{3=[31], 4=[41]}", ids(r.photos));
            assertEquals("[3, 4]", pks(r.maps).toString());
        }
    }

    @Test
    public void slowOutLikesGoOnPastAFailedPage() throws Exception {
        // bob's newer media fill his first page, so 31, which alice liked, is on the page that fails.
        server.data().getJSONArray("media").put(new JSONObject("{id: '32', owner: 3, taken_at: 1700000000}"))
                .put(new JSONObject("{id: '33', owner: 3, taken_at: 1700000001}"));
        // Pages after the first under media/recent fail, so 31 is lost while owner 4's 41 is still
        // found.
        failLaterPages("media/recent");
        Recorder r = run(new SlowOutLikesManager(), ALICE, 5);
        assertEquals("{4=[41]}", ids(r.photos));
    }

    @Test
    public void inLikesGroupTheUsersMediaOverAllPagesByLiker() throws Exception {
        Recorder r = run(new InLikesManager(), ALICE, 7);
        assertEquals("{1=[21], 3=[21, 22, 25], 4=[21, 23, 25], 6=[26], 7=[22], 9=[25]}", ids(r.photos));
        assertEquals("[1, 3, 4, 6, 7, 9]", pks(r.maps).toString());
    }

    @Test
    public void mutualLikesAreLikersWhoseMediaTheUserLiked() throws Exception {
        Recorder r = run(new MutualLikesManager(), ALICE, 7);
        // This is the incoming-likes map cut down to keys 3 and 4, the two owners in the
        // outgoing-likes result.
        assertEquals("{3=[21, 22, 25], 4=[21, 23, 25]}", ids(r.photos));
        assertEquals("[3, 4]", pks(r.maps).toString());
    }
}
