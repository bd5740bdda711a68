/*
 * Downloads every page of the accounts a user follows and streams each page to an
 * OnAnalyticListener as a map from pk to user JSON. It works like the follower pager, except that
 * it uses InstagramPrivateApi.getFollowing. The first reply is requested with a null cursor. Each
 * later page is fetched from a PauseRunnable thread using the next_max_id saved in a shared cursor
 * list. Paging ends on a reply without a cursor, on failure, or after setStop. Progress grows by
 * 200 per page, against the total the caller supplies.
 */
package com.dordadex.whoinsta.core.analyze.follows;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

public class FollowsManager implements IAnalyzeManager {
    /**
     * Must be set by runWithContext before getFollows runs, because every callback reports through
     * it.
     */
    OnAnalyticListener onAnalyticListener;
    /**
     * Progress total kept across calls to startCount and never reset between runs.
     */
    Integer countOfCycles = 0;
    /**
     * Checked only before each further page request, so a page already requested still arrives.
     */
    boolean isStop = false;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void runWithContext(Context context, OnAnalyticListener onAnalyticListener, String userId, final Integer userFollows) {
        this.onAnalyticListener = onAnalyticListener;
        getFollows(context, userId, userFollows);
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
        // Pages go out through the listener callbacks, so there is no stored result to return.
        return null;
    }


    public void getFollows(final Context context, final String userId, final Integer userFollows) {
        InstagramPrivateApi.getFollowing(new InstagramApi.OnInstaListener() {
            // Shared by the first callback and by all nested ones. Entry i is the cursor for page
            // i + 1, and a new entry is what lets onCall go on.
            ArrayList<String> fullUrl = new ArrayList<>();

            @Override
            public void success(JSONObject jsonObject) {
                L.d("jsonObj1 = " + jsonObject);
                try {
                    // Reading the cursor first means a missing next_max_id jumps to the catch
                    // before parsing, so a single-page reply is parsed only there.
                    fullUrl.add(jsonObject.getString("next_max_id"));
                    putInMapFollow(jsonObject);
                    onAnalyticListener.onProgress(startCount(countOfCycles), userFollows);
                } catch (Exception e) {
                    // Single page or no cursor: the page is parsed once, success is reported, and
                    // no paging thread is created.
                    putInMapFollow(jsonObject);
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

                        // Index equal to the number of known cursors means no further page is
                        // known. A stop request also ends the loop, and neither path calls
                        // onSuccess.
                        if (i == fullUrl.size()) pauseRunnable.setFinish();
                        else if (isStop) pauseRunnable.setFinish();
                        else
                            InstagramPrivateApi.getFollowing(new InstagramApi.OnInstaListener() {
                                @Override
                                public void success(JSONObject jsonObject) {
                                    try {

                                        // The page is parsed before the cursor read, so the last
                                        // page is forwarded even though getString then throws.
                                        putInMapFollow(jsonObject);
                                        fullUrl.add(jsonObject.getString("next_max_id"));
                                        onAnalyticListener.onProgress(startCount(countOfCycles), userFollows);
                                        // Resumes the runnable so that it calls onCall with the
                                        // next index, which the cursor just added covers.
                                        pauseRunnable.setResume();

                                    } catch (Exception e) {
                                        // Final page reached: one more progress step, then
                                        // success, then the loop is ended.
                                        onAnalyticListener.onProgress(startCount(countOfCycles), userFollows);
                                        onAnalyticListener.onSuccess();
                                        pauseRunnable.setFinish();
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure() {
                                    L.d("fail3 = ");
                                    onAnalyticListener.onError();
                                    // A failed page stops paging after reporting the error. Pages
                                    // already sent through onStepMap stay with the listener.
                                    pauseRunnable.setFinish();
                                }
                            }, userId, fullUrl.get(i));
                    }
                });

                Thread thread = new Thread(pauseRunnable);
                thread.start();


            }

            @Override
            public void failure() {
                // The first request failed, so no paging thread exists and only the error is
                // reported.
                L.d("fail4 = ");
                onAnalyticListener.onError();
            }
        }, userId, null);
    }


    /**
     * Both branches add 200 to the stored total, e.g. 0 becomes 200 and 200 becomes 400. The
     * argument is only read in the catch, as the base for the same +200 step.
     */
    public Integer startCount(Integer countOfCycles) {
        try {
            if (this.countOfCycles != 0) this.countOfCycles += 200;
            else {
                this.countOfCycles = 0;
                this.countOfCycles += 200;
            }
        } catch (Exception e) {
            this.countOfCycles = countOfCycles + 200;
            e.printStackTrace();
        }
        return this.countOfCycles;
    }

    /**
     * Разбираем ответ при подписках и записываем в мапу
     */
    public void putInMapFollow(final JSONObject jsonObject) {
        // A fresh map for each page, so the listener gets one page at a time and must merge pages
        // itself.
        Map<String, JSONObject> mapFollow = new HashMap<>();
        try {
            JSONArray data = jsonObject.getJSONArray("users");
            for (int i = 0; i < data.length(); i++) {
                JSONObject friend = data.getJSONObject(i);
                // Keys are pk values turned into decimal strings, the same form the follower pages
                // use, so the two can be matched by key.
                mapFollow.put("" + data.getJSONObject(i).getLong("pk"), friend);
            }
            L.d("mapFollow = " + mapFollow.size());
            onAnalyticListener.onStepMap(mapFollow);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
