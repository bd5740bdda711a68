/*
 * Finds mutual follows in two phases run one after the other. First a FollowedByManager collects
 * every follower page into a single map keyed by pk. Only after it reports success is a
 * FollowsManager started. Each of its following pages is checked against that map, and the
 * matching follower records are sent to the outer listener through onStep. Progress from the
 * second phase is offset by the last value reached in the first, so the outer listener sees one
 * rising count. A stop request is forwarded to whichever phase is running.
 */
package com.dordadex.whoinsta.core.analyze.follows;

import android.content.Context;

import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendsManager implements IAnalyzeManager {

    /**
     * Holds the phase currently running, first the follower manager and then the following
     * manager, so that setStop reaches the active one.
     */
    IAnalyzeManager iAnalyzeManager;
    OnAnalyticListener onAnalyticListener;
    /**
     * Every follower seen in phase one, keyed by pk string. Phase two reads this map, so it must
     * be complete before that phase starts.
     */
    Map<String, JSONObject> mapFollowedMy = new HashMap<>();
    /**
     * Last progress value from the follower phase, used as the base for the following phase, e.g.
     * 600 after three follower pages.
     */
    private double indexUserFollowed = 0;
    private boolean isStop = false;

    @Override
    public void runWithContext(final Context context, OnAnalyticListener onAnalyticListener, String userId, final Integer sum) {
        this.onAnalyticListener = onAnalyticListener;
        getUserFollowed(context, onAnalyticListener, userId, sum);
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    @Override
    public void setStop() {
        isStop = true;
        // Phase two is created only inside phase one's onSuccess, so the stop flag is also checked
        // there in case it was set between the phases.
        if (iAnalyzeManager != null) iAnalyzeManager.setStop();
    }

    @Override
    public List<Map<String, Object>> getResult() {
        return null;
    }


    /**
     * Список подписчиков
     * */
    private void getUserFollowed(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer allCountInfo) {

        // Success is not forwarded outward here; it only starts the second phase, unless a stop
        // was requested.
        iAnalyzeManager = new FollowedByManager();
        iAnalyzeManager.runWithContext(context, new OnAnalyticListener() {
            @Override
            public void onSuccess() {
                if (!FriendsManager.this.isStop) getUserFollows(context, onAnalyticListener, userId, allCountInfo);
            }

            @Override
            public void onStep(ArrayList<JSONObject> data) {
            }

            @Override
            public void onStepMap(Map<String, JSONObject> data) {
                // Pages merge into one map, so a user appearing on several pages is kept once.
                mapFollowedMy.putAll(data);
                L.d("mapFollowedMy FriendsManager = " + mapFollowedMy.size());
            }

            @Override
            public void onStepJson(ArrayList<JSONObject> dataJson) {
            }

            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataPhoto) {
            }

            @Override
            public void onProgress(final double currentRun, double countRun) {
                indexUserFollowed = currentRun;
                onAnalyticListener.onProgress(currentRun, countRun);
            }

            @Override
            public void onError() {
                onAnalyticListener.onError();
            }
        }, userId, allCountInfo);
    }

    /**
     * Список подписок
     * */
    private void getUserFollows(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer allCountInfo) {

        // Replacing the field here is what lets setStop reach the following manager from now on.
        iAnalyzeManager = new FollowsManager();
        iAnalyzeManager.runWithContext(context, new OnAnalyticListener() {
            @Override
            public void onSuccess() {
                onAnalyticListener.onSuccess();
            }

            @Override
            public void onStep(ArrayList<JSONObject> data) {

            }

            @Override
            public void onStepMap(Map<String, JSONObject> data) {
                // For each following page, keeps the users whose pk is also a follower key. The
                // follower's JSON object is sent, and onStep is called even when the list is
                // empty.
                ArrayList<JSONObject> friends = new ArrayList<>();
                for (String key : data.keySet()) {
                    if (mapFollowedMy.containsKey(key)) {
                        friends.add(mapFollowedMy.get(key));
                    }
                }
                L.d("friends = " + friends.size());
                onAnalyticListener.onStep(friends);
                L.d("mapFollowedBy = " + data.size());

            }

            @Override
            public void onStepJson(ArrayList<JSONObject> dataJson) {

            }

            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataPhoto) {

            }

            @Override
            public void onProgress(double currentRun, double countRun) {
                // Adds the follower phase's final count. For example, 600 plus a first following
                // page of 200 reports 800, while countRun stays the single total given to both
                // phases.
                onAnalyticListener.onProgress(indexUserFollowed + currentRun, countRun);
            }

            @Override
            public void onError() {
                onAnalyticListener.onError();
            }
        }, userId, allCountInfo);
    }
}
