package io.intrepid.febrezehome.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.FebrezeNotificationUtils;

/**
 * Alarm receiver to trigger the Notification for refilling of the device.
 * Shows the refill Notification.
 */
public class RefillAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int deviceId = intent.getIntExtra("device_id", DeviceUtils.INVALID_DEVICE_ID);
        // A missing device_id extra gives -1, so only intents that carry a non-negative id show a
        // notification.
        if (deviceId >= 0) {
            FebrezeNotificationUtils.displayRefillNotification(context, deviceId);
        }
    }
}
