/*
 * Serves the second-version device operations in demo mode from the local database, marking
 * results as APIDataSource.SDK_CACHE. performOperation is refused with
 * DEMO_MODE_FEATURE_NOT_SUPPORTED. getDeviceTimeSeriesData checks the session token and the
 * configuration, resolves the device's type from its stored row, and reads the rows for a set of
 * property names in one query.
 */
package com.wellevel.appengine.device.impl.demo;

import android.text.TextUtils;

import com.wellevel.appengine.R;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.utils.DeviceDataDBUtils;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.device.internal.DeviceTimeSeriesConfig;
import com.wellevel.appengine.device.internal.IDeviceMgmtV2;
import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Holds no fields; the session singleton and the database helpers supply all the state its methods
 * need.
 */
public class DeviceMgmtV2Demo implements IDeviceMgmtV2 {
    @Override
    public void performOperation(int deviceId, String operation, HashMap<String, String> attributeValueMap, UpdateDeviceSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        WellevelError wellevelError = new WellevelError(ErrorCodes.DEMO_MODE_FEATURE_NOT_SUPPORTED, CommonUtils.getString(R.string.demo_mode_feature_not_supported));
        errorCallback.onResponse(wellevelError);
    }

    @Override
    public void getDeviceTimeSeriesData(DeviceTimeSeriesConfig deviceTimeSeriesConfig, GetDeviceTS2SuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        if (TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
        } else {
            // All conditions must hold: id at least 1, start non-negative, end not before start,
            // points non-negative, and a non-null, non-empty name set. For example, an empty set
            // fails even when the time window is valid.
            if (deviceTimeSeriesConfig.getDeviceId() >= 1
                    && deviceTimeSeriesConfig.getStartTime() >= 0
                    && deviceTimeSeriesConfig.getEndTime() >= deviceTimeSeriesConfig.getStartTime()
                    && deviceTimeSeriesConfig.getPoints() >= 0
                    && deviceTimeSeriesConfig.getPropNameSet() != null
                    && deviceTimeSeriesConfig.getPropNameSet().size() != 0) {
                int deviceId = deviceTimeSeriesConfig.getDeviceId();
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTimeSeriesConfig.getDeviceId());
                // A device id with no local row asks the caller to refresh the device list.
                if (devicesInfo == null) {
                    errorCallback.onResponse(new WellevelError(ErrorCodes.NEED_DATA_REFRESH_DEVICE_LIST,
                            CommonUtils.getString(R.string.need_data_refresh_device_list)));
                    return;
                }
                String typeName = devicesInfo.getTypeName();
                HashSet<String> attrNameSet = deviceTimeSeriesConfig.getPropNameSet();
                int limit_rows = deviceTimeSeriesConfig.getPoints();
                // The whole name set goes into one query, and getPoints() is passed as the row
                // limit for the window from start to end.
                ArrayList<DeviceDataInfo> deviceDataInfoDBList = DeviceDataDBUtils.getDeviceDataByDeviceIdAndTimeRangeWithLimit(deviceId, typeName, attrNameSet,
                        deviceTimeSeriesConfig.getStartTime(), deviceTimeSeriesConfig.getEndTime(), limit_rows);
                // The rows are copied into a LinkedList, and the response carries the requested
                // device id.
                GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response = new GetDeviceDecimatedTS2Response(new LinkedList<>(deviceDataInfoDBList),
                        APIDataSource.SDK_CACHE, deviceTimeSeriesConfig.getDeviceId());
                successCallback.onResponse(getDeviceDecimatedTS2Response);
            } else {
                errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input)));
            }
        }
    }
}
