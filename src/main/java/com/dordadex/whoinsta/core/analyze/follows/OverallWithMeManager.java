package com.dordadex.whoinsta.core.analyze.follows;

import android.content.Context;

import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.OnAnalyticRelay;
import com.dordadex.whoinsta.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Accounts that both the viewer (AppPreferences.getMyId) and the user follow. Works as
 * FriendsManager, with the viewer's following list in place of the user's followers: it is loaded
 * first, then each page of the user's following list is matched against it and sent to onStep.
 */
public class OverallWithMeManager extends FriendsManager {

    @Override
    public void runWithContext(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer sum) {
        this.onAnalyticListener = onAnalyticListener;
        iAnalyzeManager = new FollowsManager();
        iAnalyzeManager.runWithContext(context, new OnAnalyticRelay(onAnalyticListener) {
            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                mapFollowedMy.putAll(dataMap);
            }

            @Override
            public void onSuccess() {
                if (!isStop()) getUserFollows(context, userId, sum);
            }
        }, AppPreferences.getMyId(context), sum);
    }

    private void getUserFollows(Context context, String userId, Integer sum) {
        iAnalyzeManager = new FollowsManager();
        iAnalyzeManager.runWithContext(context, new OnAnalyticRelay(onAnalyticListener) {
            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                ArrayList<JSONObject> both = new ArrayList<>();
                for (String key : dataMap.keySet()) {
                    if (mapFollowedMy.containsKey(key)) both.add(dataMap.get(key));
                }
                onAnalyticListener.onStep(both);
            }
        }, userId, sum);
    }
}
