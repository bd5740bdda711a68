/*
 * Runs a periodic background refresh of the stored Favorite records and manages the repeating
 * alarm that triggers it. SetAlarm schedules this receiver with AlarmManager and shows an ongoing
 * notification, and CancelAlarm removes both. Each broadcast takes a partial wake lock, stores the
 * context in static fields and starts a PauseRunnable thread. That thread's listener handles
 * favorites one index at a time on a main-looper handler, where the Realm instance and query
 * results live. Each favorite gets a media request, plus a user-info and follows load when its
 * history lacks a new follower count. After the last index it closes Realm and sends a local
 * broadcast.
 */
package com.dordadex.whoinsta.core.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.dordadex.whoinsta.Define;
import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.UILApplication;
import com.dordadex.whoinsta.core.InstagramApi;
import com.dordadex.whoinsta.core.InstagramPrivateApi;
import com.dordadex.whoinsta.core.analyze.IAnalyzeManager;
import com.dordadex.whoinsta.core.analyze.OnAnalyticListener;
import com.dordadex.whoinsta.core.analyze.follows.FollowsManager;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.utils.PauseRunnable;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.MainActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Alarm extends BroadcastReceiver {

    /**
     * Static so that checkTask, loadFollows and sendMessageReceivePush, which take no context
     * argument, can use the one stored by the latest onReceive.
     */
    public static Context context;
    /**
     * Bound to the main looper. Realm work during the favorite walk is posted here, since a Realm
     * instance and its results may only be used on the thread that opened them.
     */
    Handler handler;
    PowerManager.WakeLock wl;

    /**
     * Order matters: checkTask reads Alarm.context and handler, so both are set before it is
     * called.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Held until the walk over the favorites ends (the runner's onFinish releases it).
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();

        L.d("alarm onReceive");
        Alarm.context = context;
        UILApplication.context = context;

        handler = new Handler(Looper.getMainLooper());

        checkTask();
    }

    /**
     * Waits 7000 ms on the main looper, then schedules the alarm and shows the notification. The
     * explicit Intent to this class with request code 1567 is the same pair CancelAlarm builds, so
     * the two PendingIntents match.
     */
    public void SetAlarm(final Context context) {
        L.d("SetAlarm");
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, Alarm.class);
                PendingIntent pi = PendingIntent.getBroadcast(context, 1567, i, 0);

                // First fire is now, then every half hour.
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, pi);

                enableStatusIcon(context);
            }
        }, 7000);
    }

    /**
     * Rebuilds a PendingIntent equal to the one SetAlarm registered so AlarmManager.cancel finds
     * it, then removes notification 19.
     */
    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1567, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        disableStatusIcon(context);
    }

    /**
     * Uses notification id 19, the id disableStatusIcon cancels; tapping it opens MainActivity.
     */
    private void enableStatusIcon(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Notification notification = mBuilder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher_alpha)
                .setTicker(context.getString(R.string.alarm_desc))
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.alarm_desc))
                .setOngoing(true)
                .build();
        // A plain assignment, so the flags set by the builder are replaced by FLAG_NO_CLEAR alone.
        notification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(19, notification);
    }

    private void disableStatusIcon(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(19);
    }

    /**
     * Needs Alarm.context and handler from onReceive. Sets the default Realm configuration so
     * Realm.getDefaultInstance in onCreate uses it, then runs the listener through PauseRunnable
     * on a new thread.
     */
    private void checkTask() {
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(context).build();
        Realm.setDefaultConfiguration(realmConfiguration);

        final PauseRunnable pauseRunnable = new PauseRunnable(new PauseRunnable.OnThreadListener() {
            // Shared across the listener's callbacks: the runner to pause or finish, the Realm and
            // favorites opened in onCreate, and the flag that decides which callback resumes the
            // runner.
            PauseRunnable pauseRunnable;
            public Realm realm;
            public RealmResults<Favorite> favorites;
            public boolean isOneRequest = false;

            // Opens Realm by posting to the handler, so the results belong to the same thread as
            // the later onCall runnables that read them.
            @Override
            public void onCreate(PauseRunnable pauseRunnable) {
                this.pauseRunnable = pauseRunnable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        realm = Realm.getDefaultInstance();
                        favorites = realm.where(Favorite.class).findAll();
                    }
                });
            }

            // Handles index i on the handler thread. When i is at or past the favorites count (i =
            // 3 with 3 favorites, or i = 0 with none) it finishes the runner; otherwise it starts
            // the requests for favorite i, and the callback that ends that favorite resumes the
            // runner.
            @Override
            public void onCall(final int i) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (i >= favorites.size()) {
                            pauseRunnable.setFinish();
                            realm.close();
                            // notify listeners after the last favorite
                            sendMessageReceivePush();
                        } else {
                            final Favorite favorite = favorites.get(i);
                            // The media callbacks read this flag when they run: true means only
                            // the media request was sent and it resumes the runner; for the extra
                            // user-info path it is set false below, so resuming is left to
                            // loadFollows or the user-info path when it fails.
                            isOneRequest = true;
                            L.d("favorite = " + favorite.getUsername());

                            // The media is stored through a posted runnable, while the resume
                            // below runs at once on the callback's thread without waiting for that
                            // post.
                            InstagramPrivateApi.getMedia(new InstagramApi.OnInstaListener() {
                                @Override
                                public void success(final JSONObject jsonObject) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            favorite.setMedia(jsonObject);
                                        }
                                    });

                                    if (isOneRequest) {
                                        pauseRunnable.setResume();
                                    }
                                }

                                @Override
                                public void failure() {
                                    if (isOneRequest) {
                                        pauseRunnable.setResume();
                                    }
                                }
                            }, favorite.getId()+"", null);

                            // Only a null new follower count triggers the extra profile and
                            // follows path; other favorites get just the media request.
                            if (favorite.getHistoryForUpdate().getNewFollowed_by() == null) {
                                L.d("favorite = " + favorite.getUsername() + " with extra");
                                isOneRequest = false;
                                // On failure the runner resumes at once, so the walk moves on.
                                InstagramPrivateApi.getUserInfo(new InstagramApi.OnInstaListener() {
                                    @Override
                                    public void success(final JSONObject jsonObject) {

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    final Favorite favorite = favorites.get(i);
                                                    JSONObject user = jsonObject.getJSONObject("user");

                                                    String profile_picture = user.getString("profile_pic_url");
                                                    final String username = user.getString("username");
                                                    final String bio;
                                                    // isNull is checked first, so a missing key or a
                                                    // JSON null is stored as Java null instead of
                                                    // throwing or becoming the text "null".
                                                    if (user.isNull("biography")) {
                                                        bio = null;
                                                    } else {
                                                        bio = user.getString("biography");
                                                    }

                                                    final String website;
                                                    if (user.isNull("external_lynx_url")) {
                                                        website = null;
                                                    } else {
                                                        website = user.getString("external_lynx_url");
                                                    }
                                                    final String full_name;
                                                    if (user.isNull("full_name")) {
                                                        full_name = null;
                                                    } else {
                                                        full_name = user.getString("full_name");
                                                    }

                                                    // A missing count throws here, before the
                                                    // transaction opens, so the catch below resumes the
                                                    // runner with nothing saved and no transaction left
                                                    // open.
                                                    int followed_by = user.getInt("follower_count");
                                                    int media_count = jsonObject.getJSONObject("user").getInt("media_count");

                                                    realm.beginTransaction();
                                                    favorite.setProfile_picture(profile_picture);
                                                    favorite.setUsername(username);
                                                    favorite.setFull_name(full_name);
                                                    favorite.setFollowed_by(followed_by);
                                                    favorite.setBio(bio);
                                                    favorite.setWebsite(website);
                                                    realm.commitTransaction();

                                                    // Starts the follows load after 1000 ms on the
                                                    // handler; a missing following_count resumes the
                                                    // runner instead, so the walk does not stall.
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                int following_count = jsonObject.getJSONObject("user").getInt("following_count");
                                                                loadFollows(pauseRunnable, favorite, following_count);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                pauseRunnable.setResume();
                                                            }
                                                        }
                                                    }, 1000);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    pauseRunnable.setResume();
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void failure() {
                                        pauseRunnable.setResume();
                                    }
                                }, favorite.getId() + "");
                            }
                        }
                    }
                });
            }

            // Releases the wake lock taken in onReceive.
            @Override
            public void onFinish() {
                realm.close();
                wl.release();
            }
        });

        // The walk runs on its own thread, while per-favorite work is posted back to the
        // main-looper handler.
        Thread thread = new Thread(pauseRunnable);
        thread.start();
    }

    /**
     * Collects the users FollowsManager reports through onStepMap for the favorite's id, with sum
     * as the following count it is given. Both onSuccess and onError resume the runner, so either
     * ending lets the walk reach the next favorite.
     */
    final void loadFollows(final PauseRunnable pauseRunnable, final Favorite favorite, final int sum) {
        final IAnalyzeManager followsManager = new FollowsManager();
        followsManager.runWithContext(context, new OnAnalyticListener() {
            // Grows across onStepMap calls: map values are appended in iteration order and keys
            // are dropped.
            List<JSONObject> followList = new ArrayList<>();

            @Override
            public void onStepMap(Map<String, JSONObject> dataMap) {
                Set<String> keys = dataMap.keySet();

                Iterator<String> iterator = keys.iterator();

                while (iterator.hasNext()) {
                    followList.add(dataMap.get(iterator.next()));
                }
            }

            // Only map steps are used; the list, JSON, photo and progress callbacks do nothing.
            @Override
            public void onStep(ArrayList<JSONObject> dataList) {

            }

            @Override
            public void onStepJson(ArrayList<JSONObject> dataList) {

            }

            @Override
            public void onStepPhotos(Map<String, ArrayList<JSONObject>> dataList) {

            }

            @Override
            public void onProgress(double indexUser, double lengthUser) {

            }

            // setFollows is posted while setResume runs right away, so the runner may go on before
            // the list is stored.
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        favorite.setFollows(followList);
                    }
                });
                pauseRunnable.setResume();
            }

            @Override
            public void onError() {
                // The follows stay as they were, and the walk goes on to the next favorite.
                pauseRunnable.setResume();
            }
        }, favorite.getId()+"", sum);
    }

    /**
     * Broadcasts action Define.RECEIVE_PUSH with extra message set to "send" through
     * LocalBroadcastManager, so only receivers registered with it in this process get it; uses the
     * static context.
     */
    final void sendMessageReceivePush() {
        Intent intent = new Intent(Define.RECEIVE_PUSH);
        intent.putExtra("message", "send");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
