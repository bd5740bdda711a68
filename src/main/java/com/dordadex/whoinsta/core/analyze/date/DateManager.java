package com.dordadex.whoinsta.core.analyze.date;

import android.content.Context;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.OnAnalyticRelay;
import com.dordadex.whoinsta.core.analyze.likes.InLikesManager;

import org.json.JSONObject;

/**
 * Finds the date of a user's earliest media (taken_at, in seconds) by paging all the user's media
 * as InLikesManager does. The media count for the progress comes from the user's info. A run that
 * found no media date ends with onError instead of onSuccess.
 */
public class DateManager extends InLikesManager {

    private Long date;

    public Long finalDate() {
        return date;
    }

    @Override
    public void runWithContext(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, Integer sum) {
        InstagramPrivateApi.getUserInfo(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                int count = jsonObject.optJSONObject("user").optInt("media_count");
                DateManager.super.runWithContext(context, new OnAnalyticRelay(onAnalyticListener) {
                    @Override
                    public void onSuccess() {
                        // With no media read there is no date, and the run ends with onError.
                        if (date == null) onAnalyticListener.onError();
                        else onAnalyticListener.onSuccess();
                    }
                }, userId, count);
            }

            @Override
            public void failure() {
                onAnalyticListener.onError();
            }
        }, userId);
    }

    @Override
    protected void match(JSONObject media, String userId, String id) {
        long takenAt = media.optLong("taken_at");
        if (date == null || takenAt < date) date = takenAt;
    }
}
