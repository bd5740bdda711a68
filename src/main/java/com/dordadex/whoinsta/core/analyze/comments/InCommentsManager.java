package com.dordadex.whoinsta.core.analyze.comments;

import com.dordadex.whoinsta.core.analyze.likes.InLikesManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * InLikesManager for comments: who commented on a user's media, each media once per person. The
 * pace (ms between requests) is chosen by the screen.
 */
public class InCommentsManager extends InLikesManager {

    public InCommentsManager(long delay) {
        this.delay = delay;
    }

    @Override
    protected JSONArray users(JSONObject media) {
        return OutCommentsManager.commenters(media);
    }
}
