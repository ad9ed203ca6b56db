/*
 * Shows a refill notification for a device and records when it was shown, so FebrezeAlarmUtils can
 * avoid repeating it. Tapping the notification opens RoomActivity for that device, with its parent
 * activities on the back stack. Notifications are keyed by device id, so a new one for a device
 * replaces the old, and all of them share one group.
 */
package io.intrepid.febrezehome.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.model.FebrezeDevice;

public class FebrezeNotificationUtils {

    private static final String GROUP_KEY_REFILL_ALERTS = "group_key_refill_alerts";

    public static void displayRefillNotification(Context context, int deviceId) {
        // The time is saved before anything is built or shown; hasRefillNotificationOccurred
        // compares against this saved value.
        DeviceUtils.setRefillNotificationTime(deviceId, System.currentTimeMillis());
        Resources res = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.btn_house_controls)
                .setContentTitle(res.getString(R.string.app_name))
                .setContentText(res.getString(R.string.refill_notification_text))
                .setContentIntent(getRefillNotificationContentIntent(context, deviceId))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(res.getString(R.string.refill_notification_text)))
                .setGroup(GROUP_KEY_REFILL_ALERTS)
                .setAutoCancel(true);

        // Using the device id as the notification id means a repeat for the same device replaces
        // its notification rather than adding a second; auto-cancel dismisses it when tapped.
        getNotificationManager(context).notify(deviceId, builder.build());
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean hasRefillNotificationOccurred(int deviceId, long refillTimeMillis) {
        FebrezeDevice device = DeviceUtils.getDeviceById(deviceId);
        // True only when a notification was recorded strictly after the given due time; an unknown
        // device gives false, which lets the caller show the notification.
        return device != null && device.getRefillNotificationTimeMillis() > refillTimeMillis;
    }

    private static PendingIntent getRefillNotificationContentIntent(Context context, int deviceId) {
        Intent showDeviceInAppIntent = new Intent(context, RoomActivity.class);

        // Uses the same "device_id" extra key as the refill alarm intent.
        showDeviceInAppIntent.putExtra("device_id", deviceId);

        // Build RoomActivity's parent back stack for back navigation
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(RoomActivity.class);
        // Added after the parent stack, so RoomActivity is the screen the tap opens, with Back
        // leading to its parents.
        stackBuilder.addNextIntent(showDeviceInAppIntent);
        // The request code is deviceId, as for the refill alarm: extras don't count when
        // PendingIntents are matched, so one shared code would open the device notified last.
        return stackBuilder.getPendingIntent(deviceId, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
