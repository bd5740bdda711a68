/*
 * Groups a user's media by the hashtags in their captions, paging through the feed on background
 * threads. getMyMedia fetches the first page on one PauseRunnable; if that page has a next_max_id
 * cursor, fullImages starts a second runner that follows cursors one page per call until a page
 * has none, a request fails or the run is stopped. Each page goes through putInMap, which files
 * each media object in finalList under each of its tags and hands the whole map to onStepPhotos.
 * When the cursor walk ends it finishes the first runner; setStop makes both runners finish on
 * their next call.
 */
package com.dordadex.whoinsta.core.analyze.tags;

import android.content.Context;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsManager implements IAnalyzeManager{

    /**
     * Progress counter that grows by 18 per cursor page when sum is at least 18; getMyMedia does
     * not reset it, so a reused manager keeps counting from the previous run.
     */
    protected int step = 0;
    protected int length = 0;
    /**
     * Maps each tag to the media objects gathered so far across all pages. A media object is added
     * once per occurrence of the tag in its caption, so a caption "#a #a" lists it twice under a.
     */
    final Map<String, ArrayList<JSONObject>> finalList = new HashMap<>();
    /**
     * Pause used by both runners, read once when the manager is built.
     */
    private long delay = Define.getDelay();
    /**
     * Set by setStop and checked at the start of each runner call in both getMyMedia and
     * fullImages.
     */
    protected boolean isStop = false;


    protected Map<String, JSONObject> mediaId;

    protected IAnalyzeManager iAnalyzeManager;

    @Override
    public void runWithContext(Context context, OnAnalyticListener onAnalyticListener, final String userId, Integer sum) {
        getMyMedia(context, onAnalyticListener, userId, sum);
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
        return null;
    }

    /**
     * Upper bound passed to onProgress, copied from sum by getMyMedia.
     */
    int sumStep;
    /**
     * Starts the run on a new thread and returns at once; results and completion arrive only
     * through onAnalyticListener.
     */
    public void getMyMedia(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer sum) {
        sumStep = sum;
        final PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
                   // Set in onCreate so the callbacks below can resume or finish their own runner.
                   private PauseRunnable pauseRunnable;

                   @Override
                   public void onCreate(PauseRunnable mPauseRunnable) {
                       this.pauseRunnable = mPauseRunnable;
                   }

                   @Override
                   public void onCall(final int iterator) {
                       try {
                           if (isStop) {
                               pauseRunnable.setFinish();
                           } else {
                               // A null cursor asks for the first page of userId's media.
                               InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
                                   final Map<String, JSONObject> mediaId = new HashMap<>();
                                   ArrayList<String> fullUrl = new ArrayList<>();

                                   @Override
                                   public void success(JSONObject jsonObject) {
                                       try {
                                           // The cursor is read before parsing. A page without
                                           // next_max_id throws here, so the catch parses it
                                           // exactly once (parsing first would count it twice)
                                           // and ends the run.
                                           fullUrl.add(jsonObject.getString("next_max_id"));
                                           putInMap(jsonObject, onAnalyticListener, context);
                                           L.d("get_Likes_mediaId_size = " + mediaId.size());
                                           fullImages(context, onAnalyticListener, fullUrl, mediaId, pauseRunnable, sum, userId);
                                       } catch (Exception ex) {
                                           L.d("iterator = ex");
                                           putInMap(jsonObject, onAnalyticListener, context);
                                           pauseRunnable.setFinish();
                                           ex.printStackTrace();
                                       }
                                   }

                                   @Override
                                   public void failure() {
                                       // Unlike every other failure path here, a failed first page
                                       // resumes the runner instead of finishing it.
                                       pauseRunnable.setResume();
                                   }
                               }, userId, null);
                               L.d("iterator = " + iterator);
                           }
                       } catch (Exception e) {
                           pauseRunnable.setFinish();
                           onAnalyticListener.onSuccess();
                           e.printStackTrace();
                       }
                   }


                   @Override
                   public void onFinish() {
                       // Reached when the stop flag, a first page without a cursor or the end of
                       // the cursor walk finishes this runner.
                       onAnalyticListener.onSuccess();
                   }
               }
                , delay);

        Thread thread = new Thread(pauseRunnable);
        thread.start();
    }




    /**
     * Walks the cursor chain: onCall(i) fetches the page at fullUrl.get(i), and each successful
     * page appends its own next_max_id, so the list stays one entry ahead of the pages fetched.
     * Example: the first page gives cursor c0; call 0 fetches c0's page and adds c1; call 1
     * fetches c1's page, which lacks next_max_id, so getString throws and the walk finishes.
     */
    public void fullImages(final Context context, final OnAnalyticListener onAnalyticListener, final ArrayList<String> fullUrl, final Map<String, JSONObject> mediaId, final PauseRunnable parentPauseRunnable, final int sum, final String userId) {


        final PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {

                    private PauseRunnable pauseRunnable;

                    @Override
                    public void onCreate(PauseRunnable mPauseRunnable) {
                        this.pauseRunnable = mPauseRunnable;
                    }

                    @Override
                    public void onCall(int i) {
                        L.d("fullUrl " + i);
                        if (isStop) {
                            pauseRunnable.setFinish();
                        } else {

                            // Stops once every collected cursor has been requested.
                            if (i == fullUrl.size()) {
                                pauseRunnable.setFinish();
                            } else {
                                // With sum 54 and step starting at 0, onProgress gets 18, 36 and
                                // 54 on the first three calls. It runs before the request, so it
                                // counts pages asked for, not pages received, and the first page
                                // is never counted.
                                if (sum >= 18) {
                                    step = step + 18;
                                    onAnalyticListener.onProgress(step, sumStep);
                                    L.d("process = " + step + " " + sumStep);
                                }
                                InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
                                    @Override
                                    public void success(JSONObject jsonObject) {
                                        try {
                                            // Parsing comes before reading the cursor, so the last
                                            // page, which has no next_max_id, is still grouped
                                            // before getString throws and finishes the walk.
                                            putInMap(jsonObject, onAnalyticListener, context);
                                            L.d("get_Likes_mediaId_size = " + mediaId.size());
                                            fullUrl.add(jsonObject.getString("next_max_id"));
                                            pauseRunnable.setResume();
                                        } catch (Exception ex) {
                                            L.d("fullUrl ex " + mediaId.size());
                                            pauseRunnable.setFinish();
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failure() {
                                        // A failed cursor page ends the whole walk; tags from
                                        // pages already parsed stay in finalList.
                                        pauseRunnable.setFinish();
                                    }
                                }, userId, fullUrl.get(i));
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The first page's runner waits while this one walks; finishing it ends
                        // its thread and sends onSuccess.
                        parentPauseRunnable.setFinish();
                    }
                }
                , delay);

        Thread thread = new Thread(pauseRunnable);
        thread.start();
    }


    /**
     * Splits each caption on spaces, then each word holding "#" on "#", so every piece becomes a
     * tag, including text before the first "#": "sunset#beach" yields sunset and beach, "#a#b"
     * yields a and b. Media with a null caption or empty text are skipped, and a JSONException,
     * such as a missing items array or caption text, abandons the rest of the page.
     */
    public void putInMap(JSONObject jsonObject, final OnAnalyticListener onAnalyticListener, Context context) {
        try {
            JSONArray data = jsonObject.getJSONArray("items");
            L.d("data.length = " + data.length());

            for (int i = 0; i < data.length(); i++) {
                JSONObject media = data.getJSONObject(i);
                if (!media.isNull("caption")) {
                    if (!media.getJSONObject("caption").getString("text").equals("")) {
                        String caption = media.getJSONObject("caption").getString("text");
                        final String[] words = caption.split(" ");
                        ArrayList<String> tags = new ArrayList<>();

                        // Collect the "#"-separated tags of each word
                        for (String word : words) {
                            if (word.contains("#")) {
                                final String[] pieces = word.split("#");
                                Collections.addAll(tags, pieces);
                                // Drops empty pieces, such as the one before a leading "#", and
                                // lone spaces from every tag gathered so far for this caption.
                                tags.removeAll(Collections.singleton(""));
                                tags.removeAll(Collections.singleton(" "));
                                L.d("key.split = " + tags + " " + media.getString("id"));
                            }
                        }

                        L.d("tags_out" + tags);
                        for (int j = 0; j < tags.size(); j++) {
                            // Whitespace other than spaces survives the split, so a piece
                            // "cat\nnice" becomes the tag "catnice".
                            final String tag = tags.get(j).replaceAll("\\s+", "");

                            if (!tag.isEmpty()) {
                                // A repeated tag appends to the list already stored; that list is
                                // the map value itself.
                                if (finalList.containsKey(tag)) {
                                    L.d("my check = " + tag + " " + finalList.get(tag).size());
                                    final ArrayList<JSONObject> addPhoto = finalList.get(tag);
                                    addPhoto.add(media);
                                    finalList.put(tag, addPhoto);

                                    L.d("tags_out listMediaId " + tag + " " + media.getString("id") + " " + addPhoto.size());
                                } else if (!finalList.containsKey(tag)) {
                                    final ArrayList<JSONObject> photos = new ArrayList<>();
                                    photos.add(media);
                                    finalList.put(tag, photos);
                                    L.d("tags_out photos" + photos.size());
                                    L.d("my check2 = " + tag + " " + finalList.get(tag).size());
                                }

                                L.d("tags_out finalList" + finalList.size());

                            }
                            // Called once per piece, even one emptied by whitespace removal, each
                            // time with the whole shared map rather than only this media's tags.
                            onAnalyticListener.onStepPhotos(finalList);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            L.d("get_Likes2 EX");
            e.printStackTrace();
        }
    }

}
