package com.dordadex.whoinsta.view.activity.base;

import android.view.View;
import android.widget.AdapterView;

import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.loging.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An analysis screen: runs one manager for the user in the USER_ID extra and shows what it
 * reports. Users (onStep, or onStepMap pages) go to setAdapter; photo maps (onStepPhotos, with
 * the people of onStepMap when asked) go to setPhotoAdapter. Callbacks may come from any
 * thread, so data is copied there and views are touched on the UI thread.
 */
public abstract class BaseAnalyzeActivity extends BaseListUserActivity {

    /**
     * Pauses between requests for the fast and slow choices of UserActivity, in ms.
     */
    protected static final long FAST_DELAY = 200;
    protected static final long SLOW_DELAY = 700;

    private boolean withPeople;
    private Map<String, ArrayList<JSONObject>> photoMap;
    private Map<String, JSONObject> userMap;

    protected int getIntExtra(String name) {
        return getIntent().getIntExtra(name, 0);
    }

    /**
     * A tap on a row opens its photos in the gallery (tags, places).
     */
    protected void setGalleryListener() {
        friendsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - friendsLV.getHeaderViewsCount();
                if (adapterLikes != null && position >= 0 && position < adapterLikes.getCount()) {
                    openGallery(position);
                }
            }
        });
    }

    /**
     * Starts the manager. sum is its expected total for the progress; people: its onStepMap
     * names the people of the photo map instead of giving users to list.
     */
    protected void runAnalyze(IAnalyzeManager manager, int sum, boolean people) {
        withPeople = people;
        // The people's map is never null for them, so rows of pks not named yet show the pk.
        if (people) userMap = new HashMap<>();
        iAnalyzeManager = manager;
        iAnalyzeManager.runWithContext(getApplicationContext(), new OnAnalyticListener() {
            @Override
            public void onSuccess() {
                onFinished();
            }

            @Override
            public void onStep(ArrayList<JSONObject> dataList) {
                showUsers(new ArrayList<>(dataList));
            }

            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                if (withPeople) {
                    final Map<String, JSONObject> users = new HashMap<>(dataMap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userMap.putAll(users);
                            showPhotos();
                        }
                    });
                } else {
                    showUsers(new ArrayList<>(dataMap.values()));
                }
            }

            @Override
            public void onStepJson(ArrayList<JSONObject> dataList) {

            }

            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {
                // Managers keep adding to the map and its lists they pass, so a copy is taken here.
                final Map<String, ArrayList<JSONObject>> photos = new HashMap<>();
                for (Map.Entry<String, ArrayList<JSONObject>> entry : dataList.entrySet()) {
                    photos.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoMap = photos;
                        showPhotos();
                    }
                });
            }

            @Override
            public void onProgress(final double indexUser, final double lengthUser) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(indexUser, lengthUser);
                    }
                });
            }

            @Override
            public void onError() {
                onFinished();
            }
        }, getIntent().getStringExtra(USER_ID), sum);
    }

    private void showUsers(final ArrayList<JSONObject> users) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdapter(users);
            }
        });
    }

    private void showPhotos() {
        if (photoMap != null) {
            setPhotoAdapter(photoMap, userMap);
        }
    }

    private void onFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.d("analyze finished " + getClass().getSimpleName());
                contentLoaded();
            }
        });
    }
}
