package com.wellevel.appengine.device;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.device.callback.AddDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceAttributesListSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicePresenceInfoSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceTypesSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesDetailSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.callback.RefreshEcoSystemNamesSuccessCallback;
import com.wellevel.appengine.device.callback.RemoveDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.utils.MultiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Interface for all device management.
 *
 */
public interface IDeviceMgmt {
   /**
    * <p>
    * This API can be used to get all the devices and their corresponding attribute
    * values across all ecosystem.
    * </p>
    *
    * @param successCallback Optional call back to be invoked on success of getting all
    *                        devices and their corresponding attribute
    *                        values across all ecosystem.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see GetDevicesSuccessCallback
    */
   void getDevices(final GetDevicesSuccessCallback successCallback, final WellevelErrorCallback errorCallback);
   
   /**
    * <p>
    * This API can be used to get one or more devices and their corresponding attribute
    * values across all ecosystem.
    * </p>
    *
    * @param deviceIds Map of device identifiers.
    *
    * @param successCallback Optional call back to be invoked on success of getting
    *                        the devices and their corresponding attribute values.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see GetDeviceSuccessCallback
    */
   void getDevice(final HashMap<Integer, String> deviceIds, final GetDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get one devices and its corresponding attribute
    * values across all ecosystem.
    * </p>
    *
    * @param deviceId Device identifier.
    *
    * @param ecosystemName Ecosystem name (String) to which the device belongs.
    *
    * @param successCallback Optional call back to be invoked on success of getting
    *                        the device and its corresponding attribute values.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see GetDeviceSuccessCallback
    */
   void getDevice(final int deviceId, final String ecosystemName, final GetDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get a device and its corresponding attribute
    * values, starting from the requested start time.
    * </p>
    *
    * @param deviceId Device identifier.
    *
    * @param ecosystemName Ecosystem name (String) to which the device belongs.
    *
    * @param startTimeInMircoSec start time in milliseconds (epoch), the unit of the attributes' updTime.
    *
    * @param successCallback Optional call back to be invoked on success of getting
    *                        the device and its corresponding attribute values.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see GetDeviceSuccessCallback
    */
   void getDeviceUpdatesSince(final int deviceId, final String ecosystemName, final long startTimeInMircoSec,  final GetDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback);


   /**
    * <p>
    * This API can be used to get the presence status of a device.
    * </p>
    *
    * @param deviceId The unique identifier of the device.
    *
    * @param successCallback Optional call back to be invoked on success
    *
    * @param errorCallback Call back to be invoked in case of
    * failures.
    */
   void getDevicePresenceInfo(final int deviceId, final GetDevicePresenceInfoSuccessCallback successCallback,
                       final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get the presence status of one or more devices.
    * </p>
    *
    * @param devicesIds List of device Id to get presence info.
    *
    * @param successCallback Optional call back to be invoked on success
    *
    * @param errorCallback Call back to be invoked in case of
    * failures.
    */
   void getDevicePresenceInfo(final LinkedList<Integer> devicesIds, final GetDevicePresenceInfoSuccessCallback successCallback,
                       final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API lists all the device types that are configured into the system.
    * </p>
    *
    * @param successCallback Optional call back to be invoked on
    *                        getting all device types that are configured into the system.
    *
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see GetDeviceTypesSuccessCallback
    */
   void getDeviceTypes( final GetDeviceTypesSuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * Creates a new device of specified device type and adds it to the ecosystem.
    * </p>
    *
    * @param ecoId   ecoId of the ecosystem
    * @param deviceType type of the device
    * @param successCallback Optional call back to be invoked on success of adding a new device of specified device type.
    * @param errorCallback Call back to be invoked in case of failure
    * @see AddDeviceSuccessCallback
    */
   void addDeviceToAccount(
           final String ecoId,
           final String deviceType,
           final AddDeviceSuccessCallback successCallback,
           final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * Creates a new device of specified device type and adds it to the ecosystem.
    * </p>
    *
    * @param ecoId   ecoId of the ecosystem
    * @param deviceType type of the device to add
    * @param deviceName Name of the device
    * @param addDeviceSuccessCallback  Optional call back to be invoked on success of adding a new device of specified device type.
    * @param errorCallback Call back to be invoked in case of failure
    * @see AddDeviceSuccessCallback
    */
   void addDeviceToAccount(
           final String ecoId,
           final String deviceType,
           final String deviceName,
           final AddDeviceSuccessCallback addDeviceSuccessCallback,
           final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * Removes a device.
    * </p>
    *
    * @param deviceId   Unique identifier for a device.
    * @param successCallback    The callback that will be called on a Successful Removal of a device.
    * @param errorCallback        The callback that will be called on a Failure or Error.
    * @see RemoveDeviceSuccessCallback
    */
   void removeDevice(
           final int deviceId,
           final RemoveDeviceSuccessCallback successCallback,
           final WellevelErrorCallback errorCallback);

   /**
    *
    * <p>
    * This API updates the attributes of a device.
    * </p>
    *
    * @param deviceId The deviceId to be used to update attributes
    * @param attrValues The key/value pair to be updated for the device attributes
    * @param successCallback Optional call back to be invoked on success updating  the device attributes of a device.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see UpdateDeviceSuccessCallback
    */
   void updateDevice(final int deviceId, final HashMap<String, String> attrValues,
               final UpdateDeviceSuccessCallback successCallback,
               final WellevelErrorCallback errorCallback);


   /**
    *
    * <p>
    * This API updates the attributes of a device.
    * </p>
    *
    * @param deviceId The deviceId to be used to update attributes.
    * @param attrValues The key/value pair to be updated for the device attributes. Each key can have multiple values.
    * @param successCallback Optional call back to be invoked on success updating  the device attributes of a device.
    * @param errorCallback Call back to be invoked in case of failure
    *
    * @see UpdateDeviceSuccessCallback
    */
   void updateDevice2(final int deviceId, final MultiMap<String, String> attrValues,
                       final UpdateDeviceSuccessCallback successCallback,
                       final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get the attribute names of devices .
    * </p>
    *
    * @param accountId Optional,System account identifier.
    *
    * @param successCallback Optional call back to be invoked on success
    *
    * @param errorCallback   Call back to be invoked in case of
    * failures.
    */
   void getDeviceAttributesList(final String accountId, final GetDeviceAttributesListSuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get all details of devices details belonging to all ecosystems.
    * </p>
    *
    * @param successCallback Optional call back to be invoked on success
    *
    * @param errorCallback   Call back to be invoked in case of
    * failures.
    */
   void getDevicesDetails(final GetDevicesDetailSuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API can be used to get the eco system names of devices against device id.
    * </p>
    *
    * @param deviceId Unique identifier for a device.
    *
    */
   ArrayList<String> getStructuresNameByDeviceId(int deviceId);

   /**
    * <p>
    * This API can be used to get the core device attributes of one or more devices in a given time series for one or more attributes.
    * </p>
    *
    * @param deviceConfig Device configuration which should be applied when using the getDeviceTS2 API
    * @param successCallback Optional call back to be invoked on success
    *
    * @param errorCallback   Call back to be invoked in case of
    * failures.
    */
   void getDeviceTS2( final DeviceTS2Config deviceConfig,
                      final GetDeviceTS2SuccessCallback successCallback, final WellevelErrorCallback errorCallback);

   /**
    * <p>
    * This API is used to refresh the ecosystem names.
    * </p>
    *
    * @param structureIds structure identifiers which is comma separated.
    * @param limit limit - maximum number of records to return in single call.
    *
    * @param successCallback Optional call back to be invoked on success of
    *        refreshing the eco system names.
    * @param errorCallback Call back to be invoked in case of failure
    */
   void refreshEcosystemNames(final String structureIds, final int limit,
    final RefreshEcoSystemNamesSuccessCallback successCallback,
    final WellevelErrorCallback errorCallback);
}
