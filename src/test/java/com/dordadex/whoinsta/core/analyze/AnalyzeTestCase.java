package com.dordadex.whoinsta.core.analyze;

import com.dordadex.whoinsta.InstagramTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/** Runs analysis managers against the stand-in and prints their photo maps. */
public abstract class AnalyzeTestCase extends InstagramTestCase {

    /** Runs the manager until its onSuccess. */
    protected Recorder run(IAnalyzeManager manager, String userId, int sum) throws Exception {
        final Recorder r = new Recorder();
        manager.runWithContext(context, r, userId, sum);
        waitFor(() -> r.successes == 1);
        return r;
    }

    /** Each key with its media ids, sorted, repeats kept: "{3=[31], 4=[41]}". */
    protected static String ids(Map<String, ArrayList<JSONObject>> photos) throws Exception {
        Map<String, List<String>> ids = new TreeMap<>();
        for (Map.Entry<String, ArrayList<JSONObject>> entry : photos.entrySet()) {
            List<String> list = new ArrayList<>();
            for (JSONObject media : entry.getValue()) list.add(media.getString("id"));
            Collections.sort(list);
            ids.put(entry.getKey(), list);
        }
        return ids.toString();
    }
}
