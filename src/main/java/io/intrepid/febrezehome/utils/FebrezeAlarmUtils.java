/*
 * Schedules and cancels one wake-up alarm per device for the time its refill is due, a fixed
 * interval after the last refill. The alarm sends a broadcast to RefillAlarmReceiver with the
 * device id. If the due time has already passed, a refill notification is shown instead, unless
 * one was already shown after that due time.
 */
package io.intrepid.febrezehome.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.intrepid.febrezehome.receivers.RefillAlarmReceiver;

import timber.log.Timber;

public class FebrezeAlarmUtils {
    /**
     * The same span DeviceUtils uses for a refill to go from full to empty.
     */
    public static final long REFILL_INTERVAL_MILLIS = DeviceUtils.MS_FROM_FULL_TO_ZERO;

    public static void setRefillAlarmUsingRefillInterval(Context context, int deviceId, long lastRefillTimeMillis) {
        // A last-refill time of 0 or less means no refill is recorded, so nothing is scheduled or
        // shown.
        if (lastRefillTimeMillis > 0) {
            long nextRefillTimeMillis = lastRefillTimeMillis + REFILL_INTERVAL_MILLIS;
            long msUntilAlarm = nextRefillTimeMillis - System.currentTimeMillis();
            Timber.d("There are " + msUntilAlarm + "ms until the alarm for device " + deviceId);

            if (nextRefillTimeMillis > System.currentTimeMillis()) {
                setRefillAlarm(context, deviceId, nextRefillTimeMillis);
            } else if (!FebrezeNotificationUtils.hasRefillNotificationOccurred(deviceId, nextRefillTimeMillis)) {
                FebrezeNotificationUtils.displayRefillNotification(context, deviceId);
            }
        }
    }

    public static void cancelRefillAlarm(Context context, int deviceId) {
        // The PendingIntent is rebuilt with the same request code and intent, so it matches the
        // one scheduled; cancelling the PendingIntent as well removes it from the system.
        PendingIntent pendingIntentMatch = getRefillPendingIntent(context, deviceId);
        cancelRefillAlarm(context, pendingIntentMatch);
        pendingIntentMatch.cancel();
    }

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static void setRefillAlarm(Context context, int deviceId, long triggerAtMillis) {
        PendingIntent pendingIntent = getRefillPendingIntent(context, deviceId);

        // Clears any earlier alarm for this device before setting the new time, so each device
        // keeps at most one pending refill alarm.
        cancelRefillAlarm(context, pendingIntent);

        getAlarmManager(context).set(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                pendingIntent);
    }

    private static PendingIntent getRefillPendingIntent(Context context, int deviceId) {
        Intent intent = new Intent(context, RefillAlarmReceiver.class);
        intent.putExtra("device_id", deviceId);
        // The device id is the request code, which gives each device its own PendingIntent, since
        // extras alone do not tell PendingIntents apart.
        return PendingIntent.getBroadcast(context, deviceId, intent, 0);
    }

    private static void cancelRefillAlarm(Context context, PendingIntent pendingIntent) {
        getAlarmManager(context).cancel(pendingIntent);
    }
}
