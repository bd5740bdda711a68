/*
 * Checks that the manager reports, as steps, the users whom both the viewer and alice follow,
 * which here are pks 3 and 5.
 */
package com.dordadex.whoinsta.core.analyze;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.core.analyze.follows.OverallWithMeManager;

import org.junit.Test;

public class OverallWithMeManagerTest extends AnalyzeTestCase {

    @Test
    public void overallWithMeIsWhatBothTheViewerAndTheUserFollow() throws Exception {
        assertEquals("[3, 5]", pks(run(new OverallWithMeManager(), ALICE, 5).steps).toString());
    }
}
