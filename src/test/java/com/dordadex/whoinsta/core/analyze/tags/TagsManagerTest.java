/*
 * Checks that the tags manager groups a user's media by tag over every feed page. It must also end
 * after a lone page, and when a later page fails it must finish with the tags gathered so far.
 */
package com.dordadex.whoinsta.core.analyze.tags;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.core.analyze.AnalyzeTestCase;

import org.junit.Test;

public class TagsManagerTest extends AnalyzeTestCase {

    @Test
    public void groupsMediaByTagOverAllPages() throws Exception {
        Recorder r = run(new TagsManager(), ALICE, 7);
        assertEquals("{city=[23], food=[26], sea=[21, 25], sun=[21, 22, 27]}", ids(r.photos));
    }

    @Test
    public void singlePageEndsTheRun() throws Exception {
        Recorder r = run(new TagsManager(), VIEWER, 1);
        assertEquals("[sun]", r.photos.keySet().toString());
    }

    @Test
    public void aFailedLaterPageEndsTheRunWithTheTagsSoFar() throws Exception {
        failLaterPages("feed/");
        Recorder r = run(new TagsManager(), ALICE, 7);
        // Only media 27 and 26 from the first feed page were read, so only their tags remain.
        assertEquals("{food=[26], sun=[27]}", ids(r.photos));
    }
}
