/*
 * Serves device-management requests in demo mode from the local database through the
 * DevicesDBUtils, DeviceAttributesDBUtils, DeviceTypesDBUtils and DeviceDataDBUtils helpers, and
 * tags every successful response with APIDataSource.SDK_CACHE. Methods that would add, remove or
 * reconfigure devices, and a few others, only report DEMO_MODE_FEATURE_NOT_SUPPORTED through the
 * error callback. The reading methods, and the one writing method, first look up
 * "customer_security_token" in the SessionUtils singleton and report INVALID_PERMISSION when it is
 * null or empty. The class keeps no state of its own, so the session and the database are the only
 * shared state. Callbacks run on the calling thread before the method returns, and the map and
 * list overloads loop over their single-id counterparts, so they can invoke callbacks once per
 * device.
 */
package com.wellevel.appengine.device.impl.demo;

import android.text.TextUtils;

import com.wellevel.appengine.R;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.DeviceAttributesInfo;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DeviceTypesInfo;
import com.wellevel.appengine.database.DevicesDetailInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.utils.DeviceAttributesDBUtils;
import com.wellevel.appengine.database.utils.DeviceDataDBUtils;
import com.wellevel.appengine.database.utils.DeviceTypesDBUtils;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.device.DeviceTS2Config;
import com.wellevel.appengine.device.IDeviceMgmt;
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
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;
import com.wellevel.appengine.device.response.GetDevicePresenceResponse;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDeviceTypesResponse;
import com.wellevel.appengine.device.response.GetDevicesDetailResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.MultiMap;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of calls; all context comes from the session
 * and the database helpers.
 */
public class DeviceMgmtDemo implements IDeviceMgmt {
    @Override
    public void addDeviceToAccount(String deviceCode, String deviceType, AddDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void addDeviceToAccount(String name, String password, String deviceType, AddDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void removeDevice(int deviceId, RemoveDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void updateDevice(int deviceId, HashMap<String, String> attributeValueMap, UpdateDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        // TextUtils.isEmpty treats null and "" alike, so a missing token and an empty token both
        // fail the login check.
        if (TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // A null or empty map is rejected with INVALID_INPUT before any database access.
            if (attributeValueMap != null && !attributeValueMap.isEmpty()) {
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                ArrayList<DeviceAttributesInfo> deviceAttributesInfosList = DeviceAttributesDBUtils.getDeviceAttributesByDeviceId(deviceId);
                // Collects the device's existing attribute names so that each requested name can
                // be checked in constant time.
                HashSet<String> attrNameSet = new HashSet<>();
                for (DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfosList) {
                    attrNameSet.add(deviceAttributesInfo.getAttrName());
                }
                // Entries are visited in HashMap order, and each valid one is written right away.
                // If the map holds a known name "a" and an unknown name "x" and "a" is visited
                // first, "a" is already stored when "x" triggers the error.
                for (Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
                    String attrName = entry.getKey();
                    String attrValue = entry.getValue();
                    boolean found = attrNameSet.contains(attrName);
                    if (found) {
                        // The timestamp is stored in whole seconds: a clock reading of 12345678 ms
                        // becomes 12345.
                        DeviceAttributesInfo deviceAttributesInfo = new DeviceAttributesInfo(deviceId, devicesInfo.getTypeName(),
                                attrName, attrValue, System.currentTimeMillis() / 1000);
                        DeviceAttributesDBUtils.updateDeviceAttribute(deviceAttributesInfo);
                    } else {
                        // An unknown name reports code 104 and returns at once, so successCallback
                        // is not called for this request.
                        WellevelError wellevelError = new WellevelError(104, "Invalid Device Attribute name");
                        errorCallback.onResponse(wellevelError);
                        return;
                    }
                }
                // Success is reported once, after all entries have been written, and the message
                // names the device id.
                ReturnCodeResponse response = new ReturnCodeResponse(0, CommonUtils.getString(R.string.update_success) + " attributes for device " + deviceId);
                successCallback.onResponse(response);
            } else {
                errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_attributes_list)));
            }
        }
    }

    @Override
    public void getDevices(GetDevicesSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        // Here the default is "" instead of null; isEmpty gives the same result for both.
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");
        if (TextUtils.isEmpty(secToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // With no stored user id the lookup uses -1, and the response holds whatever rows the
            // helper returns for that id.
            ArrayList<DevicesInfo> deviceInfoList = DevicesDBUtils.getDevicesByUserId(SessionUtils.getInstance().getInt("user_id", -1));
            GetDevicesResponse getDevicesResponse = new GetDevicesResponse(deviceInfoList, APIDataSource.SDK_CACHE);
            successCallback.onResponse(getDevicesResponse);
        }
    }

    @Override
    public void getDeviceTypes(GetDeviceTypesSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            ArrayList<DeviceTypesInfo> deviceTypesInfoList = DeviceTypesDBUtils.getAllDeviceTypes();
            GetDeviceTypesResponse getDeviceTypesResponse = new GetDeviceTypesResponse(deviceTypesInfoList, APIDataSource.SDK_CACHE);
            successCallback.onResponse(getDeviceTypesResponse);
        }
    }

    @Override
    public void getDevicesDetails(GetDevicesDetailSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");
        if (TextUtils.isEmpty(secToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // Keyed by device id, so if the query returns two rows with the same id, the later row
            // replaces the earlier one.
            HashMap<Integer, DevicesDetailInfo> devicesDetailInfoMap = new HashMap<>();
            Integer userId = SessionUtils.getInstance().getInt("user_id", -1);
            ArrayList<DevicesInfo> devicesInfoList = DevicesDBUtils.getDevicesByUserId(userId);
            for (DevicesInfo devicesInfo : devicesInfoList) {
                // Runs one attribute query per device, so the work grows with the number of
                // devices.
                ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.getDeviceAttributesByDeviceId(devicesInfo.getId());
                ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>();
                for (DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfoList) {
                    deviceDetailInfoList.add(new DeviceDetailInfo(deviceAttributesInfo));
                }
                // The user id comes from the session and not from the device row; it is the same
                // value that selected the devices.
                DevicesDetailInfo devicesDetailInfo = new DevicesDetailInfo(devicesInfo.getId(), userId, devicesInfo.getTypeName(),
                        devicesInfo.getName(), devicesInfo.getState(), deviceDetailInfoList);
                devicesDetailInfoMap.put(devicesDetailInfo.getId(), devicesDetailInfo);
            }
            // The list order follows HashMap iteration over the ids and not the order of the
            // database query.
            GetDevicesDetailResponse getDeviceResponse = new GetDevicesDetailResponse(new ArrayList<>(devicesDetailInfoMap.values()), APIDataSource.SDK_CACHE);
            successCallback.onResponse(getDeviceResponse);
        }
    }

    @Override
    public void getDevice(int deviceId, String typeName, GetDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.getDeviceAttributesByDeviceId(deviceId);
            ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>();
            for (DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfoList) {
                deviceDetailInfoList.add(new DeviceDetailInfo(deviceAttributesInfo));
            }
            // The state is read in a separate query from the attributes and passed to the response
            // unchanged.
            Integer state = DevicesDBUtils.getDeviceStateById(deviceId);
            GetDeviceResponse getDeviceResponse = new GetDeviceResponse(deviceId, state, deviceDetailInfoList, APIDataSource.SDK_CACHE);
            successCallback.onResponse(getDeviceResponse);
        }
    }

    @Override
    public void getDevice(HashMap<Integer, String> deviceMap, GetDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        // A null key would fail when unboxed to int, so it is rejected here before any lookup
        // starts.
        if (deviceMap.keySet().contains(null)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_device_id)));
            return;
        }
        // An empty map runs the loop zero times, and then neither callback is invoked.
        for (Integer deviceId : deviceMap.keySet()) {
            getDevice(deviceId, deviceMap.get(deviceId), successCallback, errorCallback);
        }
    }

    @Override
    public void getDevicePresenceInfo(int deviceId, GetDevicePresenceInfoSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");
        if (TextUtils.isEmpty(secToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
            // An id with no local row asks the caller to refresh the device list and does not
            // report an input error.
            if (devicesInfo == null) {
                errorCallback.onResponse(new WellevelError(ErrorCodes.NEED_DATA_REFRESH_DEVICE_LIST,
                        CommonUtils.getString(R.string.need_data_refresh_device_list)));
            } else {
                GetDevicePresenceResponse getDevicePresenceResponse = new GetDevicePresenceResponse(devicesInfo.getState(), APIDataSource.SDK_CACHE);
                successCallback.onResponse(getDevicePresenceResponse);
            }
        }
    }

    @Override
    public void getDevicePresenceInfo(LinkedList<Integer> deviceList, GetDevicePresenceInfoSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        // Invalid lists are rejected with a single INVALID_INPUT error. The null-element check
        // avoids a failure when the loop unboxes each element to int.
        if (deviceList == null || deviceList.size() == 0 || deviceList.contains(null)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_device_id)));
        } else {
            // Each id yields its own success or error callback; a duplicated id is looked up, and
            // reported, twice.
            for (int deviceId : deviceList) {
                getDevicePresenceInfo(deviceId, successCallback, errorCallback);
            }
        }
    }

    @Override
    public void getDeviceTS2(DeviceTS2Config deviceTS2Config, GetDeviceTS2SuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // All conditions must hold: id at least 1, start non-negative, end not before start,
            // points non-negative, and a non-empty property name. For example, start 100 with end
            // 50 fails, while start 100 with end 100 or points 0 passes.
            if (deviceTS2Config.getDeviceId() >= 1
                    && deviceTS2Config.getStartTime() >= 0
                    && deviceTS2Config.getEndTime() >= deviceTS2Config.getStartTime()
                    && deviceTS2Config.getPoints() >= 0
                    && deviceTS2Config.getPropName() != null
                    && deviceTS2Config.getPropName().length() != 0) {
                int deviceId = deviceTS2Config.getDeviceId();
                // The device row is needed for its type name, which the data query takes alongside
                // the device id.
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTS2Config.getDeviceId());
                if (devicesInfo == null) {
                    errorCallback.onResponse(new WellevelError(ErrorCodes.NEED_DATA_REFRESH_DEVICE_LIST,
                            CommonUtils.getString(R.string.need_data_refresh_device_list)));
                    return;
                }
                String typeName = devicesInfo.getTypeName();
                String attrName = deviceTS2Config.getPropName();
                int limit_rows = deviceTS2Config.getPoints();
                // getPoints() is passed as the row limit, and the helper selects rows for this
                // single attribute between the start and end times.
                ArrayList<DeviceDataInfo> deviceDataInfoDBList = DeviceDataDBUtils.getDeviceDataByDeviceIdAndTimeRangeWithDistributedLimit(deviceId, typeName, attrName,
                        deviceTS2Config.getStartTime(), deviceTS2Config.getEndTime(), limit_rows);
                // The rows are copied into a LinkedList for the response, and the response also
                // carries the requested device id.
                GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response = new GetDeviceDecimatedTS2Response(new LinkedList<>(deviceDataInfoDBList),
                        APIDataSource.SDK_CACHE, deviceTS2Config.getDeviceId());
                successCallback.onResponse(getDeviceDecimatedTS2Response);
            } else {
                errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input)));
            }
        }
    }

    @Override
    public void getDeviceAttributesList(String deviceTypeName, GetDeviceAttributesListSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void getDeviceUpdatesSince(int deviceId, String typeName, long timestampSince, GetDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(userSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // With no type name given, the type is taken from the stored device. An unknown device
            // reports invalid_device_type_name, the same error as an unknown type.
            if (TextUtils.isEmpty(typeName)) {
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if (devicesInfo == null) {
                    errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name)));
                    return;
                }
                typeName = devicesInfo.getTypeName();
            }
            // The type must exist in the local types table. After this check the type is not used,
            // because the attribute query filters only by device id and timestamp.
            DeviceTypesInfo deviceTypeInfo = DeviceTypesDBUtils.getDeviceTypeByName(typeName);
            if (deviceTypeInfo == null) {
                errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name)));
            } else {
                // Only attributes whose stored timestamp passes the helper's check against
                // timestampSince are returned, so the list may be empty.
                ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.
                        getDeviceAttributesSinceTimestampByDeviceIdAnd(deviceId, timestampSince);
                ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>();
                for (DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfoList) {
                    deviceDetailInfoList.add(new DeviceDetailInfo(deviceAttributesInfo));
                }
                // The state is read the same way as in getDevice, so both methods build the same
                // shape of response.
                Integer state = DevicesDBUtils.getDeviceStateById(deviceId);
                GetDeviceResponse getDeviceResponse = new GetDeviceResponse(deviceId, state, deviceDetailInfoList, APIDataSource.SDK_CACHE);
                successCallback.onResponse(getDeviceResponse);
            }
        }
    }

    @Override
    public void updateDevice2(int deviceId, MultiMap<String, String> attributeValueMap, UpdateDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public ArrayList<String> getStructuresNameByDeviceId(int deviceId) {
        ArrayList<String> strings = new ArrayList<>();
        return strings;
    }

    @Override
    public void refreshEcosystemNames(String ecoSystemName, int deviceId, RefreshEcoSystemNamesSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }
}
