/*
 * Posts a "new publication" notification for a given Favorite and plays the default notification
 * sound, each controlled by its own setting in AppPreferences.Settings. Tapping the notification
 * opens GalleryActivity with that user's id. The class shares its simple name with the platform
 * notification service, so the system service is referred to by its full name.
 */
package com.dordadex.whoinsta.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dordadex.whoinsta.R;
import com.dordadex.whoinsta.model.Favorite;
import com.dordadex.whoinsta.preferences.AppPreferences;
import com.dordadex.whoinsta.utils.loging.L;
import com.dordadex.whoinsta.view.activity.GalleryActivity;

public class NotificationManager {


    public static void sendNotif(Context context, Favorite user) {
        if (AppPreferences.Settings.isPush(context) == true) {
            String title = user.getFull_name();
            // Falls back to the username when the full name is null or empty.
            if (title == null || title.isEmpty()) title = user.getUsername();
            String text = context.getResources().getString(R.string.new_publication);

            android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, GalleryActivity.class);
            // The id is passed as a string under USER_ID, together with LAUNCH_SINGLE, for
            // GalleryActivity to read.
            intent.putExtra("USER_ID", String.valueOf(user.getId()));
            L.d("alarm user.getId() = " + user.getId());
            intent.putExtra("LAUNCH_SINGLE", true);
            // Masking with 0xfffffff keeps the low 28 bits of the clock. This gives a non-negative
            // int request code that changes between calls, so each PendingIntent is separate and
            // keeps its own extras.
            int iUniqueId = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent pIntent = PendingIntent.getActivity(context, iUniqueId, intent, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            Notification notif = mBuilder.setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.ic_launcher_alpha)
                    .setTicker(title)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(text)
                    .build();

            notif.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes each new notification replace the one still shown rather than
            // adding another.
            nm.notify(1, notif);
            playSound(context);
        }
    }


    public static void playSound(Context context) {
        if (AppPreferences.Settings.isSound(context)) {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(context, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface NotificationListener {
        void onNotification();
    }
}
