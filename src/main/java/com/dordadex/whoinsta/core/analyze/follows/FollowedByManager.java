/*
 * Downloads every page of a user's followers through InstagramPrivateApi and streams each page to
 * an OnAnalyticListener as a map from user pk to user JSON. The first page is requested with no
 * cursor. If that reply has a next_max_id, a PauseRunnable on a new thread requests each further
 * page with the cursor saved from the page before it. The paging stops when a reply has no cursor,
 * on failure, or once setStop has been called. Progress is reported as 200 per page received,
 * against the total passed in by the caller.
 */
package com.dordadex.whoinsta.core.analyze.follows;

import android.content.Context;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowedByManager implements IAnalyzeManager {
    /**
     * Assigned in runWithContext before any request is made; every callback below reports through
     * it, so getFollowedBy must not be called directly on a fresh instance.
     */
    OnAnalyticListener onAnalyticListener;
    /**
     * Running progress total. It is never reset, so a second run on the same instance continues
     * counting from where the last run ended.
     */
    private Integer countOfCycles = 0;
    /**
     * Read only in onCall, before the next page is requested. A request already in flight still
     * delivers its page.
     */
    boolean isStop = false;

    @Override
    public void runWithContext(final Context context, OnAnalyticListener onAnalyticListener, String userId, final Integer userFollowedBy) {
        this.onAnalyticListener = onAnalyticListener;
        getFollowedBy(context, userId, userFollowedBy);
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    @Override
    public void setStop() {
        isStop = true;
    }

    @Override
    public List<Map<String, Object>> getResult() {
        // Results are delivered only through the listener callbacks, so nothing is collected here.
        return null;
    }


    /**
     * The anonymous listener owns the cursor list fullUrl. That list is shared by the outer
     * callback and by every nested page callback, so all pages of one run append to the same list.
     */
    public void getFollowedBy(Context context, final String userId, final Integer userFollowedBy) {

        InstagramPrivateApi.getFollowers(new InstagramApi.OnInstaListener() {
            // Cursor i is used to fetch page i + 1. The list grows by one entry for each page that
            // has a next_max_id, which is what keeps the paging loop going.
            ArrayList<String> fullUrl = new ArrayList<>();

            @Override
            public void success(JSONObject jsonObject) {
                L.d("jsonObj1 = " + jsonObject);
                try {
                    // The cursor is read before parsing: if next_max_id is absent, getString
                    // throws, and the catch below parses this single page and finishes without
                    // starting a thread.
                    fullUrl.add(jsonObject.getString("next_max_id"));
                    putInMapFollowedBy(jsonObject);
                    onAnalyticListener.onProgress(startCount(), userFollowedBy);
                } catch (Exception e) {
                    // Only reached when the cursor lookup failed, so this page has not been parsed
                    // yet and is parsed exactly once here.
                    putInMapFollowedBy(jsonObject);
                    onAnalyticListener.onSuccess();
                    return;
                }


                PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
                    PauseRunnable pauseRunnable;

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCreate(PauseRunnable pauseRunnable) {
                        this.pauseRunnable = pauseRunnable;
                    }

                    @Override
                    public void onCall(int i) {
                        // When i has caught up with the cursor list, no newer cursor exists and
                        // the loop ends without calling onSuccess.
                        if (i == fullUrl.size()) {
                            pauseRunnable.setFinish();
                        } else if (isStop) pauseRunnable.setFinish();
                        else
                            InstagramPrivateApi.getFollowers(new InstagramApi.OnInstaListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    try {
                                        // Here the page is parsed before the cursor is read, so a
                                        // last page without next_max_id is already forwarded when
                                        // the catch runs.
                                        putInMapFollowedBy(jsonObject);
                                        fullUrl.add(jsonObject.getString("next_max_id"));
                                        onAnalyticListener.onProgress(startCount(), userFollowedBy);
                                        // Lets the runnable go on to the next index, which the
                                        // cursor just added makes valid.
                                        pauseRunnable.setResume();

                                    } catch (Exception e) {
                                        // Final page: progress is reported once more, then
                                        // success, and the loop is ended.
                                        onAnalyticListener.onProgress(startCount(), userFollowedBy);
                                        onAnalyticListener.onSuccess();
                                        pauseRunnable.setFinish();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure() {
                                    L.d("fail3 = ");
                                    onAnalyticListener.onError();
                                    pauseRunnable.setFinish();
                                }
                            }, userId, fullUrl.get(i));
                    }
                });

                Thread thread = new Thread(pauseRunnable);
                thread.start();
            }

            // The first page failed, so no thread was started and only the error is reported.
            @Override
            public void failure() {
                L.d("fail4 = ");
                onAnalyticListener.onError();
            }
        }, userId, null);
    }


    /**
     * Разбираем ответ при подписчиках и записываем в мапу
     */
    public void putInMapFollowedBy(final JSONObject jsonObject) {
        // A new map is built for each page, so onStepMap receives only that page's users;
        // accumulation is left to the listener.
        Map<String, JSONObject> mapFollowedBy = new HashMap<>();
        try {
            JSONArray data = jsonObject.getJSONArray("users");
            for (int i = 0; i < data.length(); i++) {
                JSONObject friend = data.getJSONObject(i);
                // Keyed by pk written as a decimal string; a repeated pk within one page keeps the
                // later entry.
                mapFollowedBy.put("" + data.getJSONObject(i).getLong("pk"), friend);
            }
            L.d("mapFollowedBy = " + mapFollowedBy.size());
            onAnalyticListener.onStepMap(mapFollowedBy);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds 200 per call. The third page therefore reports 600, whatever the real number of users
     * received.
     */
    public Integer startCount() {
        countOfCycles += 200;
        return countOfCycles;
    }
}
