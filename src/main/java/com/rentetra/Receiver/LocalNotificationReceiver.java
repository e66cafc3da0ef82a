/*
 * Turns an incoming broadcast into a reminder notification that opens MainActivity when tapped. It
 * first checks the notification preference, which counts as on when it was never set.
 */
package com.rentetra.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rentetra.Activities.MainActivity;
import com.rentetra.Helpers.PreferencesManager;
import com.rentetra.R;

/**
 * Receives the daily alarm that LocalNotificationManager sets and shows a reminder that opens the
 * game, unless notifications are switched off in the settings.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default of true lets a fresh install get reminders. Returning here means nothing is
        // posted and no channel is created.
        if (!PreferencesManager.getInstance(context).getBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, true)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification must name an existing channel. Creating it again
            // on each alarm with the same id does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent gameIntent = new Intent(context, MainActivity.class);
        // The receiver's context is not an activity, so the started activity needs a task of its
        // own.
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, gameIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is always 0, so each day's reminder replaces the previous one instead of
        // stacking. setAutoCancel removes it once tapped.
        notificationManager.notify(0, builder.build());
    }
}
