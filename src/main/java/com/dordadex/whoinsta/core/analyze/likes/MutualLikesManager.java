package com.dordadex.whoinsta.core.analyze.likes;

import android.content.Context;

import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.OnAnalyticRelay;
import com.dordadex.whoinsta.old_managers.likes.OutLikesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * People who liked a user's media and whose media the user liked. The in-likes walk runs first;
 * then an OutLikesManager walks the media of those likers. onStepPhotos gets person pk -> the
 * user's media that person liked, onStepMap person pk -> person.
 */
public class MutualLikesManager extends InLikesManager {

    final Map<String, ArrayList<JSONObject>> mapMutual = new HashMap<>();

    @Override
    public void runWithContext(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer sum) {
        super.runWithContext(context, new OnAnalyticRelay(onAnalyticListener) {
            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {
            }

            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
            }

            @Override
            public void onSuccess() {
                if (!isStop) getOutLikes(context, onAnalyticListener, userId, sum);
            }
        }, userId, sum);
    }

    private void getOutLikes(Context context, final OnAnalyticListener onAnalyticListener, String userId, Integer sum) {
        OutLikesManager outLikesManager = new OutLikesManager();
        iAnalyzeManager = outLikesManager;
        outLikesManager.getMediaById(context, new OnAnalyticRelay(onAnalyticListener) {
            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {
                // dataList holds the likers whose media the user liked; each keeps the user's
                // media they liked. Its onStepMap (those likers) is passed on as it is.
                for (String key : dataList.keySet()) {
                    mapMutual.put(key, mapPhotos.get(key));
                }
                onAnalyticListener.onStepPhotos(mapMutual);
            }
        }, mapUsers, sum, userId);
    }
}
