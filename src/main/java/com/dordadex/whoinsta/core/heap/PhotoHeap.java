/*
 * Keeps one process-wide, paged list of a user's media in static fields. loadStartPhotos records
 * the user, clears the cursor and replaces the list with the first page; loadMorePhotos appends
 * the page at the stored cursor. Both go through addToPhotoList, which saves the next cursor,
 * appends the items and notifies the OnLoad callback and the change listener. Until
 * loadStartPhotos succeeds the list is null and, with no cursor, loadMorePhotos does nothing.
 */
package com.dordadex.whoinsta.core.heap;

import android.content.Context;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoHeap {

    public interface OnChangeListener {
        void onChange();
    }

    private static OnChangeListener onChangeListener;
    private static ArrayList<JSONObject> photoList;
    private static String userId = null;
    /**
     * Cursor for the next page; null after a page without next_max_id, which makes loadMorePhotos
     * a no-op.
     */
    private static String maxId = null;

    public static ArrayList<JSONObject> getPhotoList() {
        // Returns the live list, which later pages append to until loadStartPhotos replaces it.
        return photoList;
    }

    public static void setPhotoList(ArrayList<JSONObject> photoList) {
        PhotoHeap.photoList = photoList;
    }

    public static void setOnChangeListener(OnChangeListener mOnChangeListener) {
        onChangeListener = mOnChangeListener;
    }


    // Load photos
    public static void loadStartPhotos(final OnLoad onLoad, final Context context, String mUserId) {
        userId = mUserId;
        // Cleared so loadMorePhotos cannot use the previous user's cursor while this first page is
        // in flight.
        maxId = null;
        InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
            @Override
            public void success(JSONObject jsonObject) {
                // The list is replaced only on success; after a failure the earlier list stays.
                photoList = new ArrayList<>();
                addToPhotoList(onLoad, jsonObject);
            }

            @Override
            public void failure() {
                onLoad.onLoadFailure();
            }
        }, userId, null);
    }

    private static void addToPhotoList(OnLoad onLoad, JSONObject jsonObject) {
        JSONArray data;
        try {
            // isNull is also true when the key is absent, so the last page leaves maxId null.
            if (!jsonObject.isNull("next_max_id")) {
                maxId = jsonObject.getString("next_max_id");
            } else {
                maxId = null;
            }
            data = jsonObject.getJSONArray("items");
            for (int i = 0; i < data.length(); i++) {
                photoList.add(data.getJSONObject(i));
            }
            // Passes the whole accumulated list, not only this page.
            onLoad.onLoadComplete(photoList);
            if (onChangeListener != null)
                onChangeListener.onChange();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadMorePhotos(final OnLoad onLoad, Context context) {
        L.d("maxId = " + maxId);
        // With no cursor this returns without calling onLoad, so a request past the last page gets
        // neither completion nor failure.
        if (maxId != null && !maxId.isEmpty()) {
            InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
                @Override
                public void success(JSONObject jsonObject) {
                    addToPhotoList(onLoad, jsonObject);
                    if (onChangeListener != null)
                        onChangeListener.onChange();
                }

                @Override
                public void failure() {
                    onLoad.onLoadFailure();
                }
            }, userId, maxId);
        }
    }

    public interface OnLoad {
        void onLoadComplete(ArrayList<JSONObject> jsonArray);

        void onLoadFailure();
    }
}
