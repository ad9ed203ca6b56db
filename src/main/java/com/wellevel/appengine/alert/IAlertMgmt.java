package com.wellevel.appengine.alert;

import com.wellevel.appengine.alert.callback.AddTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggerByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.EnableTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.IsMobilePhoneRegisteredSuccessCallback;
import com.wellevel.appengine.alert.callback.RegisterDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggerByDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.UnregisterDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateApplicationConfigurationSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.alert.callback.UpdateTriggerSuccessCallback;
import com.wellevel.appengine.callback.WellevelErrorCallback;

/**
 * Every method is void. Results arrive through the given success callback, and failures arrive
 * through the WellevelErrorCallback. The deprecated registerDevice and
 * updateApplicationConfiguration overloads lack the trailing applicationId parameter that their
 * replacements take. Methods taking deviceID act only on triggers for that device or location. The
 * other trigger methods cover all triggers of the logged-in user. updateApplicationConfiguration
 * takes the old application id as its first argument. addTrigger and updateTrigger take a whole
 * TriggerConfig. A newly built config has a null triggerId.
 */
public interface IAlertMgmt {

	// To add an alert trigger

	void addTrigger(TriggerConfig triggerConfig, AddTriggerSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	/**
	 * triggerId identifies a single trigger. enable true turns it on, and false turns it off. Use
	 * enableTriggers or enableTriggersByDeviceId to switch many triggers at once.
	 */
	void enableTrigger(int triggerId, boolean enable, EnableTriggerSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	// enable or disable all the triggers of the user

	void enableTriggers(boolean enable, EnableTriggersSuccessCallback callback, WellevelErrorCallback errorCallback);

	// enable or disable all the triggers added for a particular device/location
	void enableTriggersByDeviceId(int deviceID, boolean enable,
			EnableTriggerByDeviceSuccessCallback callback, WellevelErrorCallback errorCallback);

	// retrieve a list of all defined alert triggers for this user

	void getTriggers(GetTriggersSuccessCallback callback, WellevelErrorCallback errorCallback);

	// retrieve a list of all defined alert triggers for this user and deviceId defined.

	void getTriggersByDeviceId(int deviceID, GetTriggersByDeviceSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	// To know whether the mobile phone is registered for receiving alerts or not.

	void isMobilePhoneRegistered(IsMobilePhoneRegisteredSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	// Register device for Alert Trigger notifications.

	@Deprecated
	void registerDevice(RegisterDeviceSuccessCallback callback, WellevelErrorCallback errorCallback);

	// Register device for Alert Trigger notifications with the given application id.
	void registerDevice(RegisterDeviceSuccessCallback callback, WellevelErrorCallback errorCallback,
			String applicationId);

	// delete an existing trigger

	void removeTrigger(int triggerId, RemoveTriggerSuccessCallback callback, WellevelErrorCallback errorCallback);

	// Delete all trigger configurations for the currently logged in user.

	void removeTriggers(RemoveTriggersSuccessCallback callback, WellevelErrorCallback errorCallback);

	// Delete the alert triggers of a device.

	void removeTriggersByDeviceId(int deviceID, RemoveTriggerByDeviceSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	// Unregister device for Alert Trigger notifications.

	void unRegisterDevice(UnregisterDeviceSuccessCallback callback, WellevelErrorCallback errorCallback);

	// Changes the application configuration
    
	@Deprecated
	void updateApplicationConfiguration(String intAppId, UpdateApplicationConfigurationSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	 // Changes the application configuration with the given application id
	 void updateApplicationConfiguration(String oldIntAppId,
			UpdateApplicationConfigurationSuccessCallback callback, WellevelErrorCallback errorCallback,
			String applicationId);
	

	// Update device for Alert Trigger notifications.

	void updateDevice(UpdateDeviceSuccessCallback callback, WellevelErrorCallback errorCallback);

	// Update trigger configuration.

	void updateTrigger(TriggerConfig triggerConfig, UpdateTriggerSuccessCallback callback,
			WellevelErrorCallback errorCallback);

	

}
