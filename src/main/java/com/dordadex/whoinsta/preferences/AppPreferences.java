/*
 * Stores and reads the app's persisted values as static accessors over the default
 * SharedPreferences of the given Context. Those values are the login name, password, token, own
 * id, a random device id, the last alarm check, the paid flag and the time an ad was last shown.
 * Each getter and setter opens that store afresh, so the class itself holds no state and calls may
 * come in any order. String getters return null until their setter has run, while the nested
 * Settings class gives its options non-null defaults. isShowAd ties two keys together: it reads
 * the paid flag and the last ad time, and when it answers true it records the current time.
 */
package com.dordadex.whoinsta.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Utility class to manage {@link android.content.SharedPreferences}
 */
public class AppPreferences {
    /**
     * Keys in the default preferences file, and each accessor pair below reads and writes exactly
     * one of them. Renaming a value here means data already saved under the old key is no longer
     * found.
     */
    private static final String TOKEN = "TOKEN";
    private static final String ALARM_LAST_CHECK = "ALARM_LAST_CHECK";
    private static final String USER_NAME = "USER_NAME";
    private static final String PASSWORD = "PASSWORD";
    private static final String PAID_VERSION = "PAID_VERSION";
    private static final String MY_ID = "myId";
    private static final String RANDOM_DEVICE_ID = "RANDOM_DEVICE_ID";
    private static final String LAST_SHOW_AD = "LAST_SHOW_AD";

    public static String getMyId(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Null when no id has been saved yet, so callers must handle that case.
        String myId = sPref.getString(MY_ID, null);
        return myId;
    }

    public static void setMyId(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(MY_ID, id);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after this already sees the new value.
        ed.apply();
    }

    public static String getUserName(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until setUserName has stored a value.
        String userName = sPref.getString(USER_NAME, null);
        return userName;
    }

    public static void setUserName(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(USER_NAME, id);
        ed.apply();
    }

    public static String getPassword(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        String userName = sPref.getString(PASSWORD, null);
        return userName;
    }

    public static void setPassword(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(PASSWORD, id);
        ed.apply();
    }
    public static String getToken(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until setToken has run, which callers can use to tell whether a token exists.
        String token = sPref.getString(TOKEN, null);
        return token;
    }

    public static void setToken(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(TOKEN, id);
        ed.apply();
    }

    public static String getAlarmLastCheck(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        String alarmLastCheck = sPref.getString(ALARM_LAST_CHECK, null);
        return alarmLastCheck;
    }

    public static void setAlarmLastCheck(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(ALARM_LAST_CHECK, id);
        ed.apply();
    }

    public static boolean isPaidVersion(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // False until a purchase is recorded, so a fresh install counts as unpaid.
        return sPref.getBoolean(PAID_VERSION, false);
    }

    public static void setPaidVersion(Context ctx, boolean paid) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean(PAID_VERSION, true);
        // commit writes synchronously on the calling thread, unlike the apply used by most setters
        // here.
        ed.commit();
    }

    public static String getRandomDeviceId(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Null until setRandomDeviceId has stored one; this class never creates the id itself.
        String myId = sPref.getString(RANDOM_DEVICE_ID, null);
        return myId;
    }

    public static void setRandomDeviceId(Context context, String id) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(RANDOM_DEVICE_ID, id);
        ed.apply();
    }


    /**
     * Answers whether an ad may be shown now and claims that slot at the same time. When more than
     * 20000 ms have passed since the stored time and the app is not paid, it stores the current
     * time before returning true, so a second call within 20 seconds returns false. Example: with
     * the last ad at 100000 and now at 115000, the test 115000 > 120000 fails. At 121000 it passes
     * and the mark moves to 121000.
     */
    public static boolean isShowAd(Context ctx) {
        if ((System.currentTimeMillis() > getLastShowAd(ctx) + 20000) && (!AppPreferences.isPaidVersion(ctx))) {
            AppPreferences.setLastShowAd(ctx);
            return true;
        } else {
            return false;
        }
    }

    private static Long getLastShowAd(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns -1 when nothing is stored, which makes the first isShowAd check pass for an
        // unpaid app.
        return sPref.getLong(LAST_SHOW_AD, -1);
    }

    public static void setLastShowAd(Context ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = sPref.edit();
        // Stored as epoch milliseconds, the same clock isShowAd compares against.
        ed.putLong(LAST_SHOW_AD, System.currentTimeMillis());
        ed.commit();
    }

    /**
     * Class containing the keys of persisted settings and default
     * values.
     */
    public static class Settings {

        /**
         * Key to access interval setting
         */
        public static final String INTERVAL = "INTERVAL";
        /**
         * key to get history parse enable setting
         */
        public static final String HISTORY_PARSE_ENABLE = "HISTORY_PARSE_ENABLE";

        /**
         * Key for whether new-publication notifications are posted; isPush treats a missing value
         * as true.
         */
        public static final String IS_PUSH = "IS_PUSH";

        /**
         * Key for whether the notification sound plays; isSound treats a missing value as true.
         */
        public static final String IS_SOUND = "IS_SOUND";

        /**
         * returns interval setting
         *
         * @return interval from preferences.
         */
        public static Integer getInterval(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to 5 when the user has never set an interval.
            Integer interval = sPref.getInt(INTERVAL, 5);
            return interval;
        }

        public static void setInterval(Context context, Integer interval) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(INTERVAL, interval);
            ed.apply();
        }

        public static Boolean isHistoryParseEnable(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Off until the user enables it.
            Boolean historyParseEnable = sPref.getBoolean(HISTORY_PARSE_ENABLE, false);
            return historyParseEnable;
        }

        public static void setHistoryParseEnable(Context context, boolean historyParseEnable) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(HISTORY_PARSE_ENABLE, historyParseEnable);
            ed.apply();
        }

        public static Boolean isPush(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // True by default, so notifications are on until the user turns them off.
            Boolean isPush = sPref.getBoolean(IS_PUSH, true);
            return isPush;
        }

        public static void setIsPush(Context context, boolean isPush) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_PUSH, isPush);
            ed.apply();
        }

        public static Boolean isSound(Context context) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            // True by default, so the sound plays until the user turns it off.
            Boolean isSound = sPref.getBoolean(IS_SOUND, true);
            return isSound;
        }

        public static void setIsSound(Context context, boolean isSound) {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putBoolean(IS_SOUND, isSound);
            ed.apply();
        }

    }
}
