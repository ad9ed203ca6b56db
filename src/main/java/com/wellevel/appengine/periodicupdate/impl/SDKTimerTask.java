package com.wellevel.appengine.periodicupdate.impl;

import com.wellevel.appengine.alert.callback.GetTriggersByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersSuccessCallback;
import com.wellevel.appengine.alert.response.GetTriggersListResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesDetailSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDevicesDetailResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.periodicupdate.APIType;
import com.wellevel.appengine.utils.Logger;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TimerTask that schedules the SDK processing for APIs that were supported for periodic update.
 */
public class SDKTimerTask extends TimerTask {

	/**
	 * True from dispatch until the wrapped success or error callback fires. While it is true,
	 * timer ticks are skipped, so each task has at most one request outstanding.
	 */
	private AtomicBoolean alreadyRunning;
	private final APIType apiType;
	private final ArrayList<Object> paramList;
	private SuccessCallback successCallback;
	private ErrorCallback errorCallback;
	
	/**
	 * Both callbacks are wrapped so that the busy flag is cleared before the caller's callback
	 * runs.
	 */
	public SDKTimerTask(APIType apiType, ArrayList<Object> paramList, Object successCallback, WellevelErrorCallback errorCallback) {
		this.apiType = apiType;
		this.paramList = paramList;
		alreadyRunning = new AtomicBoolean(false);
		
		this.successCallback = new SuccessCallback(successCallback);
		this.errorCallback = new ErrorCallback(errorCallback);
	}
	
	/**
	 * This method is invoked by Timer instance on every schedule.
	 * 
	 * This method is used to call APIs which require periodic update of data.
	 */
	@Override
	public void run() {
		//  This AtomicBoolean ensures that call goes through if this is first time the API is being called
		//  and/or if previous run is already complete (via success or error callback).
		if (!alreadyRunning.get()) {
			// Set before the API call, so a callback that fires early, even synchronously, is not
			// overwritten back to true.
			alreadyRunning.set(true);
			
			// Call APIs based on the type requested
			switch (apiType) {
	        case IDEV_GETDEVICES:
	        {
	            // Call API
	            ObjectFactory.getInstance().getDeviceMgmtInstance().getDevices(successCallback, errorCallback);
	            break;
	        }
	        case IDEV_GETDEVICESDETAILS:
	        {
	            // Call API
	        	ObjectFactory.getInstance().getDeviceMgmtInstance().getDevicesDetails(successCallback, errorCallback);
	            break;
	        }
	        case IDEV_GETDEVICE_MAP:
	        {
	            // Call API
	            ObjectFactory.getInstance().getDeviceMgmtInstance().getDevice((HashMap)paramList.get(0), successCallback, errorCallback);
	            break;
	        }
	        case IDEV_GETDEVICE:
	        {
	            // Call API
	            ObjectFactory.getInstance().getDeviceMgmtInstance().getDevice(((Integer)paramList.get(0)).intValue(),
	            														(String)paramList.get(1),
                                                                        successCallback,
                                                                        errorCallback);
	            
	            break;
	        }
	        case IDEV_GETDEVICEUPDATESSINCE:
	        {
	            String dataKey = "update_since_for_device_" + (Integer)paramList.get(0);
	            // Falls back to 0 when no since-timestamp is stored for this device.
	            Long timestamp = SessionUtils.getInstance().getLong(dataKey, 0L);
	            // Captured before the request is sent. Changes made while the request is in flight
	            // then fall after the next since-value instead of being skipped.
	            Long timestampNextCall = System.currentTimeMillis();
	            
	            // Save next call timestamp for use in success callback returned from API call
	            String dataKeyStaging = "update_since_for_device_staging_" + (Integer)paramList.get(0);
	            // Kept in a staging key and promoted only on success, so a failed call is retried
	            // from the same since-value. Saved before the call, because a success served from
	            // the cache arrives before the call returns.
	            SessionUtils.getInstance().setLong(dataKeyStaging, timestampNextCall);
	            
	            // Call API with Timestamp as Since
	            ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceUpdatesSince((Integer) paramList.get(0),
                                                                                      (String) paramList.get(1),
                                                                                      timestamp,
                                                                                      successCallback,
                                                                                      errorCallback);
	            
	            break;
	        }
	        case IALT_GETTRIGGERS:
	        {
	            // Call API
	            ObjectFactory.getInstance().getAlertMgmtInstance().getTriggers(successCallback, errorCallback);
	            
	            break;
	        }
	        case IALT_GETTRIGGERSBYDEVICEID:
	        {
	            // Call API
	            ObjectFactory.getInstance().getAlertMgmtInstance().getTriggersByDeviceId((Integer)paramList.get(0),
	            														successCallback,
	            														errorCallback);

	            break;
	        }
	        default:
	            break;
			}
			
		} else {
			// Previous call still in progress; skip this run
			Logger.e("PeriodicUpdate", "Cancelled");
		}
	}
	
	/** Wrapper Callback class for all Success Callback types
	 */
	private class SuccessCallback implements GetTriggersSuccessCallback, GetTriggersByDeviceSuccessCallback, GetDeviceSuccessCallback, GetDevicesSuccessCallback, GetDevicesDetailSuccessCallback {
		/**
		 * PeriodicUpdate has already checked that this implements the interface matching apiType.
		 * Each onResponse casts it to that interface.
		 */
		private Object successCallback;
		
		private SuccessCallback(Object successCallback) {
			this.successCallback = successCallback;
		}
		
		@Override
		public void onResponse(GetTriggersListResponse response) {
			// The flag is cleared before forwarding, so the next tick can proceed even if the
			// caller's callback throws.
			alreadyRunning.set(false);
			((GetTriggersSuccessCallback)successCallback).onResponse(response);
		}

		@Override
		public void onResponse(GetDeviceResponse response) {
			// Promote the staging timestamp to the since-value for the next tick. For example, a
			// call started at 1000 ms that succeeds makes the next call ask for updates since
			// 1000.
			if (apiType == APIType.IDEV_GETDEVICEUPDATESSINCE) {
                //  First, get and update "Since" time for last successful GetDeviceUpdatesSince call
                String dataKeyStaging = "update_since_for_device_staging_" + (Integer)paramList.get(0);
                Long timestamp = SessionUtils.getInstance().getLong(dataKeyStaging, 0L);

                String dataKey = "update_since_for_device_" + (Integer)paramList.get(0);
                SessionUtils.getInstance().setLong(dataKey, timestamp);

                SessionUtils.getInstance().clearKey(dataKeyStaging);
			}
			alreadyRunning.set(false);
			((GetDeviceSuccessCallback)successCallback).onResponse(response);
		}

		@Override
		public void onResponse(GetDevicesDetailResponse response) {
			alreadyRunning.set(false);
			((GetDevicesDetailSuccessCallback)successCallback).onResponse(response);
		}

		@Override
		public void onResponse(GetDevicesResponse response) {
			alreadyRunning.set(false);
			((GetDevicesSuccessCallback)successCallback).onResponse(response);
		}
	}
	
	/** Wrapper Callback class for the error callback
     */
	public class ErrorCallback implements WellevelErrorCallback {
		private WellevelErrorCallback errorCallback;
		
		private ErrorCallback(WellevelErrorCallback errorCallback) {
			this.errorCallback = errorCallback;
		}
		
		@Override
		public void onResponse(WellevelError wellevelError) {
			// Timestamps are left untouched on error, so the next tick retries from the previous
			// since-value.
			alreadyRunning.set(false);
			this.errorCallback.onResponse(wellevelError);
		}
	}
}
