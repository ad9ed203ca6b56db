package com.wellevel.appengine.periodicupdate.impl;

import com.wellevel.appengine.alert.callback.GetTriggersByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersSuccessCallback;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesDetailSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.periodicupdate.APIType;
import com.wellevel.appengine.periodicupdate.IPeriodicUpdate;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Timer;

public class PeriodicUpdate implements IPeriodicUpdate {

    /**
     * Starts timer for periodic updates of APIs.
     * The method invocation does not block for API call.
     *
     * @param apiType          Type of API
     * @param delay            Time interval from call made to start of
     *                         API execution (expressed in seconds)
     * @param period           Time interval from one mobile app request to next request
     *                         (expressed in seconds)
     * @param paramList        List of parameters needed by the API
     * @param successCallback  Object conforming to <code>successCallback</code> for respective API
     * @param errorCallback    Object conforming to <code>WellevelErrorCallback</code> for respective API
     * @return Timer           A Timer object that is started by Wellevel SDK
     */
    @Override
    public Timer startTimerForUpdates(APIType apiType, int delay, int period, ArrayList<Object> paramList, Object successCallback, WellevelErrorCallback errorCallback) {

        // Delay must be at least 0 seconds and period at least 1 second. Otherwise no timer is
        // created and null is returned.
        boolean wellevelParamValid = true;
        if (delay < 0 || period < 1)
            wellevelParamValid = false;

        // Validate Parameter and Callback types
        if (wellevelParamValid) {
            // Each API type needs a matching success callback type and an exact paramList size.
            // These rules must stay in step with the casts SDKTimerTask makes on paramList when it
            // runs.
            switch (apiType) {
                case IDEV_GETDEVICESDETAILS: {
                    if (!(successCallback instanceof GetDevicesDetailSuccessCallback))
                        wellevelParamValid = false;

                    // No-parameter APIs accept a null or empty paramList.
                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            (paramList != null) && (paramList.size() != 0)) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IDEV_GETDEVICES: {
                    if (!(successCallback instanceof GetDevicesSuccessCallback))
                        wellevelParamValid = false;

                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            (paramList != null) && (paramList.size() != 0)) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IDEV_GETDEVICE_MAP: {
                    if (!(successCallback instanceof GetDeviceSuccessCallback))
                        wellevelParamValid = false;

                    // Exactly one parameter is required, and SDKTimerTask casts it to HashMap.
                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            ((paramList == null) || (1 != paramList.size()))) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IDEV_GETDEVICE: {
                    if (!(successCallback instanceof GetDeviceSuccessCallback))
                        wellevelParamValid = false;

                    // Exactly two parameters are required: an Integer, then a String. SDKTimerTask
                    // casts them in that order.
                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            ((paramList == null) || (2 != paramList.size()))) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IALT_GETTRIGGERS: {
                    if (!(successCallback instanceof GetTriggersSuccessCallback))
                        wellevelParamValid = false;

                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            (paramList != null) && (paramList.size() != 0)) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IALT_GETTRIGGERSBYDEVICEID: {
                    if (!(successCallback instanceof GetTriggersByDeviceSuccessCallback))
                        wellevelParamValid = false;

                    // A non-null paramList must hold exactly one element, which SDKTimerTask casts
                    // to Integer.
                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            (paramList != null) && (1 != paramList.size())) {
                        wellevelParamValid = false;
                    }
                    break;
                }

                case IDEV_GETDEVICEUPDATESSINCE: {
                    if (!(successCallback instanceof GetDeviceSuccessCallback))
                        wellevelParamValid = false;

                    // Make sure correct number of params are present
                    if (wellevelParamValid &&   // Don't proceed to validation if earlier check failed
                            ((paramList == null) || (3 != paramList.size()))) {
                        wellevelParamValid = false;
                    }

                    // Reset previous timestamp (if any)
                    if (wellevelParamValid) {
                        // The Long at index 2 seeds the starting since-timestamp for this device.
                        // Any staging value left by an earlier timer for the same device is
                        // dropped, so it cannot be promoted over the new start value.
                        String dataKey = "update_since_for_device_" + (Integer)paramList.get(0);
                        SessionUtils.getInstance().setLong(dataKey, (Long)paramList.get(2));
                        String dataKeyStaging = "update_since_for_device_staging_" + (Integer)paramList.get(0);
                        SessionUtils.getInstance().clearKey(dataKeyStaging);
                    }

                    break;
                }
                // A type not handled above makes the call invalid, so no timer is scheduled.
                default:
                    //    It would never come here
                    wellevelParamValid = false;
            }
        }

        Timer timer = null;
        // Seconds are converted to milliseconds. With delay 5 and period 30, the first run comes
        // after 5000 ms and then every 30000 ms. The Timer is not a daemon, so its thread stays
        // alive until cancelled.
        if (wellevelParamValid) {
            // Create new SDKTaskTimer with incoming parameters
            SDKTimerTask sdkTimerTask = new SDKTimerTask(apiType, paramList, successCallback, errorCallback);

            // Create new timer instance (not daemon)
            timer = new Timer("", false);
            // Start the timer
            timer.schedule(sdkTimerTask, delay * 1000, period * 1000);
        }

        // Null when validation failed. Otherwise the caller must cancel the returned Timer to stop
        // updates.
        return timer;
    }
}
