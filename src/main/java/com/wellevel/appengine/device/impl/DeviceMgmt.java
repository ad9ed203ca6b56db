package com.wellevel.appengine.device.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.cloud.CloudMgmt;
import com.wellevel.appengine.cloud.callback.IsCloudOlderThanVersionCallback;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.DeviceAttributesInfo;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DeviceTypeAttributesInfo;
import com.wellevel.appengine.database.DeviceTypesInfo;
import com.wellevel.appengine.database.DevicesDetailInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.queue.DatabaseProcessingQueue;
import com.wellevel.appengine.database.queue.DatabaseProcessingQueueRunnable;
import com.wellevel.appengine.database.utils.DeviceAttributesDBUtils;
import com.wellevel.appengine.database.utils.DeviceDataDBUtils;
import com.wellevel.appengine.database.utils.DeviceTypeAttributesDBUtils;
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
import com.wellevel.appengine.device.callback.GetEcoDeviceMapsSuccessCallback;
import com.wellevel.appengine.device.callback.RefreshEcoSystemNamesSuccessCallback;
import com.wellevel.appengine.device.callback.RemoveDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.device.impl.transformer.NestPathTransformer;
import com.wellevel.appengine.device.internal.AttributePathTransformerFactory;
import com.wellevel.appengine.device.response.AddDeviceResponse;
import com.wellevel.appengine.device.response.DeviceAttr;
import com.wellevel.appengine.device.response.DeviceAuthResponse;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.DeviceInfo;
import com.wellevel.appengine.device.response.DeviceType;
import com.wellevel.appengine.device.response.GetDeviceAttrListInfoResponse;
import com.wellevel.appengine.device.response.GetDeviceAttrListResponse;
import com.wellevel.appengine.device.response.GetDeviceAttributesWithValuesResponse;
import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;
import com.wellevel.appengine.device.response.GetDeviceListResponse;
import com.wellevel.appengine.device.response.GetDevicePresenceInfoResponse;
import com.wellevel.appengine.device.response.GetDevicePresenceResponse;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDeviceTS2Response;
import com.wellevel.appengine.device.response.GetDeviceTypeListResponse;
import com.wellevel.appengine.device.response.GetDeviceTypesResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.device.response.GetEcoDeviceMapsResponse;
import com.wellevel.appengine.device.response.TimeSeries2;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.MultiHttp;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;
import com.wellevel.appengine.utils.MultiMap;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 Class representing Device management
 */
public class DeviceMgmt extends AbstractDeviceMgmt implements IDeviceMgmt{
    private String TAG = DeviceMgmt.class.getSimpleName();

    /**
     Retrieves the device ID and device name for all the devices of the logged in user.

     @param successCallback The callback method  with the response to parse the details of all the devices of the user.
     @param errorCallback The callback method with error details if the Get Devices API call was to fail.
     @see GetDevicesResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDevicesSuccessCallback
     */
    @Override
    public void getDevices(final GetDevicesSuccessCallback successCallback,
                           final WellevelErrorCallback errorCallback) {
        getDevices(successCallback, errorCallback, APICallerOrigin.ACO_APP);
    }

    /**
     Retrieves the device ID and device name for all the devices of the logged in user.

     @param successCallback The callback method  with the response to parse the details of all the devices of the user.
     @param errorCallback The callback method with error details if the Get Devices API call was to fail.
     @param origin API call origin: SDK or APP
     @see GetDevicesResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDevicesSuccessCallback
     */
    protected void getDevices(final GetDevicesSuccessCallback successCallback,
                              final WellevelErrorCallback errorCallback,
                              final APICallerOrigin origin) {
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");

        // isEmpty covers both a missing token, which reads as "", and an empty one. Both fail with
        // 2003 and no request is made.
        if(TextUtils.isEmpty(secToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
            return;
        }

        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("secToken", secToken);
        // If no user id is stored in the session, -1 is sent.
        requestParam.put("userId",  String.valueOf(SessionUtils.getInstance().getInt("user_id", -1)));

        final ConcurrentHashMap<Integer, DevicesInfo> devicesInfoMap = new ConcurrentHashMap<>();
        WellevelResponseCallback wellevelResponseCallback = new WellevelResponseCallback() {
            @Override
            public void onError(WellevelError error) {
                // Error code 2000 is answered from the local cache instead of failing. The caller
                // gets the cached devices for the session user, marked SDK_CACHE.
                if(ErrorCodes.NO_NETWORK == error.getErrorCode()){
                    ArrayList<DevicesInfo> deviceInfoDBList = DevicesDBUtils.getDevicesByUserId(SessionUtils.getInstance()
                            .getInt("user_id", -1));
                    GetDevicesResponse getDevicesResponse =
                            new GetDevicesResponse(deviceInfoDBList, APIDataSource.SDK_CACHE);
                    successCallback.onResponse(getDevicesResponse);
                } else{
                    errorCallback.onResponse(error);
                }
            }

            @Override
            public void onData(WellevelResponse data) {
                GetDeviceListResponse getDeviceListResponse = (GetDeviceListResponse) data;

                // Device types come from the local DB, so getDeviceTypes must have cached them
                // first. Otherwise every device is skipped below.
                ArrayList<DeviceTypesInfo> deviceTypesInfoList = DeviceTypesDBUtils.getAllDeviceTypes();
                // The types are indexed by type id for constant-time lookup per device.
                SparseArray<DeviceTypesInfo> deviceTypesInfoSparseArr = new SparseArray<>();
                for(DeviceTypesInfo deviceTypesInfo : deviceTypesInfoList){
                    deviceTypesInfoSparseArr.put(deviceTypesInfo.getId(), deviceTypesInfo);
                }

                List<DeviceInfo> deviceInfoList = getDeviceListResponse.getDevList();
                for(DeviceInfo deviceInfo: deviceInfoList){
                    DeviceTypesInfo deviceTypesInfo = deviceTypesInfoSparseArr.get(deviceInfo.getTypeId());
                    if(deviceTypesInfo == null){
                        // Device type not found in cache hence just skip the device
                        continue;
                    }

                    DevicesInfo devicesInfo = new DevicesInfo(deviceInfo.getDevId(),
                                                              SessionUtils.getInstance().getInt("user_id", -1),
                                                              deviceTypesInfo.getName(), deviceInfo.getDevName());
                    // Devices are keyed by device id. A repeated id in the cloud list replaces the
                    // earlier entry.
                    devicesInfoMap.put(deviceInfo.getDevId(), devicesInfo);
                }

                // Atomic wrapper so the data source can be updated from the callback threads
                final AtomicInteger apiDataSource = new AtomicInteger(APIDataSource.WELLEVEL_CLOUD.getValue());
                // An empty map means the cloud returned no device of a cached type. The result is
                // sent at once, with no presence calls and no version check.
                if(devicesInfoMap.size() > 0) {
                    IsCloudOlderThanVersionCallback isCloudOlderThanVersionCallback = new IsCloudOlderThanVersionCallback() {
                        @Override
                        public void onResponse(Boolean response) {
                            if(!response){
                                // A one-permit semaphore used as a lock, so that counting a
                                // finished call and deciding to send the combined response happen
                                // as one step. Without it, two last callbacks could each see the
                                // final count and send twice.
                                final Semaphore sem = new Semaphore(1);

                                final AtomicInteger numThreadFinished = new AtomicInteger(0);
                                final AtomicBoolean errorFound = new AtomicBoolean(false);
                                Iterator iterator = devicesInfoMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    // Once a presence call has failed, no more presence requests
                                    // are issued. Requests already started may still return, but
                                    // their successes cannot complete the set.
                                    if(errorFound.get()){
                                        return;
                                    }

                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    final int devId = (Integer) entry.getKey();

                                    GetDevicePresenceInfoSuccessCallback getDevicePresenceInfoSuccessCallback = new GetDevicePresenceInfoSuccessCallback() {
                                        @Override
                                        public void onResponse(GetDevicePresenceResponse response) {
                                            // This writes the state into the DevicesInfo object
                                            // held in the shared map. The map is a
                                            // ConcurrentHashMap because these callbacks may arrive
                                            // on different threads.
                                            devicesInfoMap.get(devId).setState(response.getState());

                                            try {
                                                sem.acquire();
                                                // A single cached presence marks the whole
                                                // getDevices result as SDK_CACHE. Cloud results
                                                // never reset it, so the merged source is cloud only
                                                // when every device came from the cloud.
                                                if(APIDataSource.SDK_CACHE == response.getApiDataSource()){
                                                    // Mark the whole response as cached if any state came from DB
                                                    apiDataSource.set(response.getApiDataSource().getValue());
                                                }
                                                // The response is sent once every presence call has
                                                // succeeded. devicesInfoMap no longer changes size
                                                // at this point, so the count has a fixed target.
                                                // With 3 devices, the third success sends it. A
                                                // failed call never increments the counter, so after
                                                // any error the combined response is not sent.
                                                if(devicesInfoMap.size() == numThreadFinished.incrementAndGet()) {
                                                    // All GetDevicePresenceInfo calls have returned
                                                    if(!errorFound.get()) {
                                                        sendResponseAndSyncDBForGetDevices(devicesInfoMap,
                                                                                           APIDataSource.fromInteger(apiDataSource.get()),
                                                                                           successCallback, errorCallback, origin);
                                                    }
                                                }
                                                sem.release();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };

                                    WellevelErrorCallback wellevelErrorCallback = new WellevelErrorCallback() {
                                        @Override
                                        public void onResponse(WellevelError error) {
                                            // getAndSet makes the caller's error callback fire at
                                            // most once, however many presence calls fail.
                                            if(!errorFound.getAndSet(true)){
                                                errorCallback.onResponse(error);
                                            }
                                        }
                                    };
                                    // ACO_SDK is passed as the origin. getDevicePresenceInfo hands
                                    // it to CommonUtils.runOnCorrectThread to choose where these
                                    // inner results are delivered.
                                    getDevicePresenceInfo(devId, getDevicePresenceInfoSuccessCallback, wellevelErrorCallback, APICallerOrigin.ACO_SDK);
                                }
                            } else{
                                // Cloud version is older hence don't attach state call to devices
                                sendResponseAndSyncDBForGetDevices(devicesInfoMap, APIDataSource.fromInteger(apiDataSource.get()),
                                                                   successCallback, errorCallback, origin);
                            }
                        }
                    };

                    if(APICallerOrigin.ACO_APP == origin){
                        // For get devices call from application we don't want to call cloud version here,
                        // so just calling back with isOlder set to false
                        isCloudOlderThanVersionCallback.onResponse(false);
                    } else{
                        // For get devices call from the SDK the cloud version is checked first
                        CloudMgmt.isCloudOlderThanVersion("1.16.1",
                                                          isCloudOlderThanVersionCallback, origin);
                    }
                } else {
                    // No device of a known type returned
                    sendResponseAndSyncDBForGetDevices(devicesInfoMap, APIDataSource.fromInteger(apiDataSource.get()),
                                                       successCallback, errorCallback, origin);
                }
            }
        };
        HttpRequestManagerFactory.getHttpRequestManager(null)
                                 .performRequest(new HttpRequest("getDeviceList", requestParam),
                                                 new HttpResponseHandler("getDeviceList", wellevelResponseCallback));
    }

    /**
     Retrieves the list of device types available in your consumer account.

     @param successCallback The callback to parse the response that would give the device type list.
     @param errorCallback The callback method with error details if the Get Device Types API call was to fail.
     @see GetDeviceTypesResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDeviceTypesSuccessCallback
     */
    @Override
    public void getDeviceTypes(final GetDeviceTypesSuccessCallback successCallback,
                               final WellevelErrorCallback errorCallback) {
        final String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        final String systemSecToken = SessionUtils.getInstance().getString("system_security_token", null);

        // Either token is enough. The request fails with 2003 only when both the customer and the
        // system token are missing or empty.
        if(TextUtils.isEmpty(userSecToken) && TextUtils.isEmpty(systemSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
            return;
        }

        HashMap<String, String> requestParam = new HashMap<>();
        // The customer token is preferred. The system token is sent only when no customer token is
        // stored.
        if(!TextUtils.isEmpty(userSecToken)){
            requestParam.put("secToken", userSecToken);
        } else{
            requestParam.put("sysSecToken", systemSecToken);
        }

        WellevelResponseCallback callback = new WellevelResponseCallback() {
            @Override
            public void onError(WellevelError error) {
                // Error code 2000 falls back to every cached device type, marked SDK_CACHE.
                if(ErrorCodes.NO_NETWORK == error.getErrorCode()){
                    ArrayList<DeviceTypesInfo> deviceTypesInfoList = DeviceTypesDBUtils.getAllDeviceTypes();
                    GetDeviceTypesResponse getDeviceTypesResponse =
                            new GetDeviceTypesResponse(deviceTypesInfoList, APIDataSource.SDK_CACHE);
                    successCallback.onResponse(getDeviceTypesResponse);
                } else{
                    errorCallback.onResponse(error);
                }
            }

            @Override
            public void onData(WellevelResponse data) {
                GetDeviceTypeListResponse response = (GetDeviceTypeListResponse)data;
                List<DeviceType> deviceTypeList = response.getTypeNameList();

                ArrayList<DeviceTypesInfo> deviceTypesInfoList = new ArrayList<>();
                // The types are also keyed by getKey so the DB sync can match them against stored
                // rows in one lookup each.
                HashMap<String, DeviceTypesInfo> deviceTypesInfoMap = new HashMap<>();
                for(DeviceType deviceType: deviceTypeList){
                    DeviceTypesInfo deviceTypesInfo = new DeviceTypesInfo(deviceType.getName(), deviceType.getId(),
                                                                          deviceType.getDisplayName());
                    deviceTypesInfoList.add(deviceTypesInfo);
                    deviceTypesInfoMap.put(deviceTypesInfo.getKey(), deviceTypesInfo);
                }

                // This is a three-way sync against the DB. New keys are inserted, equal rows are
                // kept, changed rows are updated, and rows the cloud no longer returns are
                // deleted.
                Runnable runnableDB = new Runnable() {
                    @Override
                    public void run() {
                        // Sync info in Database
                        ArrayList<DeviceTypesInfo> dbDeviceTypesInfoList = DeviceTypesDBUtils.getAllDeviceTypes();
                        HashMap<String, DeviceTypesInfo> dbDeviceTypesInfoDBMap = new HashMap<>();

                        for(DeviceTypesInfo deviceTypesInfo: dbDeviceTypesInfoList){
                            dbDeviceTypesInfoDBMap.put(deviceTypesInfo.getKey(), deviceTypesInfo);
                        }

                        Iterator iterator = deviceTypesInfoMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            DeviceTypesInfo deviceTypesInfo = dbDeviceTypesInfoDBMap.get(entry.getKey());
                            if(deviceTypesInfo == null){
                                // New device type found hence insert it in DB
                                DeviceTypesDBUtils.addDeviceType((DeviceTypesInfo)entry.getValue());
                            } else if(((DeviceTypesInfo) entry.getValue()).equals(deviceTypesInfo)){
                                // No change found in the Device type hence leave it in DB
                                dbDeviceTypesInfoDBMap.remove(entry.getKey());
                            } else{
                                // Device type exists but changed hence requires to be updated
                                dbDeviceTypesInfoDBMap.remove(entry.getKey());
                                DeviceTypesDBUtils.updateDeviceTypes((DeviceTypesInfo)entry.getValue());
                            }
                        }

                        // Finally leftover from Database are nonexistent in the new response, so should be deleted from DB
                        for(Map.Entry<String, DeviceTypesInfo> entry : dbDeviceTypesInfoDBMap.entrySet()){
                            // Anything still left in the DB map was not in the cloud response. It
                            // is deleted using its map key.
                            DeviceTypesDBUtils.deleteDeviceTypesByName(entry.getKey());
                        }
                    }
                };
                // The sync is only queued here. Nothing waits for it before the success callback
                // is posted, so the caller may see the new types before the cache holds them.
                DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                final GetDeviceTypesResponse getDeviceTypesResponse =
                        new GetDeviceTypesResponse(deviceTypesInfoList, APIDataSource.WELLEVEL_CLOUD);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        successCallback.onResponse(getDeviceTypesResponse);
                    }
                };
                // The cloud result is delivered on the main thread.
                CommonUtils.runOnMainThread(runnable);
            }
        };

        HttpRequestManagerFactory.getHttpRequestManager(null)
                                 .performRequest(new HttpRequest("getDeviceTypeList", requestParam),
                                                 new HttpResponseHandler("getDeviceTypeList", callback));
    }

    /**
     Retrieves the current presence of a device.

     @param deviceId The device to get the presence for.
     @param successCallback The callback to parse the response that would give the device presence.
     @param errorCallback The callback method with error details if the Get Device Presence API call was to fail.
     @see GetDevicePresenceResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDevicePresenceInfoSuccessCallback
     */
    @Override
    public void getDevicePresenceInfo(final int deviceId,
                                      final GetDevicePresenceInfoSuccessCallback successCallback,
                                      final WellevelErrorCallback errorCallback) {
        getDevicePresenceInfo(deviceId, successCallback, errorCallback, APICallerOrigin.ACO_APP);
    }

    /**
     Retrieves the current presence of a device.

     @param deviceId The device to get the presence for.
     @param successCallback The callback to parse the response that would give the device presence.
     @param errorCallback The callback method with error details if the Get Device Presence API call was to fail.
     @param origin API call origin: SDK or APP
     @see GetDevicePresenceResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDevicePresenceInfoSuccessCallback
     */
    protected void getDevicePresenceInfo(final int deviceId,
                                         final GetDevicePresenceInfoSuccessCallback successCallback,
                                         final WellevelErrorCallback errorCallback,
                                         final APICallerOrigin origin) {
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");

        if(TextUtils.isEmpty(secToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        } else {
            // Parse call response
            WellevelResponseCallback callbackGetDevicePresenceInfo = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    // Error code 2000 falls back to the cached device state. If the device is not
                    // cached, the original error is passed on unchanged.
                    if(ErrorCodes.NO_NETWORK == error.getErrorCode()) {
                        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                        if(devicesInfo == null){
                            // Sending error to caller as device not found in DB
                            errorCallback.onResponse(error);
                        } else {
                            // Sending success for device presence from DB
                            GetDevicePresenceResponse getDevicePresenceResponse =
                                    new GetDevicePresenceResponse(devicesInfo.getState(), APIDataSource.SDK_CACHE);
                            successCallback.onResponse(getDevicePresenceResponse);
                        }
                    } else{
                        errorCallback.onResponse(error);
                    }
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetDevicePresenceInfoResponse getDevicePresenceInfoResponse = (GetDevicePresenceInfoResponse) data;
                    final Integer state = getDevicePresenceInfoResponse.getState();

                    // A new state updates an already cached device only. A device missing from the
                    // DB is not inserted here.
                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                            if(devicesInfo != null) {
                                devicesInfo.setState(state);
                                DevicesDBUtils.updateDevice(devicesInfo);
                            }
                        }
                    };
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    final GetDevicePresenceResponse getDevicePresenceResponse =
                            new GetDevicePresenceResponse(state, APIDataSource.WELLEVEL_CLOUD);

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(getDevicePresenceResponse);
                        }
                    };
                    // The delivery thread depends on the origin. Calls from getDevices use
                    // ACO_SDK, and direct calls from the app use ACO_APP.
                    CommonUtils.runOnCorrectThread(runnable, origin);
                }
            };

            HashMap<String, String> requestParam = new HashMap<>();
            // This reads the same session key checked above, so it is the token already found to
            // be non-empty.
            requestParam.put("secToken", SessionUtils.getInstance().getString("customer_security_token", ""));
            requestParam.put("devId", String.valueOf(deviceId));

            // Making call
            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(new HttpRequest("getDevicePresenceInfo", requestParam),
                                                     new HttpResponseHandler("getDevicePresenceInfo",
                                                               callbackGetDevicePresenceInfo));
        }
    }

    /**
     Retrieves the current presence of a list of devices related to the user account.

     @param deviceList The list of devices to get presence for.
     @param successCallback The callback to parse the response that would give the device presence.
     @param errorCallback The callback method with error details if the Get Device Presence API call was to fail.
     @see GetDevicePresenceResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDevicePresenceInfoSuccessCallback
     */
    @Override
    public void getDevicePresenceInfo(final LinkedList<Integer> deviceList,
                                      GetDevicePresenceInfoSuccessCallback successCallback,
                                      WellevelErrorCallback errorCallback) {

        // The list is rejected with 2001 when it is null, empty, or holds a null id. Checking for
        // null first keeps the unboxing in the loop below from throwing.
        if((null == deviceList) || (0 == deviceList.size())
                || (deviceList.contains(null))) {
            // Error send to caller if input data not valid
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_device_id));
            errorCallback.onResponse(error);
        } else{
            // Each device is queried separately, so the success callback fires once per device.
            // Each failing device reports its own error.
            for(int deviceId: deviceList){
                getDevicePresenceInfo(deviceId, successCallback, errorCallback);
            }
        }
    }

    /**
     Retrieves the time series values of a device over the HTTP protocol with the Historical Data version 2.

     @param deviceTS2Config The parameters helpful to construct the GetDeviceTS2 call (device ID, start and end time,
                            property name, and number of points or data values required in the response).
     @param successCallback The callback to parse the response  that would give the time series values of the attribute.
     @param errorCallback The callback method with error details if the GetDeviceTS2 API call was to fail.
     @see DeviceTS2Config
     @see GetDeviceDecimatedTS2Response
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDeviceTS2SuccessCallback
     */
    @Override
    public void getDeviceTS2(final DeviceTS2Config deviceTS2Config,
                             final GetDeviceTS2SuccessCallback successCallback,
                             final WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(cusSecToken)) {
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        }
        else if((1 > deviceTS2Config.getDeviceId())
                || (0 > deviceTS2Config.getStartTime())
                || (deviceTS2Config.getEndTime() < deviceTS2Config.getStartTime())
                || (0 > deviceTS2Config.getPoints())
                || (null == deviceTS2Config.getPropName())
                || (0 == deviceTS2Config.getPropName().length())){
            // Error send to caller if input data not valid
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input));
            errorCallback.onResponse(error);
        } else{
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("secToken", cusSecToken);
            requestParam.put("devId", String.valueOf(deviceTS2Config.getDeviceId()));

            String attrName = deviceTS2Config.getPropName();
            // For a cached Nest device, the property name is mapped to the cloud path before it is
            // sent. Uncached devices and other types send the name unchanged.
            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTS2Config.getDeviceId());
            if(devicesInfo != null && isDeviceTypeNest(devicesInfo.getTypeName())) {
                String deviceTypeName = devicesInfo.getTypeName();
                NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                                                    .getAttributePathTransformer
                                                                            (AttributePathTransformerFactory.EcoDeviceType
                                                                             .stringToEnum(deviceTypeName));
                // If no transformer exists for the type, the caller's name is sent as is.
                if (nestPathTransformer != null) {
                    attrName = nestPathTransformer.transformInput(deviceTS2Config.getDeviceId(), attrName);
                }
            }
            requestParam.put("propName", attrName);

            requestParam.put("start", String.valueOf(deviceTS2Config.getStartTime()));
            requestParam.put("end", String.valueOf(deviceTS2Config.getEndTime()));

            // Parse call response
            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    // Error code 2000 answers from cached data points in [start, end], limited to
                    // the requested number of points, and marks the result SDK_CACHE.
                    if(ErrorCodes.NO_NETWORK == error.getErrorCode()
                            && DevicesDBUtils.getDeviceById(deviceTS2Config.getDeviceId()) != null){
                        int deviceId = deviceTS2Config.getDeviceId();
                        DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTS2Config.getDeviceId());
                        // The type comes from the cached device, because cached data points are
                        // keyed by device, type and attribute name.
                        String typeName = devicesInfo.getTypeName();
                        String attrName = deviceTS2Config.getPropName();

                        int limit_rows = deviceTS2Config.getPoints();

                        ArrayList<DeviceDataInfo> deviceDataInfoDBList =
                                DeviceDataDBUtils.getDeviceDataByDeviceIdAndTimeRangeWithDistributedLimit
                                        (deviceId, typeName, attrName, deviceTS2Config.getStartTime(), deviceTS2Config.getEndTime(),
                                         limit_rows);
                        GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response =
                                new GetDeviceDecimatedTS2Response(new LinkedList<>(deviceDataInfoDBList),
                                        APIDataSource.SDK_CACHE, deviceId);
                        successCallback.onResponse(getDeviceDecimatedTS2Response);
                    } else{
                        errorCallback.onResponse(error);
                    }
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetDeviceTS2Response response = (GetDeviceTS2Response)data;
                    final int deviceId = deviceTS2Config.getDeviceId();
                    DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTS2Config.getDeviceId());
                    final String typeName = devicesInfo == null ? null : devicesInfo.getTypeName();
                    final String attrName = deviceTS2Config.getPropName();

                    // De-mapping attr
                    if (typeName != null && isDeviceTypeNest(typeName)){
                        NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer
                                (AttributePathTransformerFactory.EcoDeviceType.stringToEnum(typeName));
                        String attrsName;
                        if (nestPathTransformer != null) {
                            // This writes the mapped-back name into the caller's deviceTS2Config.
                            // From here on, the new rows and the sync query below both use that
                            // name.
                            attrsName = nestPathTransformer.transformOutput(deviceId, attrName);
                            deviceTS2Config.setPropName(attrsName);
                        }
                    }

                    final LinkedList<DeviceDataInfo> deviceDataInfoList = new LinkedList<>();
                    // Points are keyed by timestamp for the DB sync. If two points share a
                    // timestamp, only the last one reaches the DB, while the list returned to the
                    // caller keeps both.
                    final HashMap<Long, DeviceDataInfo> deviceDataInfoMap = new HashMap<>();
                    for(TimeSeries2 timeSeries2: response.getTsData()){
                        DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceId, typeName,
                                deviceTS2Config.getPropName(), timeSeries2.getTime(), timeSeries2.getStrValue());
                        deviceDataInfoList.add(deviceDataInfo);
                        deviceDataInfoMap.put(timeSeries2.getTime(), deviceDataInfo);
                    }

                    // Points are inserted when new and updated when changed. Cached points in the
                    // range that the cloud did not return are kept.
                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            // Sync info in Database
                            ArrayList<DeviceDataInfo> deviceDataInfoDBList =
                                    DeviceDataDBUtils.getDeviceDataByDeviceIdAndTimeRange(deviceId, typeName,  deviceTS2Config.getPropName(),
                                                                                          deviceTS2Config.getStartTime(),
                                                                                          deviceTS2Config.getEndTime());
                            HashMap<Long, DeviceDataInfo> deviceDataInfoDBMap = new HashMap<>();
                            for(DeviceDataInfo deviceDataInfo: deviceDataInfoDBList){
                                deviceDataInfoDBMap.put(deviceDataInfo.getTime(), deviceDataInfo);
                            }

                            Iterator iterator = deviceDataInfoMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                DeviceDataInfo deviceDataInfo = deviceDataInfoDBMap.get(entry.getKey());
                                if(deviceDataInfo == null){
                                    // New data point found hence insert it in DB
                                    DeviceDataDBUtils.addDeviceData((DeviceDataInfo)entry.getValue());
                                } else if(((DeviceDataInfo) entry.getValue()).equals(deviceDataInfo)){
                                    // No change found in the data point hence leave it in DB
                                    deviceDataInfoDBMap.remove(entry.getKey());
                                } else{
                                    // Data point exists but changed hence requires to be updated
                                    deviceDataInfoDBMap.remove(entry.getKey());
                                    DeviceDataDBUtils.updateDeviceData((DeviceDataInfo)entry.getValue());
                                }
                            }
                        }
                    };
                    // As with the other syncs, this is queued and not awaited before the response
                    // is posted. Points of a device that is not cached have no type to be stored under.
                    if (typeName != null) {
                        DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));
                    }

                    final GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response =
                            new GetDeviceDecimatedTS2Response(deviceDataInfoList, APIDataSource.WELLEVEL_CLOUD, response.getDevId());

                    // Time series results are delivered on the main thread.
                    CommonUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(getDeviceDecimatedTS2Response);
                        }
                    });
                }
            };

            requestParam.put("pts", String.valueOf(deviceTS2Config.getPoints()));
            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(new HttpRequest("getDeviceTS2", requestParam),
                                                     new HttpResponseHandler("getDeviceTS2", callback));
        }
    }

    /**
     *   Retrieves the list of attributes for a specific device, along with their values and the device presence state.
     *
     *    @param deviceId The device to get the attributes for.
     *    @param deviceTypeName The type of device to which our deviceId must belong to; if empty the cached type is used.
     *    @param successCallback Parse the response that returns the list of device attributes
     *    along with their values and last update timestamps.
     *    @param errorCallback The callback method returns an error back to the caller the request could not be completed.
     *
     *     @see GetDeviceResponse
     *     @see WellevelError
     *     @see WellevelErrorCallback
     *     @see GetDeviceSuccessCallback
     */
    @Override
    public void getDevice(final int deviceId,
                          final String deviceTypeName,
                          final GetDeviceSuccessCallback successCallback,
                          final WellevelErrorCallback errorCallback) {
        getDevice(deviceId, deviceTypeName, successCallback, errorCallback, APICallerOrigin.ACO_APP);
    }

    /**
     *   Retrieves the list of attributes for a specific device, along with their values and the device presence state.
     *
     *    @param deviceId The device to get the attributes for.
     *    @param deviceTypeName The type of device to which our deviceId must belong to; if empty the cached type is used.
     *    @param successCallback Parse the response that returns the list of device attributes
     *    along with their values and last update timestamps.
     *    @param errorCallback The callback method returns an error back to the caller the request could not be completed.
     *    @param origin API call origin: SDK or APP
     *
     *     @see GetDeviceResponse
     *     @see WellevelError
     *     @see WellevelErrorCallback
     *     @see GetDeviceSuccessCallback
     */
    protected void getDevice(final int deviceId,
                             String deviceTypeName,
                             final GetDeviceSuccessCallback successCallback,
                             final WellevelErrorCallback errorCallback,
                             final APICallerOrigin origin) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(userSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        } else {
            // An empty type name is resolved from the cached device. If the device is not cached,
            // the call fails with 2001 and no request is made.
            if(TextUtils.isEmpty(deviceTypeName)) {
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if (devicesInfo == null) {
                    // Error send to caller as device is not found in cache
                    WellevelError error = new WellevelError
                            (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name));
                    errorCallback.onResponse(error);
                    return;
                } else{
                    deviceTypeName = devicesInfo.getTypeName();
                }
            }

            // The anonymous callbacks need an effectively final copy, because deviceTypeName may
            // be reassigned above.
            final String deviceTypeName2 = deviceTypeName;
            // The type must be in the local type cache because its numeric id is part of the
            // request. Unknown types fail with 2001.
            DeviceTypesInfo deviceTypeInfo = DeviceTypesDBUtils.getDeviceTypeByName(deviceTypeName);
            if(deviceTypeInfo == null){
                // Error send to caller as type is not found in cache
                WellevelError error = new WellevelError
                                      (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name));
                errorCallback.onResponse(error);
            } else {
                HashMap<String, String> requestParam = new HashMap<>();
                requestParam.put("secToken", userSecToken);
                requestParam.put("deviceTypeId", String.valueOf(deviceTypeInfo.getId()));
                requestParam.put("devId", String.valueOf(deviceId));

                // Parse call response
                WellevelResponseCallback callbackGetDeviceValueList = new WellevelResponseCallback() {
                    @Override
                    public void onError(WellevelError error) {
                        // Error code 2000 serves the cached attributes and cached state for this
                        // device, marked SDK_CACHE.
                        if(ErrorCodes.NO_NETWORK == error.getErrorCode()){
                            ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.getDeviceAttributesByDeviceId(deviceId);
                            ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>();
                            for(DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfoList){
                                deviceDetailInfoList.add(new DeviceDetailInfo(deviceAttributesInfo));
                            }
                            Integer state = DevicesDBUtils.getDeviceStateById(deviceId);
                            GetDeviceResponse getDeviceResponse =  new GetDeviceResponse(deviceId, state, deviceDetailInfoList, APIDataSource.SDK_CACHE);
                            successCallback.onResponse(getDeviceResponse);
                        } else{
                            errorCallback.onResponse(error);
                        }
                    }

                    @Override
                    public void onData(WellevelResponse data) {
                        GetDeviceAttributesWithValuesResponse getDeviceAttributesWithValuesResponse = (GetDeviceAttributesWithValuesResponse) data;
                        // The presence state may be null. storeDeviceAttributesInDB then leaves
                        // the cached state unchanged.
                        final Integer state = getDeviceAttributesWithValuesResponse.getPresenceInfo();
                        final HashMap<String, DeviceAttributesInfo> deviceAttributesInfoMap = new HashMap<>();
                        final HashMap<String, DeviceDetailInfo> deviceDetailInfoMap = new HashMap<>();

                        final List<DeviceAttr> attrValueList = getDeviceAttributesWithValuesResponse.getAttrList();
                        // For Nest devices the eco device map is fetched first. The success and
                        // error paths run the same processing, so a failed map fetch never fails
                        // getDevice; it only means the attributes are processed without a freshly
                        // stored map.
                        if(isDeviceTypeNest(deviceTypeName2)) {

                            getEcoDeviceMaps(deviceId, new GetEcoDeviceMapsSuccessCallback() {
                                @Override
                                public void onResponse(GetEcoDeviceMapsResponse response) {

                                    processDeviceAttributeMap(deviceAttributesInfoMap, deviceDetailInfoMap, attrValueList, deviceTypeName2, deviceId);

                                    storeDeviceAttributesInDB(state, deviceAttributesInfoMap, deviceId, deviceTypeName2);

                                    sendGetDeviceResponse(state, deviceDetailInfoMap, deviceId, successCallback);
                                }
                            }, new WellevelErrorCallback() {
                                        @Override
                                        public void onResponse(WellevelError error) {

                                            processDeviceAttributeMap(deviceAttributesInfoMap, deviceDetailInfoMap, attrValueList, deviceTypeName2, deviceId);

                                            storeDeviceAttributesInDB(state, deviceAttributesInfoMap, deviceId, deviceTypeName2);

                                            sendGetDeviceResponse(state, deviceDetailInfoMap, deviceId, successCallback);
                                        }
                                    }
                            );
                        }else {
                            processDeviceAttributeMap(deviceAttributesInfoMap, deviceDetailInfoMap, attrValueList, deviceTypeName2, deviceId);

                            storeDeviceAttributesInDB(state, deviceAttributesInfoMap, deviceId, deviceTypeName2);

                            sendGetDeviceResponse(state, deviceDetailInfoMap, deviceId, successCallback);
                        }
                    }
                };

                HttpRequestManagerFactory.getHttpRequestManager(null)
                                         .performRequest(new HttpRequest("getDeviceAttributesWithValues", requestParam),
                                                         new HttpResponseHandler("getDeviceAttributesWithValues",
                                                                    callbackGetDeviceValueList));
            }
        }
    }

    /**
     * This delivers the cloud result through setGetDeviceResponse. It is always marked
     * WELLEVEL_CLOUD and posted to the main thread.
     */
    private void sendGetDeviceResponse(final Integer state,
                                       final HashMap<String, DeviceDetailInfo> deviceDetailInfoMap,
                                       final int deviceId,
                                       final GetDeviceSuccessCallback successCallback) {
        setGetDeviceResponse(state, deviceDetailInfoMap, deviceId, successCallback);
    }


    /**
     * This fills both maps from the cloud attribute list, keyed by each object's getKey. For Nest
     * types, each cloud path is mapped back to the attribute name first. A later attribute with
     * the same key replaces an earlier one.
     */
    private void processDeviceAttributeMap(HashMap<String, DeviceAttributesInfo> deviceAttributesInfoMap,
                                                                HashMap<String, DeviceDetailInfo> deviceDetailInfoMap,
                                                                List<DeviceAttr> attrValueList,
                                                                String deviceTypeName, int deviceId){

        for(DeviceAttr attrValue: attrValueList){
            String attrName = attrValue.getName();
            if (isDeviceTypeNest(deviceTypeName)) {
                // The transformer is looked up per attribute. A null transformer leaves the cloud
                // name unchanged.
                NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer             (AttributePathTransformerFactory.EcoDeviceType.stringToEnum(deviceTypeName));
                if(nestPathTransformer != null ) {
                    attrName = nestPathTransformer.transformOutput(deviceId, attrName);
                }
            }
            DeviceAttributesInfo deviceAttributesInfo =
                    new DeviceAttributesInfo(deviceId, deviceTypeName, attrName,
                                                    attrValue.getValue(), attrValue.getUpdTime());
            deviceAttributesInfoMap.put(deviceAttributesInfo.getKey(), deviceAttributesInfo);

            DeviceDetailInfo deviceDetailInfo =
                    new DeviceDetailInfo(deviceId,deviceTypeName, attrName, null, null,
                                                    null, null, null, null, null,
                                                    attrValue.getValue(), attrValue.getUpdTime());
            deviceDetailInfoMap.put(deviceDetailInfo.getKey(), deviceDetailInfo);
        }
    }
    /**
     * The cached attributes are synced only when the device is cached under the same type name;
     * the comparison is case-sensitive. New attributes are inserted, changed ones updated, and
     * attributes the cloud no longer returns are deleted.
     */
    private void storeDeviceAttributesInDB(final Integer state,
                                           final HashMap<String, DeviceAttributesInfo> deviceAttributesInfoMap,
                                           final int deviceId, final String deviceTypeName) {
        Runnable runnableDB = new Runnable() {
            @Override
            public void run() {
                // Sync info in Database
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if(devicesInfo == null){
                    // Device not found in database hence can't update database
                    Logger.e("AppEngineLog", "Device not found in database hence can't update database.");
                } else {
                    String dbDeviceTypeName = devicesInfo.getTypeName();
                    if(!dbDeviceTypeName.equals(deviceTypeName)){
                        // Device type passed is mismatching with existing one in database hence can't update database
                        Logger.e("AppEngineLog", "Mismatching DeviceTypeName(" + deviceTypeName + ") passed hence can't update database.");
                    } else{
                        ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.getDeviceAttributesByDeviceId(deviceId);
                        HashMap<String, DeviceAttributesInfo> deviceAttributesInfoDBMap = new HashMap<>();

                        for(DeviceAttributesInfo deviceAttributesInfo: deviceAttributesInfoList){
                            deviceAttributesInfoDBMap.put(deviceAttributesInfo.getKey(), deviceAttributesInfo);
                        }

                        Iterator iterator = deviceAttributesInfoMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            DeviceAttributesInfo deviceAttributesInfo = deviceAttributesInfoDBMap.get(entry.getKey());
                            if(deviceAttributesInfo == null){
                                // New attribute found hence insert it in DB
                                DeviceAttributesDBUtils.addDeviceAttribute((DeviceAttributesInfo)entry.getValue());
                            } else if(((DeviceAttributesInfo) entry.getValue()).equals(deviceAttributesInfo)){
                                // No change found in the attribute hence leave it in DB
                                deviceAttributesInfoDBMap.remove(deviceAttributesInfo.getKey());
                            } else{
                                // Attribute exists but changed hence requires to be updated
                                deviceAttributesInfoDBMap.remove(deviceAttributesInfo.getKey());
                                DeviceAttributesDBUtils.updateDeviceAttribute((DeviceAttributesInfo)entry.getValue());
                            }
                        }

                        // Finally leftover from Database are nonexistent in the new response, so should be deleted from DB
                        for(Map.Entry<String, DeviceAttributesInfo> entry : deviceAttributesInfoDBMap.entrySet()){
                            DeviceAttributesDBUtils.deleteDeviceAttribute(entry.getValue());
                        }

                        // A null presence state leaves the cached state as it was.
                        if(state != null) {
                            DevicesDBUtils.updateDeviceState(deviceId, state);
                        }
                    }
                }
            }
        };
        // This is queued on the DB queue. The caller's response is sent separately and does not
        // wait for it.
        DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));
    }

    /**
     *   Enables you to remove the device association from the consumer account.
     *
     *    @param deviceId The device ID that must be removed.
     *    @param successCallback Parse the response to see if the remove device to consumer account was successful and get the success message from the server.
     *    @param errorCallback The callback method returns an error back to the caller the request could not be completed.
     *
     *    @see ReturnCodeResponse
     *    @see WellevelError
     *    @see WellevelErrorCallback
     *    @see RemoveDeviceSuccessCallback
     */
    @Override
    public void removeDevice(final int deviceId,
                             final RemoveDeviceSuccessCallback successCallback,
                             final WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(userSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        } else {
            // If no user id is in the session, -1 is sent. The same value appears in the success
            // message.
            int userId = SessionUtils.getInstance().getInt("user_id", -1);
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("userId", String.valueOf(userId));
            requestParam.put("secToken", userSecToken);
            requestParam.put("deviceId", String.valueOf(deviceId));

            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    // Removal has no cache fallback. Every error, including 2000, goes straight to
                    // the caller.
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final ReturnCodeResponse removeDeviceResponse = (ReturnCodeResponse)data;

                    // Sync info in Database
                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            // The cached device is deleted only after the cloud confirms removal.
                            DevicesDBUtils.deleteDeviceById(deviceId);
                        }
                    };
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    removeDeviceResponse.setRetMsg(CommonUtils.getString(R.string.remove_success)
                                                        + " device = " + deviceId + " from user = " + userId);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(removeDeviceResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };

            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(new HttpRequest("removeDeviceFromUser", requestParam),
                                                     new HttpResponseHandler("removeDeviceFromUser", callback));
        }
    }

    /**
     *   Enables you to update multiple device properties in a single HTTP request.
     *
     *    @param deviceId The device ID to be updated.
     *    @param attributeValueMap The updated attributes list and their values, sent as a HashMap.
     *    @param successCallback Parse the response that confirms whether the update was successfully applied.
     *    @param errorCallback The error object is returned if the API call failed.
     *
     *    @see UpdateDeviceSuccessCallback
     *    @see WellevelError
     *    @see WellevelErrorCallback
     */
    @Override
    public void updateDevice(final int deviceId,
                             final HashMap<String, String> attributeValueMap,
                             final UpdateDeviceSuccessCallback successCallback,
                             final WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(userSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        }
        else if((attributeValueMap == null)
                || (true == attributeValueMap.isEmpty())){
            // Error send to caller if attribute list is null or empty
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_attributes_list));
            errorCallback.onResponse(error);
        }
        else {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("secToken", userSecToken);
            requestParam.put("devId", String.valueOf(deviceId));

            // Attributes are sent as numbered pairs starting at 1, in HashMap iteration order. For
            // example, {"a":"1","b":"2"} might become name1=a, value1=1, name2=b, value2=2.
            int i = 1;
            for(String name : attributeValueMap.keySet()) {
                // Value is looked up by the caller's name before any path mapping
                String value = attributeValueMap.get(name);
                // The device is looked up once per attribute. For a Nest type, the name sent is
                // mapped to the cloud path.
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if(devicesInfo != null && isDeviceTypeNest(devicesInfo.getTypeName())) {
                    String deviceTypeName = devicesInfo.getTypeName();
                    NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                                                        .getAttributePathTransformer
                                                                                (AttributePathTransformerFactory.EcoDeviceType.stringToEnum
                                                                                        (deviceTypeName));
                    if (nestPathTransformer != null) {
                        name = nestPathTransformer.transformInput(deviceId, name);
                    }
                    requestParam.put("value" + i, value);
                    requestParam.put("name" + i, name);
                } else{
                    requestParam.put("value" + i, value);
                    requestParam.put("name" + i, name);
                }
                i++;
            }

            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final ReturnCodeResponse updateDeviceResponse = (ReturnCodeResponse)data;

                    // Sync info in Database
                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                            if(devicesInfo == null){
                                // Device not found in database hence can't update database
                                Logger.e("AppEngineLog", "Device not found in database hence can't update database.");
                            } else {
                                String deviceTypeName = devicesInfo.getTypeName();
                                // The cached update time is the current time in milliseconds, the
                                // unit of the cloud's updTime and of the periodic update's since-value.
                                Long updTime = System.currentTimeMillis();
                                // The cache is written from the caller's map, so every submitted
                                // attribute gets the same update time.
                                for(Map.Entry<String, String> entry: attributeValueMap.entrySet()){
                                    String attrName = entry.getKey();
                                    String attrValue = entry.getValue();
                                    if (isDeviceTypeNest(deviceTypeName)){
                                        NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                                                                        .getAttributePathTransformer
                                                                                                (AttributePathTransformerFactory.EcoDeviceType.stringToEnum
                                                                                                        (deviceTypeName));
                                        if(nestPathTransformer != null) {
                                            attrName = nestPathTransformer.transformOutput(deviceId,attrName);
                                        }
                                    }
                                    DeviceAttributesInfo deviceAttributesInfo =
                                            new DeviceAttributesInfo(deviceId, deviceTypeName, attrName, attrValue, updTime);
                                    DeviceAttributesDBUtils.updateDeviceAttribute(deviceAttributesInfo);
                                }
                            }
                        }
                    };
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    updateDeviceResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " attributes for device " + deviceId);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(updateDeviceResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };

            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(new HttpRequest("setMultiDeviceAttributes2", requestParam),
                                                     new HttpResponseHandler("setMultiDeviceAttributes2", callback));
        }
    }

    /**
     *   Enables you to update multiple device properties in a single HTTP request.
     *
     *    @param deviceId The device ID to be updated.
     *    @param attributeValueMap The updated attributes list and their values, sent as a MultiMap.
     *    @param successCallback Parse the response that confirms whether the update was successfully applied.
     *    @param errorCallback The error object is returned if the API call failed.
     *
     *    @see UpdateDeviceSuccessCallback
     *    @see WellevelError
     *    @see WellevelErrorCallback
     */
    @Override
    public void updateDevice2(final int deviceId,
                              final MultiMap<String, String> attributeValueMap,
                              final UpdateDeviceSuccessCallback successCallback,
                              final WellevelErrorCallback errorCallback) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(userSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        }
        else if((attributeValueMap == null)
                || (true == attributeValueMap.isEmpty())){
            // Error send to caller if attribute list is null or empty
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_attributes_list));
            errorCallback.onResponse(error);
        }
        else {
            // A MultiMap is used so that one "attribute" key can carry many values in a single
            // request.
            final MultiMap<String, String> requestParam = new MultiMap<>();
            requestParam.put("secToken", userSecToken);
            requestParam.put("devId", String.valueOf(deviceId));
            // Attributes are addressed by name, and the request asks for the values to be
            // persisted.
            requestParam.put("by", "NAME");
            requestParam.put("persist", "true");

            for(Map.Entry<String, String> entry : attributeValueMap.entrySet()) {
                String name = entry.getKey();
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                // The type name is checked for null before isDeviceTypeNest, which would throw on
                // null.
                if(devicesInfo != null && devicesInfo.getTypeName() != null && isDeviceTypeNest(devicesInfo.getTypeName())) {
                    String deviceTypeName = devicesInfo.getTypeName();
                    NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                                                        .getAttributePathTransformer
                                                                            (AttributePathTransformerFactory
                                                                                    .EcoDeviceType.stringToEnum
                                                                                        (deviceTypeName));
                    if (nestPathTransformer != null) {
                        name = nestPathTransformer.transformInput(deviceId, name);
                    }
                }

                String val = entry.getValue();
                // Each attribute is sent as a quoted pair. For example, name temp with value 21
                // becomes "temp":"21".
                requestParam.put("attribute", String.format("\"%s\":\"%s\"", name, val));
            }

            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final ReturnCodeResponse updateDeviceResponse = (ReturnCodeResponse)data;

                    // Sync info in Database
                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                            if(devicesInfo == null){
                                // Device not found in database hence can't update database
                                Logger.e("AppEngineLog", "Device not found in database hence can't update database.");
                            } else {
                                String deviceTypeName = devicesInfo.getTypeName();
                                // The cached update time is in milliseconds, the same as in
                                // updateDevice.
                                Long updTime = System.currentTimeMillis();
                                for(Map.Entry<String, String> entry: attributeValueMap.entrySet()){
                                    String attrName = entry.getKey();
                                    String attrValue = entry.getValue();
                                    if(isDeviceTypeNest(deviceTypeName)) {
                                        NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                                                                            .getAttributePathTransformer
                                                                                                    (AttributePathTransformerFactory
                                                                                                            .EcoDeviceType.stringToEnum
                                                                                                                    (deviceTypeName));
                                        if (nestPathTransformer != null) {
                                            attrName = nestPathTransformer.transformOutput(deviceId, attrName);
                                        }
                                    }
                                    DeviceAttributesInfo deviceAttributesInfo =
                                            new DeviceAttributesInfo(deviceId, deviceTypeName, attrName, attrValue, updTime);
                                    DeviceAttributesDBUtils.updateDeviceAttribute(deviceAttributesInfo);
                                }
                            }
                        }
                    };
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    updateDeviceResponse.setRetMsg(CommonUtils.getString(R.string.update_success) + " attributes for device " + deviceId);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(updateDeviceResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };
            MultiHttp multiHttp =  new MultiHttp("setMultiAttributeBy", requestParam);

            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(multiHttp, new HttpResponseHandler("setMultiAttributeBy", callback));
        }
    }

    /**
     *   Enables you to add a device to the consumer account using the device name, password, and the device
     *   type. This method calls the Device Authentication and Add Device API methods combined.
     *
     *    @param name Device name with the name and the password provided by the user via an app screen
     *    @param password Device password with the name and the password provided by the user via an app screen
     *    @param deviceType The device type to authenticate against the user account
     *    @param successCallback the response in case successful
     *    @param errorCallback The error callback instance is called in case the API call failed to execute.
     *
     *    @see AddDeviceSuccessCallback
     *    @see AddDeviceResponse
     *    @see WellevelError
     *    @see WellevelErrorCallback
     */
    @Override
    public void addDeviceToAccount(final String name,
                                   final String password,
                                   final String deviceType,
                                   final AddDeviceSuccessCallback successCallback,
                                   final WellevelErrorCallback errorCallback) {
        final String secToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(secToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
            return;
        }

        // Name, password and type are all required. If any is empty, the call fails with 2001
        // before any request is made.
        if(TextUtils.isEmpty(name)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(deviceType)){
            // Send an error callback as the input params are incorrect
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_name_password_type));
            errorCallback.onResponse(error);
            return;
        }

        // This map is shared by both chained requests. It is final so the callbacks can clear,
        // refill and read it after deviceAuth returns.
        final HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("secToken",secToken);
        requestParam.put("name", name);
        requestParam.put("password", password);

        final int userId = SessionUtils.getInstance().getInt("user_id", -1);

        final WellevelResponseCallback addDeviceToUserCallback = new WellevelResponseCallback() {
            @Override
            public void onError(WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {

                final ReturnCodeResponse addDeviceToUserResponse = (ReturnCodeResponse)data;
                // A return code of 0 is the only success. Any other code becomes an WellevelError
                // carrying the server's code and message, and goes through onError to the caller.
                if(addDeviceToUserResponse.getRetCode() == 0) {
                    // These keys are read back from requestParam, which deviceAuthCallback cleared
                    // and refilled with "deviceId", "userId" and "deviceName" before sending
                    // addDeviceToUser. The reads therefore only work while that refill happens
                    // before this request, and while both callbacks share this one map.
                    final Integer deviceId = Integer.valueOf(requestParam.get("deviceId"));
                    // This shadows the outer userId with the value parsed back from the request
                    // map. Both come from the same session read, so they hold the same number.
                    final Integer userId = Integer.valueOf(requestParam.get("userId"));
                    final String deviceName = requestParam.get("deviceName");
                    // The caller's deviceType string is stored as the type name in the cached
                    // device record. The state is left unset here.
                    final DevicesInfo devicesInfo = new DevicesInfo(deviceId, userId, deviceType, deviceName);

                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            // The device may already be cached from an earlier getDevices, so this
                            // inserts or updates instead of always adding.
                            if(null == DevicesDBUtils.getDeviceById(deviceId)) {
                                DevicesDBUtils.addDevice(devicesInfo);
                            } else{
                                DevicesDBUtils.updateDevice(devicesInfo);
                            }
                        }
                    };
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    final AddDeviceResponse addDeviceResponse = new AddDeviceResponse(devicesInfo);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(addDeviceResponse);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                } else{
                    // Send an error callback as the return code is not success
                    WellevelError error = new WellevelError(addDeviceToUserResponse.getRetCode(), addDeviceToUserResponse.getRetMsg());
                    onError(error);
                }
            }
        };

        WellevelResponseCallback deviceAuthCallback = new WellevelResponseCallback() {
            @Override
            public void onError(WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                DeviceAuthResponse deviceAuthResponse = (DeviceAuthResponse)data;
                // The same map that carried the deviceAuth credentials is cleared and reused for
                // addDeviceToUser. addDeviceToUserCallback later reads the device id, user id and
                // name back from it, so the keys set below must keep their names.
                requestParam.clear();

                int deviceId = deviceAuthResponse.getDevId();

                requestParam.put("secToken",secToken);
                requestParam.put("deviceId", String.valueOf(deviceId));
                requestParam.put("deviceName", name);
                requestParam.put("userId", String.valueOf(userId));
                requestParam.put("typeName", deviceType);

                HttpRequestManagerFactory.getHttpRequestManager(null)
                                         .performRequest(new HttpRequest("addDeviceToUser", requestParam),
                                                         new HttpResponseHandler("addDeviceToUser",
                                                                    addDeviceToUserCallback));
            }
        };

        HttpRequestManagerFactory.getHttpRequestManager(null)
                                 .performRequest(new HttpRequest("deviceAuth", requestParam),
                                                 new HttpResponseHandler("deviceAuth",
                                                            deviceAuthCallback));
    }

    /**
     *   Method to add a device to the consumer account using the device code, and the device type.
     *   This method calls the Device Authentication and Add Device API methods combined.
     *
     *    @param deviceCode Device code that is entered by the user via an app screen
     *    @param deviceType The device type to authenticate against the user account
     *    @param successCallback the response in case successful
     *    @param errorCallback The error callback instance is called in case the API call failed to execute.
     *
     *    @see AddDeviceSuccessCallback
     *    @see AddDeviceResponse
     *    @see WellevelError
     *    @see WellevelErrorCallback
     */
    @Override
    public void addDeviceToAccount(final String deviceCode,
                                   final String deviceType,
                                   final AddDeviceSuccessCallback successCallback,
                                   final WellevelErrorCallback errorCallback) {

        // A device code must contain '-' and split into exactly two parts. For example, "AB12-34
        // 56" gives name "AB12" and password "3456", with whitespace removed from the password
        // only. "A-B-C" splits into three parts and is rejected. "AB12-" splits into one part,
        // because Java drops trailing empty strings, and is rejected.
        if(TextUtils.isEmpty(deviceCode) || deviceCode.contains("-") == false){
            // Send an error callback as the device code is incorrect
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_code));
            errorCallback.onResponse(error);
        } else{
            String[] deviceArr = deviceCode.split("-");
            if(2 == deviceArr.length){
                String name = deviceArr[0];
                String password = deviceArr[1].replaceAll("\\s", "");
                // If the name part is empty, as in "-1234", the split still yields two parts, and
                // the empty-name check in the five-argument overload then rejects it with 2001.
                addDeviceToAccount(name, password, deviceType, successCallback, errorCallback);
            } else {
                // Send an error callback as the device code is incorrect
                WellevelError error = new WellevelError
                                                (ErrorCodes.INVALID_INPUT,
                                                 CommonUtils.getString(R.string.invalid_device_code));
                errorCallback.onResponse(error);
            }
        }
    }

    /**
     Retrieves the device attributes and values (along with last updated timestamp) for a given list of devices
     owned by a customer.

     @param deviceMap The Map item of devices Id, device type name
     @param successCallback Parse the response that has the device attributes and values for a list of devices.
     @param errorCallback The callback method with error details if the GetDevice API call was to fail.
     */
    @Override
    public void getDevice(final HashMap<Integer, String> deviceMap,
                          final GetDeviceSuccessCallback successCallback,
                          final WellevelErrorCallback errorCallback) {
        // A null device id is rejected with 2001 before any request is made.
        if(deviceMap.keySet().contains(null)) {
            // Send an error callback as the device ID is incorrect
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.empty_device_id));
            errorCallback.onResponse(error);
            return;
        }
        // One getDevice call is made per entry, so the success callback fires once per device. An
        // empty type name for an entry is resolved from the cache.
        for(Integer deviceId: deviceMap.keySet()){
            getDevice(deviceId, deviceMap.get(deviceId), successCallback, errorCallback);
        }
    }

    /**
     Retrieves the device details and device attributes for all the devices of a customer.

     @param successCallback Parse the response that has the device details and device attributes for all the devices of a customer.
     @param errorCallback The callback method with error details if the GetDeviceDetails API call was to fail..
     */
    @Override
    public void getDevicesDetails(final GetDevicesDetailSuccessCallback successCallback,
                                  final WellevelErrorCallback errorCallback) {
        String secToken = SessionUtils.getInstance().getString("customer_security_token", "");

        if(TextUtils.isEmpty(secToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        } else {
            // getDevice is called for every device returned by getDevices, and the results are
            // merged into one response. The lock, counter and error flag work as in getDevices.
            GetDevicesSuccessCallback getDevicesSuccessCallback = new GetDevicesSuccessCallback() {
                @Override
                public void onResponse(GetDevicesResponse response) {
                    final Semaphore sem = new Semaphore(1);

                    final AtomicInteger numThreadFinished = new AtomicInteger(0);
                    final AtomicBoolean errorFound = new AtomicBoolean(false);
                    // Atomic wrapper so the data source can be updated from the callback threads
                    final AtomicInteger apiDataSource = new AtomicInteger(response.getApiDataSource().getValue());
                    final ArrayList<DevicesInfo> devicesInfoList = response.getDevicesInfoList();
                    final ConcurrentHashMap<Integer, DevicesDetailInfo> devicesDetailInfoMap = new ConcurrentHashMap<>();

                    // With no devices, the empty result is sent at once and no getDevice calls are
                    // made.
                    if(devicesInfoList.size() > 0) {
                        for (DevicesInfo devicesInfo : devicesInfoList) {
                            // After the first getDevice failure, no further requests are started.
                            if (errorFound.get()) {
                                return;
                            }

                            final DevicesDetailInfo devicesDetailInfo = new DevicesDetailInfo(devicesInfo.getId(), devicesInfo.getUserId(),
                                    devicesInfo.getTypeName(), devicesInfo.getName(), devicesInfo.getState());
                            devicesDetailInfoMap.put(devicesInfo.getId(), devicesDetailInfo);

                            GetDeviceSuccessCallback getDeviceSuccessCallback = new GetDeviceSuccessCallback() {
                                @Override
                                public void onResponse(GetDeviceResponse response) {
                                    // A null state from getDevice keeps the state taken from the
                                    // device list.
                                    if (response.getState() != null) {
                                        devicesDetailInfo.setState(response.getState());
                                    }
                                    devicesDetailInfo.setDeviceDetailInfoList(response.getDeviceDetailInfoList());
                                    devicesDetailInfoMap.put(devicesInfo.getId(), devicesDetailInfo);

                                    try {
                                        sem.acquire();
                                        if(APIDataSource.SDK_CACHE == response.getApiDataSource()){
                                            // Mark the whole response as cached if any device came from DB
                                            apiDataSource.set(response.getApiDataSource().getValue());
                                        }
                                        // The combined response is sent when the last device
                                        // succeeds and no error was reported. For example, with 4
                                        // devices, the fourth success sends it.
                                        if(devicesInfoList.size() == numThreadFinished.incrementAndGet()) {
                                            // All GetDevice calls have returned
                                            if(!errorFound.get()) {
                                                sendResponseForGetDevicesDetails(devicesDetailInfoMap,
                                                                                 APIDataSource.fromInteger(apiDataSource.get()),
                                                                                 successCallback, errorCallback);
                                            }
                                        }
                                        sem.release();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            WellevelErrorCallback wellevelErrorCallback = new WellevelErrorCallback() {
                                @Override
                                public void onResponse(WellevelError error) {
                                    // The caller's error callback fires at most once, however many
                                    // getDevice calls fail.
                                    if(!errorFound.getAndSet(true)){
                                        errorCallback.onResponse(error);
                                    }
                                }
                            };
                            getDevice(devicesInfo.getId(), devicesInfo.getTypeName(),
                                      getDeviceSuccessCallback, wellevelErrorCallback, APICallerOrigin.ACO_SDK);
                        }
                    } else{
                        // No devices present
                        sendResponseForGetDevicesDetails(devicesDetailInfoMap, APIDataSource.fromInteger(apiDataSource.get()),
                                                         successCallback, errorCallback);
                    }
                }
            };
            WellevelErrorCallback wellevelErrorCallback = new WellevelErrorCallback() {
                @Override
                public void onResponse(WellevelError error) {
                    errorCallback.onResponse(error);
                }
            };
            // Passing ACO_SDK makes getDevices check the cloud version before attaching presence
            // states.
            getDevices(getDevicesSuccessCallback, wellevelErrorCallback, APICallerOrigin.ACO_SDK);
        }
    }

    /**
     Retrieves the list of attributes defined for a device type.

     @param deviceTypeName Device type name for which attribute list is needed
     @param successCallback The callback method  with the response to parse the attributes of the device type.
     @param errorCallback The callback method with error details if the Get Device Attribute List API call was to fail.
     @see GetDeviceAttrListInfoResponse
     @see WellevelError
     @see WellevelErrorCallback
     @see GetDeviceAttributesListSuccessCallback
     */
    @Override
    public void getDeviceAttributesList(String deviceTypeName,
                                        final GetDeviceAttributesListSuccessCallback successCallback,
                                        final WellevelErrorCallback errorCallback) {
        // An empty type name is rejected with 2003 before any token check.
        if(TextUtils.isEmpty(deviceTypeName)) {
            // Send an error to caller for missing device type name
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION,
                            CommonUtils.getString(R.string.invalid_device_type_name));
            errorCallback.onResponse(error);
            return;
        }

        // This call uses only the system token. A customer login alone is not enough.
        final String sysSecToken = SessionUtils.getInstance().getString("system_security_token", null);

        if(TextUtils.isEmpty(sysSecToken)){
            // Send an error to caller for missing system login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION,
                            CommonUtils.getString(R.string.create_account_sysaccount_error));
            errorCallback.onResponse(error);
        } else {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("sysSecToken", sysSecToken);
            requestParam.put("typeName", deviceTypeName);

            WellevelResponseCallback callback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    if(ErrorCodes.NO_NETWORK == error.getErrorCode()){
                        // Error code 2000 answers with every cached device type attribute.
                        ArrayList<DeviceTypeAttributesInfo> attrList = DeviceTypeAttributesDBUtils.getAllDeviceTypeAttributes();
                        successCallback.onResponse(new GetDeviceAttrListInfoResponse(attrList));
                    } else{
                        errorCallback.onResponse(error);
                    }
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetDeviceAttrListResponse attrListResponse = (GetDeviceAttrListResponse)data;
                    final ArrayList<DeviceTypeAttributesInfo> attrList = new ArrayList<>();

                    for(DeviceAttr attr: attrListResponse.getAttrList()) {
                        // Boolean flags are stored as 1 for true and 0 for false.
                        DeviceTypeAttributesInfo attrInfo = new DeviceTypeAttributesInfo(deviceTypeName, attr.getName(),
                                attr.getDisplayName(),
                                attr.isDevice() ? 1 : 0,
                                attr.isPresistent() ? 1 : 0,
                                attr.isTs() ? 1 : 0,
                                attr.isGlobal() ? 1 : 0,
                                attr.getTsValueType(),
                                attr.getEnumeratedAlias(),
                                attr.getAttrValue(),
                                attr.getUpdTime());
                        attrList.add(attrInfo);
                    }

                    Runnable runnableDB = new Runnable() {
                        @Override
                        public void run() {
                            for(DeviceTypeAttributesInfo attr: attrList){
                                if(null != DeviceTypeAttributesDBUtils.getDeviceTypeAttribute(deviceTypeName, attr.getAttrName())){
                                    DeviceTypeAttributesDBUtils.updateDeviceAttribute(attr);
                                } else{
                                    DeviceTypeAttributesDBUtils.addDeviceTypeAttribute(attr);
                                }
                            }
                        }
                    };
                    // The cache write is queued and not awaited before the list is delivered on
                    // the main thread.
                    DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

                    CommonUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(new GetDeviceAttrListInfoResponse(attrList));
                        }
                    });
                }
            };
            HttpRequestManagerFactory.getHttpRequestManager(null)
                                     .performRequest(new HttpRequest("getDeviceAttrList",
                                                                     requestParam),
                                                     new HttpResponseHandler("getDeviceAttrList",
                                                                    callback));
        }
    }

    /**
     Retrieves the device attributes and values (along with last updated timestamp) of a device that changed
     since the given timestamp.

     @param deviceId ID of the device
     @param deviceTypeName Device type name of device whose attribute list is needed
     @param timestampSince Timestamp after which updates are needed
     @param successCallback Parse the response that has the device details along with device attributes.
     @param errorCallback The callback method with error details if the GetDevice API call was to fail.
     */
    @Override
    public void getDeviceUpdatesSince(final int deviceId,
                                      final String deviceTypeName,
                                      final long timestampSince,
                                      final GetDeviceSuccessCallback successCallback,
                                      final WellevelErrorCallback errorCallback) {
        getDeviceUpdatesSince(deviceId, deviceTypeName, timestampSince, successCallback, errorCallback, APICallerOrigin.ACO_APP);
    }

    /**
     Retrieves the device attributes and values (along with last updated timestamp) of a device that changed
     since the given timestamp.

     @param deviceId ID of the device
     @param deviceTypeName Device type name of device whose attribute list is needed
     @param timestampSince Timestamp after which updates are needed
     @param successCallback Parse the response that has the device details along with device attributes.
     @param errorCallback The callback method with error details if the GetDevice API call was to fail.
     @param origin API call origin: SDK or APP
     */
    protected void getDeviceUpdatesSince(final int deviceId,
                                         String deviceTypeName,
                                         final long timestampSince,
                                         final GetDeviceSuccessCallback successCallback,
                                         final WellevelErrorCallback errorCallback,
                                         final APICallerOrigin origin) {
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(userSecToken)){
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        } else {
            // An empty type name is resolved from the cached device. An uncached device fails with
            // 2001.
            if(TextUtils.isEmpty(deviceTypeName)) {
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if (devicesInfo == null) {
                    // Error send to caller as device is not found in cache
                    WellevelError error = new WellevelError
                            (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name));
                    errorCallback.onResponse(error);
                    return;
                } else{
                    deviceTypeName = devicesInfo.getTypeName();
                }
            }

            final String deviceTypeName2 = deviceTypeName;
            // The type must be cached because its id is sent in the request.
            DeviceTypesInfo deviceTypeInfo = DeviceTypesDBUtils.getDeviceTypeByName(deviceTypeName2);
            if(deviceTypeInfo == null){
                // Error send to caller as type is not found in cache
                WellevelError error = new WellevelError
                        (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_type_name));
                errorCallback.onResponse(error);
            } else {
                HashMap<String, String> requestParam = new HashMap<>();
                requestParam.put("secToken", userSecToken);
                requestParam.put("deviceTypeId", String.valueOf(deviceTypeInfo.getId()));
                requestParam.put("devId", String.valueOf(deviceId));
                // timestampSince is sent unchanged as a decimal string.
                requestParam.put("timestamp", String.valueOf(timestampSince));

                // Parse call response
                WellevelResponseCallback callbackGetDeviceValueList = new WellevelResponseCallback() {
                    @Override
                    public void onError(WellevelError error) {
                        // Error code 2000 serves only the cached attributes updated since
                        // timestampSince, together with the cached state.
                        if (ErrorCodes.NO_NETWORK == error.getErrorCode()) {
                            ArrayList<DeviceAttributesInfo> deviceAttributesInfoList =
                                    DeviceAttributesDBUtils.getDeviceAttributesSinceTimestampByDeviceIdAnd(deviceId, timestampSince);
                            ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>();
                            for (DeviceAttributesInfo deviceAttributesInfo : deviceAttributesInfoList) {
                                deviceDetailInfoList.add(new DeviceDetailInfo(deviceAttributesInfo));
                            }
                            Integer state = DevicesDBUtils.getDeviceStateById(deviceId);
                            GetDeviceResponse getDeviceResponse = new GetDeviceResponse(deviceId, state, deviceDetailInfoList, APIDataSource.SDK_CACHE);
                            successCallback.onResponse(getDeviceResponse);
                        } else {
                            errorCallback.onResponse(error);
                        }
                    }

                    @Override
                    public void onData(WellevelResponse data) {
                        final GetDeviceAttributesWithValuesResponse getDeviceAttributesWithValuesResponse = (GetDeviceAttributesWithValuesResponse) data;
                        final Integer state = getDeviceAttributesWithValuesResponse.getPresenceInfo();
                        final HashMap<String, DeviceAttributesInfo> deviceAttributesInfoMap = new HashMap<>();
                        final HashMap<String, DeviceDetailInfo> deviceDetailInfoMap = new HashMap<>();

                        final List<DeviceAttr> attrValueList = getDeviceAttributesWithValuesResponse.getAttrList();
                        for (DeviceAttr attrValue : attrValueList) {
                            if (isDeviceTypeNest(deviceTypeName2)) {
                                NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory
                                        .getAttributePathTransformer
                                                (AttributePathTransformerFactory.EcoDeviceType
                                                        .stringToEnum(deviceTypeName2));
                                if (nestPathTransformer != null) {
                                    // For Nest types, the attribute object from the response is
                                    // renamed in place, so later steps see the mapped name.
                                    attrValue.setName(nestPathTransformer.transformOutput(deviceId, attrValue.getName()));
                                    attrValue.setDisplayName(nestPathTransformer.transformOutput(deviceId, attrValue.getName()));
                                }
                            }
                            DeviceAttributesInfo deviceAttributesInfo =
                                    new DeviceAttributesInfo(deviceId, deviceTypeName2, attrValue.getName(),
                                            attrValue.getValue(), attrValue.getUpdTime());
                            deviceAttributesInfoMap.put(deviceAttributesInfo.getKey(), deviceAttributesInfo);

                            DeviceDetailInfo deviceDetailInfo =
                                    new DeviceDetailInfo(deviceId, deviceTypeName2, attrValue.getName(), null, null,
                                            null, null, null, null, null,
                                            attrValue.getValue(), attrValue.getUpdTime());
                            deviceDetailInfoMap.put(deviceDetailInfo.getKey(), deviceDetailInfo);
                        }

                        // Only the attributes in this response are inserted or updated. Cached
                        // attributes it does not mention are left as they are, since it carries
                        // only changes since timestampSince. The presence state is not written
                        // here.
                        Runnable runnableDB = new Runnable() {
                            @Override
                            public void run() {
                                // Sync info in Database
                                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                                if(devicesInfo == null){
                                    // Device not found in database hence can't update database
                                    Logger.e("AppEngineLog", "Device not found in database hence can't update database.");
                                } else {
                                    String dBdeviceTypeName = devicesInfo.getTypeName();
                                    if(!dBdeviceTypeName.equals(deviceTypeName2)){
                                        // Device type passed is mismatching with existing one in database hence can't update database
                                        Logger.e("AppEngineLog", "Mismatching DeviceTypeName(" + deviceTypeName2 + ") passed hence can't update database.");
                                    } else{
                                        ArrayList<DeviceAttributesInfo> deviceAttributesInfoList = DeviceAttributesDBUtils.
                                                                                                        getDeviceAttributesByDeviceId(deviceId);
                                        HashMap<String, DeviceAttributesInfo> deviceAttributesInfoDBMap = new HashMap<>();

                                        for(DeviceAttributesInfo deviceAttributesInfo: deviceAttributesInfoList){
                                            deviceAttributesInfoDBMap.put(deviceAttributesInfo.getKey(), deviceAttributesInfo);
                                        }

                                        Iterator iterator = deviceAttributesInfoMap.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iterator.next();
                                            DeviceAttributesInfo deviceAttributesInfo = deviceAttributesInfoDBMap.get(entry.getKey());
                                            if(deviceAttributesInfo == null){
                                                // New attribute found hence insert it in DB
                                                DeviceAttributesDBUtils.addDeviceAttribute((DeviceAttributesInfo)entry.getValue());
                                            } else if(((DeviceAttributesInfo) entry.getValue()).equals(deviceAttributesInfo)){
                                                // No change found in the attribute hence leave it in DB
                                                deviceAttributesInfoDBMap.remove(deviceAttributesInfo.getKey());
                                            } else{
                                                // Attribute exists but changed hence requires to be updated
                                                deviceAttributesInfoDBMap.remove(deviceAttributesInfo.getKey());
                                                DeviceAttributesDBUtils.updateDeviceAttribute((DeviceAttributesInfo)entry.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));
                        setGetDeviceResponse(state, deviceDetailInfoMap, deviceId, successCallback);
                    }
                };

                HttpRequestManagerFactory.getHttpRequestManager(null)
                                         .performRequest(new HttpRequest("getDeviceAttributesWithValuesUpdatesSince",
                                                                                                                        requestParam),
                                                         new HttpResponseHandler("getDeviceAttributesWithValuesUpdatesSince",
                                                                    callbackGetDeviceValueList));
            }
        }
    }


    /**
     * The response list is built from the map's values, so attribute order is not guaranteed. The
     * result is always marked WELLEVEL_CLOUD and delivered on the main thread.
     */
    private void setGetDeviceResponse(Integer state, HashMap<String, DeviceDetailInfo> deviceDetailInfoMap, int deviceId, final GetDeviceSuccessCallback successCallback) {
        final ArrayList<DeviceDetailInfo> deviceDetailInfoList = new ArrayList<>(deviceDetailInfoMap.values());
        final GetDeviceResponse getDeviceResponse = new GetDeviceResponse(deviceId, state, deviceDetailInfoList, APIDataSource.WELLEVEL_CLOUD);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                successCallback.onResponse(getDeviceResponse);
            }
        };
        CommonUtils.runOnMainThread(runnable);
    }

    /**
     * The callbacks may be null. Every delivery below checks for that.
     */
    private void getEcoDeviceMaps(int deviceId, final GetEcoDeviceMapsSuccessCallback successCallback,
                                  final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(cusSecToken)) {
            // Send an error to caller for invalid login
            if(errorCallback != null) {
                WellevelError error = new WellevelError
                        (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
                errorCallback.onResponse(error);
            }
        }
        else if(0 == deviceId){
            // Error send to caller if input data not valid
            if(errorCallback != null) {
                WellevelError error = new WellevelError
                        (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_id));
                errorCallback.onResponse(error);
            }
        }
        else {
            // Parse call response
            WellevelResponseCallback callback = new WellevelResponseCallback() {

                @Override
                public void onError(WellevelError error) {
                    // Conversion from Eco error code to Wellevel error code
                    if (error.getErrorCode() >= ErrorCodes.ECO_ADP_ERR_LIMIT_LOWER
                            && error.getErrorCode() <= ErrorCodes.ECO_ADP_ERR_LIMIT_UPPER) {
                        if (error.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
                            error.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
                        } else {
                            error.setErrorCode(error.getErrorCode() + 4000);
                        }
                    }
                    if(errorCallback != null) {
                        errorCallback.onResponse(error);
                    }
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetEcoDeviceMapsResponse getEcoDeviceMapsResponse = (GetEcoDeviceMapsResponse)data;
                    // The map is stored in CommonUtils before the success callback runs, so code
                    // that reads it from the callback already finds it there.
                    CommonUtils.setEcoDeviceMap(deviceId, getEcoDeviceMapsResponse);

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if(successCallback != null) {
                                successCallback.onResponse(getEcoDeviceMapsResponse);
                            }
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };
            HashMap<String,String> requestBodyParams = new HashMap<>();
            requestBodyParams.put("secToken", cusSecToken);
            // The id is sent as a decimal string.
            requestBodyParams.put("id", "" + deviceId);

            HttpRequestManagerFactory.getHttpRequestManager(null)
                    .performRequest(new HttpRequest(HttpRequest.GET,
                                                    Wellevel.getInstance().getEcoCloudUrl(),
                                                    "largestrings",
                                                    requestBodyParams,
                                                    null, null),
                            new HttpResponseHandler("largestrings", callback));
        }
    }

    /**
     * API to get structure name for a particular device. Should be used if the connected device type is Nest otherwise returns null.
     *
     *    @param deviceId ID of the device whose structure name is to get.
     *
     *    @return ArrayList of structure name associated with the given device Id.
     */
    @Override
    public ArrayList<String> getStructuresNameByDeviceId(int deviceId) {
        // This returns null, not an empty list, when no map is cached for the device or when the
        // cached map has no labels.
        ArrayList<String> arrayList = null;
        GetEcoDeviceMapsResponse getEcoDeviceMapsResponse = CommonUtils.getEcoDeviceMap(deviceId);

        if(getEcoDeviceMapsResponse != null){

            Map<String, String> structureObjectHashMap = getEcoDeviceMapsResponse.getLabels();
            if(!structureObjectHashMap.isEmpty()){
                // The structure names are the label keys, in the map's iteration order.
                Set<String> stringSet = structureObjectHashMap.keySet();
                arrayList = new ArrayList<>();
                for (String str: stringSet){
                    arrayList.add(str);
                }
            }
        }
        return arrayList;
    }

    /**
     * API to refresh local user cache for Structure Names.
     *
     * @param ecoSystemName Name of device's ecosystem.
     *
     * @param deviceId ID of the device.
     *
     * @param successCallback The callback method called once the cache has been refreshed.
     *
     * @param errorCallback The callback method with error details if the refresh call was to fail.
     */
    @Override
    public void refreshEcosystemNames(String ecoSystemName, int deviceId,
                                      final RefreshEcoSystemNamesSuccessCallback successCallback,
                                      final WellevelErrorCallback errorCallback) {

        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        if(TextUtils.isEmpty(cusSecToken)) {
            // Send an error to caller for invalid login
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error));
            errorCallback.onResponse(error);
        }
        else if(TextUtils.isEmpty(ecoSystemName)){
            DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
            if (devicesInfo == null) {
                // Error send to caller as device is not found in cache
                WellevelError error = new WellevelError
                        (ErrorCodes.INVALID_INPUT,
                                CommonUtils.getString(R.string.invalid_device_type_name));
                errorCallback.onResponse(error);
            }
            else{
                refreshEcosystemNames(devicesInfo.getTypeName(), deviceId, successCallback, errorCallback);
            }
        }
        else if(0 == deviceId){
            // Error send to caller if input data not valid
            WellevelError error = new WellevelError
                    (ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_device_id));
            errorCallback.onResponse(error);
        }
        else {
            // Parse call response
            WellevelResponseCallback callback = new WellevelResponseCallback() {

                @Override
                public void onError(WellevelError error) {
                    // Only code 101 is rewritten here, to 106. Other codes are passed on
                    // unchanged.
                    if (error.getErrorCode() >= ErrorCodes.ECO_ADP_ERR_LIMIT_LOWER
                            && error.getErrorCode() <= ErrorCodes.ECO_ADP_ERR_LIMIT_UPPER) {
                        if (error.getErrorCode() == ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN_RAWCODE) {
                            error.setErrorCode(ErrorCodes.ECO_ADP_ERR_INVALID_SECURITY_TOKEN);
                        }
                    }
                    // Errors from this call are posted to the main thread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onResponse(error);
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }

                @Override
                public void onData(WellevelResponse data) {
                    final GetEcoDeviceMapsResponse getEcoDeviceMapsResponse = (GetEcoDeviceMapsResponse) data;
                    // The cached eco device map is replaced before success is reported.
                    CommonUtils.setEcoDeviceMap(deviceId, getEcoDeviceMapsResponse);

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse();
                        }
                    };
                    CommonUtils.runOnMainThread(runnable);
                }
            };
            HashMap<String, String> requestBodyParams = new HashMap<>();
            requestBodyParams.put("secToken", cusSecToken);
            requestBodyParams.put("id", "" + deviceId);

            HttpRequestManagerFactory.getHttpRequestManager(null)
                    .performRequest(new HttpRequest(HttpRequest.GET,
                                                    Wellevel.getInstance().getEcoCloudUrl(),
                                                    "largestrings",
                                                    requestBodyParams,
                                                    null, null),
                            new HttpResponseHandler("largestrings", callback));
        }
    }

    /**
     *
     * @param deviceType Type of the device to check if it's Nest device or not
     *
     * @return true if deviceType is Nest device else false
     */
    private boolean isDeviceTypeNest(String deviceType) {
        boolean isNest = false;
        // The match ignores case, so "nest" and "NEST" both count. deviceType must not be null, or
        // this line throws NullPointerException.
        isNest = deviceType.equalsIgnoreCase("Nest");
        return isNest;
    }
}
