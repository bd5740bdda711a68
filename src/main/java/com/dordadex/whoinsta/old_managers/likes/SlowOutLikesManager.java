/*
 * Gathers, for each followed user, every media item of that user's feed and hands the set to
 * getLikes. The users are worked through one at a time on a background thread. getMediaById walks
 * a snapshot of follow ids with a PauseRunnable and fetches each user's first page. When that page
 * carries a next_url, it starts fullImages, a nested PauseRunnable that follows next_url links
 * into the same per-user map. The inherited step and isStop fields are shared with the parent
 * class.
 */
package com.dordadex.whoinsta.old_managers.likes;

import android.content.Context;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Вариант OutLikesManager, выполняющий запросы с паузой 700 мс между шагами
 */

public class SlowOutLikesManager extends OutLikesManager {


    /**
     * Keys are copied to an array once, so call i addresses the i-th follow id of that snapshot in
     * the map's iteration order. Progress totals read mapFollows.size() on each call.
     */
    @Override
    public void getMediaById(final Context context, final OnAnalyticListener onAnalyticListener, final Map<String, JSONObject> mapFollows, final Integer pause, final String userId) {
        final String[] keys = mapFollows.keySet().toArray(new String[mapFollows.size()]);
        L.d("get_Likes_mediaId1 = " + keys.length);
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {

            PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                step = i;
                // Progress is reported before the stop check, so a stopped run still reports the
                // step it stopped on.
                onAnalyticListener.onProgress(step, mapFollows.size());
                try {
                    // When i reaches keys.length, this index throws
                    // ArrayIndexOutOfBoundsException.
                    final String id = keys[i];
                    if (isStop) {
                        pauseRunnable.setFinish();
                        return;
                    }
                    InstagramApi.requestGetOtherMedia(new InstagramApi.OnInstaListener() {

                        // Both collections belong to this one request's listener, so each followed
                        // user gets an empty URL list and media map of its own.
                        ArrayList<String> fullUrl = new ArrayList<>();

                        Map<String, JSONObject> mediaId = new HashMap<>();

                        @Override
                        public void success(JSONObject answer) {
                            try {
                                // getString throws JSONException when pagination or next_url is
                                // absent. That is how a single-page feed is recognised: the catch
                                // keeps the page's data and goes straight to getLikes without
                                // paging.
                                fullUrl.add(answer.getJSONObject("pagination").getString("next_url"));
                                JSONArray data = answer.getJSONArray("data");


                                for (int j = 0; j < data.length(); j++) {
                                    JSONObject item = data.getJSONObject(j);
                                    // Media are keyed by id, so an item seen on two pages is
                                    // stored once, with the later copy winning.
                                    mediaId.put(item.getString("id"), item);
                                }
                                L.d("get_Likes_mediaId_size = " + mediaId.size());
                                fullImages(context, onAnalyticListener, fullUrl, mediaId, pauseRunnable, userId, id);
                            } catch (Exception ex) {
                                L.d("iterator = ex");
                                try {
                                    JSONArray data = answer.getJSONArray("data");
                                    for (int j = 0; j < data.length(); j++) {
                                        JSONObject item = data.getJSONObject(j);
                                        mediaId.put(item.getString("id"), item);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // getLikes receives the outer runner as its parent, so the walk
                                // over users is handed on to it.
                                getLikes(context, onAnalyticListener, mediaId, userId, pauseRunnable, id);

                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {
                            // A failed first request resumes the outer runner without calling
                            // getLikes, so that user contributes nothing.
                            pauseRunnable.setResume();
                        }
                    }, context, Long.parseLong(id));
                    L.d("iterator = " + i);
                    if (i == keys.length) {
                        pauseRunnable.setFinish();
                        onAnalyticListener.onSuccess();
                    }
                } catch (Exception e) {
                    // Reaching this catch, whether from the out-of-range index after the last key
                    // or from any other exception while starting a request, finishes the walk and
                    // reports success.
                    pauseRunnable.setFinish();
                    onAnalyticListener.onSuccess();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
            }
        }

                , 700);
        Thread t = new Thread(pauseRunnable);
        t.start();
    }

    /**
     * Call i fetches fullUrl.get(i), and each good page appends its own next_url before resuming.
     * The list therefore stays one URL ahead: after the page at index 0 succeeds, index 1 is ready
     * for call 1. parentRunnable is only passed on to getLikes.
     */
    public void fullImages(final Context context, final OnAnalyticListener onAnalyticListener, final ArrayList<String> fullUrl, final Map<String, JSONObject> mediaId, final PauseRunnable parentRunnable, final String userId, final String id) {
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                L.d("fullUrl " + i);
                InstagramApi.requestByFullURL(new InstagramApi.OnInstaListener() {
                    @Override
                    public void success(JSONObject answer) {
                        try {
                            JSONArray data = answer.getJSONArray("data");
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject item = data.getJSONObject(j);
                                mediaId.put(item.getString("id"), item);
                            }
                            L.d("get_Likes_mediaId_size = " + mediaId.size());
                            // next_url is read after the data is stored, so the last page's media
                            // are kept even though this read throws and sends control to the
                            // catch.
                            fullUrl.add(answer.getJSONObject("pagination").getString("next_url"));
                            pauseRunnable.setResume();
                        } catch (Exception ex) {
                            L.d("fullUrl ex " + mediaId.size());

                            // The page without next_url lands here: getLikes gets everything
                            // gathered for this user, and then this inner runner is finished.
                            getLikes(context, onAnalyticListener, mediaId, userId, parentRunnable, id);

                            pauseRunnable.setFinish();

                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure() {
                        // A failed page ends this user's paging with the media collected so far.
                        getLikes(context, onAnalyticListener, mediaId, userId, parentRunnable, id);
                        pauseRunnable.setFinish();
                    }
                }, context, fullUrl.get(i));

            }

            @Override
            public void onFinish() {
            }
        }

                , 700);
        Thread t = new Thread(pauseRunnable);
        t.start();
    }
}
