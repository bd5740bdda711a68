package com.dordadex.whoinsta.core.analyze.likes;

import android.content.Context;

import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.old_managers.likes.OutLikesManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds who liked a user's media. The user's own media is paged as OutLikesManager pages one
 * followed account; onStepPhotos gets liker pk -> the user's media that person liked, onStepMap
 * liker pk -> liker. Progress is the media read out of sum (the user's media count).
 */
public class InLikesManager extends OutLikesManager {

    OnAnalyticListener onAnalyticListener;
    Integer sum;

    @Override
    public void runWithContext(Context context, OnAnalyticListener onAnalyticListener, String userId, Integer sum) {
        this.onAnalyticListener = onAnalyticListener;
        this.sum = sum;
        mapFollows.put(userId, null);
        getMediaById(context, onAnalyticListener, mapFollows, sum, userId);
    }

    @Override
    protected boolean putPage(JSONObject answer, Map<String, JSONObject> mediaId, ArrayList<String> fullUrl) {
        boolean hasNext = super.putPage(answer, mediaId, fullUrl);
        onAnalyticListener.onProgress(mediaId.size(), sum);
        return hasNext;
    }

    /**
     * Every user of the media (here every liker) gets the media under their pk.
     */
    @Override
    protected void match(JSONObject media, String userId, String id) {
        JSONArray users = users(media);
        for (int i = 0; users != null && i < users.length(); i++) {
            put(users.optJSONObject(i).optString("pk"), media, users.optJSONObject(i));
        }
    }
}
