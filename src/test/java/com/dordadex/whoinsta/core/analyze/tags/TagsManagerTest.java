package com.dordadex.whoinsta.core.analyze.tags;

import static org.junit.Assert.assertEquals;

import com.dordadex.whoinsta.InstagramTestCase;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;

public class TagsManagerTest extends InstagramTestCase {

    @Test
    public void groupsMediaByTagOverAllPages() throws Exception {
        final Recorder r = new Recorder();
        new TagsManager().runWithContext(context, r, ALICE, 7);
        waitFor(() -> r.successes == 1);
        Map<String, TreeSet<String>> ids = new TreeMap<>();
        for (Map.Entry<String, ArrayList<JSONObject>> tag : r.photos.entrySet()) {
            ids.put(tag.getKey(), new TreeSet<String>());
            for (JSONObject media : tag.getValue()) ids.get(tag.getKey()).add(media.getString("id"));
        }
        assertEquals("{city=[23], food=[26], sea=[21, 25], sun=[21, 22, 27]}", ids.toString());
    }

    @Test
    public void singlePageEndsTheRun() throws Exception {
        final Recorder r = new Recorder();
        new TagsManager().runWithContext(context, r, VIEWER, 1);
        waitFor(() -> r.successes == 1);
        assertEquals("[sun]", r.photos.keySet().toString());
    }
}
