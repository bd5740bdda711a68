package com.dordadex.whoinsta.core.analyze.comments;

import com.dordadex.whoinsta.old_managers.likes.OutLikesManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OutLikesManager for comments: among the accounts a user follows, the media this user commented
 * on. The pace (ms between requests) is chosen by the screen.
 */
public class OutCommentsManager extends OutLikesManager {

    public OutCommentsManager(long delay) {
        this.delay = delay;
    }

    @Override
    protected JSONArray users(JSONObject media) {
        return commenters(media);
    }

    /**
     * The authors of the media's comments, one entry per comment.
     */
    static JSONArray commenters(JSONObject media) {
        JSONArray users = new JSONArray();
        JSONArray comments = media.optJSONArray("comments");
        for (int i = 0; comments != null && i < comments.length(); i++) {
            users.put(comments.optJSONObject(i).optJSONObject("user"));
        }
        return users;
    }
}
