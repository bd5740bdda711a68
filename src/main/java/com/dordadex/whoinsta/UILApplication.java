/*
 * At startup, keeps the application context statically and sets Realm's default configuration.
 */
package com.dordadex.whoinsta;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class UILApplication extends Application {

    /**
     * Read by InstagramPrivateApi for the token; null until onCreate has run.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
    }
}
