package com.dordadex.whoinsta.old_managers.likes;

import android.content.Context;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.OnAnalyticRelay;
import com.dordadex.whoinsta.core.analyze.follows.FollowsManager;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds, among the accounts a user follows, the media this user liked. The following list is
 * loaded first (FollowsManager), then every account's media is paged with the default pause.
 * onStepPhotos gets the running total (account pk -> liked media), onStepMap the accounts.
 */
public class OutLikesManager implements IAnalyzeManager {

    protected int step = 0;
    protected boolean isStop = false;
    protected long delay = Define.getDelay();
    protected IAnalyzeManager iAnalyzeManager;
    protected Map<String, JSONObject> mapFollows = new HashMap<>();
    protected final Map<String, ArrayList<JSONObject>> mapPhotos = new HashMap<>();
    protected final Map<String, JSONObject> mapUsers = new HashMap<>();

    @Override
    public void runWithContext(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer sum) {
        iAnalyzeManager = new FollowsManager();
        iAnalyzeManager.runWithContext(context, new OnAnalyticRelay(onAnalyticListener) {
            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                mapFollows.putAll(dataMap);
            }

            @Override
            public void onSuccess() {
                // The media walk starts once every following page is in mapFollows.
                if (!isStop) getMediaById(context, onAnalyticListener, mapFollows, sum, userId);
            }
        }, userId, sum);
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    @Override
    public void setStop() {
        isStop = true;
        if (iAnalyzeManager != null) iAnalyzeManager.setStop();
    }

    @Override
    public List<Map<String, Object>> getResult() {
        return null;
    }

    /**
     * Walks the accounts one step at a time. Each step loads the account's first page; further
     * pages go to fullImages, and getLikes resumes this runner when the account is done. The run
     * ends with onSuccess after the last account or at the first step after a stop.
     */
    public void getMediaById(final Context context, final OnAnalyticListener onAnalyticListener, final Map<String, JSONObject> mapFollows, final Integer pause, final String userId) {
        this.mapFollows = mapFollows;
        final String[] keys = mapFollows.keySet().toArray(new String[mapFollows.size()]);
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {

            PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                step = i;
                onAnalyticListener.onProgress(step, keys.length);
                if (isStop || i == keys.length) {
                    pauseRunnable.setFinish();
                    onAnalyticListener.onSuccess();
                    return;
                }
                final String id = keys[i];
                InstagramApi.requestGetOtherMedia(new InstagramApi.OnInstaListener() {
                    final ArrayList<String> fullUrl = new ArrayList<>();
                    final Map<String, JSONObject> mediaId = new LinkedHashMap<>();

                    @Override
                    public void success(JSONObject answer) {
                        if (putPage(answer, mediaId, fullUrl)) {
                            fullImages(context, onAnalyticListener, fullUrl, mediaId, pauseRunnable, userId, id);
                        } else {
                            getLikes(context, onAnalyticListener, mediaId, userId, pauseRunnable, id);
                        }
                    }

                    @Override
                    public void failure() {
                        // A failed account is skipped.
                        pauseRunnable.setResume();
                    }
                }, context, Long.parseLong(id));
            }

            @Override
            public void onFinish() {
            }
        }, delay);
        new Thread(pauseRunnable).start();
    }

    /**
     * Pages one account's media: step i requests fullUrl.get(i), and each page with a next_url
     * appends it. The last page, a failure or a stop hands the media collected to getLikes.
     */
    public void fullImages(final Context context, final OnAnalyticListener onAnalyticListener, final ArrayList<String> fullUrl, final Map<String, JSONObject> mediaId, final PauseRunnable parentRunnable, final String userId, final String id) {
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            PauseRunnable pauseRunnable;
            boolean done;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                if (done) return;
                InstagramApi.requestByFullURL(new InstagramApi.OnInstaListener() {
                    @Override
                    public void success(JSONObject answer) {
                        next(putPage(answer, mediaId, fullUrl));
                    }

                    @Override
                    public void failure() {
                        next(false);
                    }
                }, context, fullUrl.get(i));
            }

            void next(boolean hasNext) {
                if (!hasNext || isStop) {
                    // The finish ends this runner's thread; the resume below has nothing left to run.
                    done = true;
                    pauseRunnable.setFinish();
                    getLikes(context, onAnalyticListener, mediaId, userId, parentRunnable, id);
                }
                pauseRunnable.setResume();
            }

            @Override
            public void onFinish() {
            }
        }, delay);
        new Thread(pauseRunnable).start();
    }

    /**
     * Adds the page's media to mediaId (keyed by id, so a media seen twice is kept once) and its
     * next_url to fullUrl. Returns false on the last page.
     */
    protected boolean putPage(JSONObject answer, Map<String, JSONObject> mediaId, ArrayList<String> fullUrl) {
        JSONArray data = answer.optJSONArray("data");
        for (int j = 0; data != null && j < data.length(); j++) {
            mediaId.put(data.optJSONObject(j).optString("id"), data.optJSONObject(j));
        }
        L.d("get_Likes_mediaId_size = " + mediaId.size());
        JSONObject pagination = answer.optJSONObject("pagination");
        if (pagination == null || pagination.isNull("next_url")) return false;
        fullUrl.add(pagination.optString("next_url"));
        return true;
    }

    /**
     * Matches every media of account id, reports the running totals and resumes the account walk.
     */
    public void getLikes(Context context, OnAnalyticListener onAnalyticListener, Map<String, JSONObject> mediaId, String userId, PauseRunnable parentRunnable, String id) {
        for (JSONObject media : mediaId.values()) {
            match(media, userId, id);
        }
        onAnalyticListener.onStepPhotos(mapPhotos);
        onAnalyticListener.onStepMap(mapUsers);
        parentRunnable.setResume();
    }

    /**
     * A media of account id counts when userId is among its users (here its likers).
     */
    protected void match(JSONObject media, String userId, String id) {
        JSONArray users = users(media);
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optString("pk").equals(userId)) {
                put(id, media, mapFollows.get(id));
                return;
            }
        }
    }

    protected JSONArray users(JSONObject media) {
        return media.optJSONArray("likers");
    }

    /**
     * Adds media to the list under key (once) and keeps user as that key's account.
     */
    protected void put(String key, JSONObject media, JSONObject user) {
        ArrayList<JSONObject> photos = mapPhotos.get(key);
        if (photos == null) {
            photos = new ArrayList<>();
            mapPhotos.put(key, photos);
        }
        if (!photos.contains(media)) photos.add(media);
        mapUsers.put(key, user);
    }
}
