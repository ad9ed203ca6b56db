/*
 * Starts a device refresh for any broadcast it receives, by passing its context to
 * DeviceDataService, which fetches and stores the devices.
 */
package io.intrepid.febrezehome.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.intrepid.febrezehome.service.DeviceDataService;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceDataService.updateMyDevices(context);
    }
}
