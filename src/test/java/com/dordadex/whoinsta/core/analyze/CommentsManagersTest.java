/*
 * Checks the two comment managers on alice's data. The outgoing one keys the media alice commented
 * on by its owner, and the incoming one keys alice's own media by each commenter. Both report the
 * same keys in their step maps.
 */
package com.dordadex.whoinsta.core.analyze;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.core.analyze.comments.InCommentsManager;
import com.dordadex.whoinsta.core.analyze.comments.OutCommentsManager;

import org.junit.Test;

public class CommentsManagersTest extends AnalyzeTestCase {

    @Test
    public void outCommentsAreTheFollowedAccountsMediaTheUserCommentedOn() throws Exception {
        Recorder r = run(new OutCommentsManager(200), ALICE, 5);
        assertEquals("{4=[41], 6=[61]}", ids(r.photos));
        assertEquals("[4, 6]", pks(r.maps).toString());
    }

    @Test
    public void inCommentsGroupTheUsersMediaByCommenterWithTheUserHerself() throws Exception {
        Recorder r = run(new InCommentsManager(200), ALICE, 7);
        // Key 2, alice herself, stays among the commenters, and media 21 is listed under both 2
        // and 3.
        assertEquals("{2=[21], 3=[21], 4=[25], 6=[27], 7=[22], 9=[25]}", ids(r.photos));
        assertEquals("[2, 3, 4, 6, 7, 9]", pks(r.maps).toString());
    }
}
