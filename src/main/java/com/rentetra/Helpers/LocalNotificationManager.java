/*
 * Schedules, cancels and checks a daily repeating alarm that broadcasts to
 * LocalNotificationReceiver, and records in PreferencesManager whether notifications are on. All
 * three methods use the same intent and request code 0, so they refer to one PendingIntent: set
 * creates it, clear cancels it, and check looks it up without creating it. As in CoinsHelper, the
 * first object constructed becomes the instance.
 */
package com.rentetra.Helpers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.rentetra.Receiver.LocalNotificationReceiver;

import java.util.Calendar;

public class LocalNotificationManager {
    private String TAG = this.getClass().getSimpleName();
    private static LocalNotificationManager instance;

    private Context context;
    private NotificationManager notificationManager;

    private AlarmManager alarmManager;
    private Intent intent;
    private PendingIntent pendingIntent;

    public LocalNotificationManager(Context context){
        // A later construction returns here, leaving its fields unset; getInstance still returns
        // the first object.
        if (instance != null) {
            return;
        }
        instance = this;

        this.context = context;

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.intent = new Intent(context, LocalNotificationReceiver.class);
        this.pendingIntent = PendingIntent.getBroadcast(context, 0, this.intent, 0);
    }

    public static LocalNotificationManager getInstance() {
        return instance;
    }

    public void setAlarmNotification() {
        PreferencesManager.getInstance(this.context).setBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, true);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The first alarm goes off one day from now; set at 20:00, it first fires at 20:00 the
        // next day, then every INTERVAL_DAY after that.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        // A cleared alarm cancelled the broadcast, so it is asked for again.
        this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, this.intent, 0);
        // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
        this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, this.pendingIntent);
    }

    public void clearAlarmNotification() {
        // Does nothing when the alarm service was not available at construction.
        if(this.alarmManager != null){
            PreferencesManager.getInstance(this.context).setBooleanValue(PreferencesManager.IS_NOTIFICATION_ON, false);
            this.alarmManager.cancel(this.pendingIntent);
            // The broadcast goes too, so checkAlarmNotification no longer finds it.
            this.pendingIntent.cancel();
            // Removes every notification this app has posted, not only the ones from this alarm.
            this.notificationManager.cancelAll();
        }
    }

    public boolean checkAlarmNotification(){
        // FLAG_NO_CREATE only looks the broadcast up, and gives null when none is set.
        PendingIntent alarmRunning = PendingIntent.getBroadcast(this.context, 0, this.intent, PendingIntent.FLAG_NO_CREATE);
        return alarmRunning != null;
    }
}
