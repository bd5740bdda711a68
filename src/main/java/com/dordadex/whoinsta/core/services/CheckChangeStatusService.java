/*
 * Sticky background service that, each time it is started, schedules the recurring Alarm, but only
 * while history parsing is enabled in AppPreferences.
 */
package com.dordadex.whoinsta.core.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dordadex.whoinsta.core.receivers.Alarm;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.loging.L;

public class CheckChangeStatusService extends Service {
    Alarm alarm = new Alarm();

    @Override
    public void onCreate() {
        L.d("CheckChangeStatusService onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("CheckChangeStatusService onStartCommand");
        if(AppPreferences.Settings.isHistoryParseEnable(getApplicationContext())){
            alarm.SetAlarm(this);
        }
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onStartCommand and its preference check again.
        return Service.START_STICKY;
    }

    /**
     * This signature differs from Service.onStart, so the framework never calls it; it sets the
     * alarm without the preference check.
     */
    public void onStart(Context context, Intent intent, int startId) {
        alarm.SetAlarm(context);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
