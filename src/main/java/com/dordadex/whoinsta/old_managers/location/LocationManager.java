/*
 * Groups one user's media by the coordinates of their location, then looks up a city for each
 * distinct point. getMediaById runs an outer PauseRunnable that fetches the first page of media.
 * When more pages follow, fullImages walks the next_url links on a nested runner and resumes the
 * outer one when the walk ends. Every page goes through putInMapLocation into the shared
 * mapLocation field. On the outer call with i == 1, the map is delivered through onStepPhotos,
 * onSuccess is reported, and getLocation starts geocoding the points on a further thread. All
 * three runners check the isStop flag set by setStop.
 */
package com.dordadex.whoinsta.old_managers.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationManager implements IAnalyzeManager {

    Long finalId;
    protected IAnalyzeManager iAnalyzeManager;
    /**
     * Keys are "latitude&longitude" built from the location's string values. Each value lists
     * every media item taken at that point, in the order the pages were read.
     */
    protected Map<String, ArrayList<JSONObject>> mapLocation = new HashMap<>();
    protected int step = 0;
    protected int length = 0;
    /**
     * Stop flag of performing
     */
    protected boolean isStop = false;
    protected Set<String> createdTime;
    private Long date;
    /**
     * Counts every media item read, with or without a location, across all pages; it is only
     * written to the log.
     */
    int mediaCount = 0;

    /**
     * Set stop flag of performing
     */
    @Override
    public void setStop() {
        this.isStop = true;
    }

    /**
     * Get Data performing
     */
    @Override
    public List<Map<String, Object>> getResult() {
        // Returns null; the grouped media reach the caller through onStepPhotos instead.
        return null;
    }

    /**
     * Get stop flag o performing
     */
    @Override
    public boolean isStop() {
        return this.isStop;
    }

    @Override
    public void runWithContext(Context context, OnAnalyticListener onAnalyticListener, String userId, Integer pauses) {
        // Returns at once: the work runs on threads started by getMediaById, and results come back
        // only through onAnalyticListener.
        getMediaById(context, onAnalyticListener, userId, pauses);
    }

    public void getMediaById(final Context context, final OnAnalyticListener onAnalyticListener, final String userId, final Integer pause) {
        // Long.valueOf throws NumberFormatException for a non-numeric userId on the caller's
        // thread, before any runner starts.
        finalId = Long.valueOf(userId);
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {

            PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                step = i;
                // The call with i == 1 closes the run. The map is handed over and onSuccess
                // reported before geocoding starts, so no city lookup precedes onSuccess.
                if (i == 1) {
                    pauseRunnable.setFinish();
                    onAnalyticListener.onStepPhotos(mapLocation);
                    onAnalyticListener.onSuccess();
                    getLocation(context, mapLocation);
                    return;
                }

                try {

                    if (isStop) {
                        pauseRunnable.setFinish();
                    }
                    // The listener's fullUrl starts empty for this request, so the first page's
                    // next_url lands at index 0, which is the index fullImages fetches first.
                    InstagramApi.requestGetOtherMedia(new InstagramApi.OnInstaListener() {

                        ArrayList<String> fullUrl = new ArrayList<>();

                        @Override
                        public void success(JSONObject answer) {
                            try {
                                fullUrl.add(answer.getJSONObject("pagination").getString("next_url"));
                                JSONArray data = answer.getJSONArray("data");

                                putInMapLocation(data, pauseRunnable);
                                // This runner is passed as parent so that fullImages can resume it
                                // when the pages run out.
                                fullImages(context, onAnalyticListener, fullUrl, pauseRunnable);

                            } catch (Exception ex) {
                                try {
                                    JSONArray data = answer.getJSONArray("data");
                                    putInMapLocation(data, pauseRunnable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A single page needs no walk, so the outer runner is resumed here
                                // directly.
                                pauseRunnable.setResume();

                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void failure() {
                            // A failed first request resumes the runner with nothing added to
                            // mapLocation.
                            pauseRunnable.setResume();
                        }
                    }, context, Long.parseLong(userId));
                    L.d("iterator = " + i);
                } catch (Exception e) {
                    // An exception while starting the request ends the run as the i == 1 call
                    // does, but without onStepPhotos.
                    pauseRunnable.setFinish();
                    onAnalyticListener.onSuccess();
                    getLocation(context, mapLocation);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
            }
        }

        );
        Thread t = new Thread(pauseRunnable);
        t.start();
    }

    /**
     * Adds each item that has coordinates to mapLocation under its lat&lng key. For example, two
     * items at latitude 50.4 and longitude 30.5 on different pages end up as one key "50.4&30.5"
     * holding a list of both items.
     */
    final void putInMapLocation(JSONArray data, PauseRunnable pauseRunnable) {
        Map<String, ArrayList<JSONObject>> stepMap = new HashMap<>();

        L.d("mapLocation = data " + data.length() + " " + data.toString());

        try {
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws if location is present but not an object. The catch then
                // drops the rest of the page, so mediaCount stops short of data.length().
                JSONObject item = data.getJSONObject(i);
                L.d("mapLocation stepMap = media " + i + " " + item);

                // isNull is true both for a missing key and for JSON null. Such media, and a
                // location without coordinates, is only counted in mediaCount.
                if (!(item.isNull("location")) && !item.getJSONObject("location").isNull("latitude")
                        && !item.getJSONObject("location").isNull("longitude")) {
                    // getString turns a numeric value into its text, and the key compares that
                    // text rather than the numeric value.
                    String lat = item.getJSONObject("location").getString("latitude");
                    String lng = item.getJSONObject("location").getString("longitude");
                    L.d("mapLocation = latitude + longitude " + lat + " " + lng);

                    ArrayList<JSONObject> addPhoto = new ArrayList<>();
                    addPhoto.add(item);
                    stepMap.put(lat + "&" + lng, addPhoto);
                    L.d("mapLocation stepMap = stepMap " + stepMap.size());

                    // An existing point gets the item appended to its list; a new point gets the
                    // one-item list built above.
                    if (!(mapLocation.isEmpty()) && mapLocation.containsKey(lat + "&" + lng)) {
                        addPhoto = mapLocation.get(lat + "&" + lng);
                        addPhoto.add(item);
                        mapLocation.put(lat + "&" + lng, addPhoto);
                        L.d("mapLocation = addPhoto " + addPhoto.size());
                    } else {
                        mapLocation.put(lat + "&" + lng, addPhoto);
                    }
                    if ((mapLocation.isEmpty())) {
                        mapLocation.putAll(stepMap);
                    }

                }
                mediaCount++;
                L.d("mapLocation = no location" + mediaCount + " " + mapLocation.size());
            }
        } catch (Exception e) {
            L.d("mapLocation =  ex");
            e.printStackTrace();
        }
    }

    /**
     * Call i fetches fullUrl.get(i), and each good page appends its own next_url, so index i + 1
     * is ready for the next call. Every way out (stop, last page or failure) finishes this runner
     * and resumes parentRunnable.
     */
    public void fullImages(final Context context, final OnAnalyticListener onAnalyticListener, final ArrayList<String> fullUrl, final PauseRunnable parentRunnable) {
        PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                L.d("fullUrl " + i);
                // A stop request is checked before each page and still resumes the parent, the
                // same as the end of the walk.
                if (isStop) {
                    pauseRunnable.setFinish();
                    parentRunnable.setResume();
                    return;
                }
                InstagramApi.requestByFullURL(new InstagramApi.OnInstaListener() {
                    @Override
                    public void success(JSONObject answer) {
                        try {
                            JSONArray data = answer.getJSONArray("data");
                            // Data are stored before next_url is read, so the last page's media
                            // are kept when that read throws.
                            putInMapLocation(data, pauseRunnable);
                            fullUrl.add(answer.getJSONObject("pagination").getString("next_url"));
                            pauseRunnable.setResume();

                        } catch (Exception ex) {

                            // A page without next_url ends the walk: the parent runner resumes,
                            // hands mapLocation over and starts the geocoding.
                            pauseRunnable.setFinish();
                            parentRunnable.setResume();

                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure() {
                        // A failed page ends the walk like the last one.
                        pauseRunnable.setFinish();
                        parentRunnable.setResume();
                    }
                }, context, fullUrl.get(i));

            }

            @Override
            public void onFinish() {
            }
        }

                , 500);
        Thread t = new Thread(pauseRunnable);
        t.start();
    }

    /**
     * Geocodes each distinct point, one per call, on a thread of its own. Keys are copied when the
     * listener is built, so points added to the map afterwards are not visited. Each key is split
     * on "&" back into latitude and longitude, and the city found is only logged.
     */
    public void getLocation(final Context context, final Map<String, ArrayList<JSONObject>> location) {
        new Thread(new PauseRunnable(new PauseRunnable.OnThreadListener() {
            final String[] keys = location.keySet().toArray(new String[location.size()]);

            private PauseRunnable pauseRunnable;

            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
            }

            @Override
            public void onCall(int i) {
                // Call i handles keys[i], and reaching keys.length means every point was visited.
                if (i == keys.length) {
                    pauseRunnable.setFinish();
                    return;
                }


                if (isStop) {
                    pauseRunnable.setFinish();
                    return;
                }
                final String point = keys[i];
                String[] latLong = point.split("&");
                double latitude = Double.parseDouble(latLong[0]);
                double longitude = Double.parseDouble(latLong[1]);

                // A new Geocoder is built for each point, with the device's default locale for the
                // returned names.
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses;
                L.d("location city coordinates = " + latitude + " " + longitude);
                try {
                    // Only the first match is requested. getFromLocation blocks the calling thread
                    // and throws IOException when the geocoding service is unavailable. A point
                    // with no match has no city.
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    String city = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
                    L.d("location city = " + city);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The runner resumes after every point, whether the lookup succeeded or threw
                // IOException.
                pauseRunnable.setResume();


            }

            @Override
            public void onFinish() {
                // onFinish only logs the total media count.
                L.d("mapLocation finish" + mediaCount);
            }
        }

        )).start();
    }
}
