/*
 * Sends two kinds of authenticated device requests and hands their results back through
 * caller-supplied callbacks. The first is a POST that applies a named operation to one device,
 * with attribute values as a JSON body. The second is a GET of device events that turns matching
 * payload properties into DeviceDataInfo records. Both methods read the security token from the
 * session and the application name from configuration, then validate their inputs, and each failed
 * check reports one error and returns before any request is made. For devices whose type name is
 * Nest, attribute paths and device names are rewritten through NestPathTransformer, and results
 * arrive later through inner WellevelResponseCallback objects.
 */
package com.wellevel.appengine.device.impl;

import android.text.TextUtils;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.device.impl.transformer.NestPathTransformer;
import com.wellevel.appengine.device.internal.AttributePathTransformerFactory;
import com.wellevel.appengine.device.internal.DeviceTimeSeriesConfig;
import com.wellevel.appengine.device.internal.IDeviceMgmtV2;
import com.wellevel.appengine.device.response.json.DeviceEvent;
import com.wellevel.appengine.device.response.json.DeviceEventsResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.ConfigurationUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DeviceMgmtV2 extends AbstractDeviceMgmt implements IDeviceMgmtV2 {

    @Override
    public void performOperation(int deviceId, String operation, HashMap<String, String> attributeValueMap, final UpdateDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // A missing key yields null, which TextUtils.isEmpty treats like an empty token, so both
        // cases take the error branch below.
        String userSecToken = SessionUtils.getInstance().getString("customer_security_token", null);

        // Check the user's security token
        if (TextUtils.isEmpty(userSecToken)) {
            // The error callback runs synchronously on the calling thread, and the return keeps
            // any request from being built.
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        String applicationName = ConfigurationUtils.getInstance().getString("application_name", null);

        // Check the application name
        if (TextUtils.isEmpty(applicationName)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_APPLICATION_NAME, CommonUtils.getString(R.string.invalid_application_name)));
            return;
        }

        // Check the operation
        if (operation == null || operation.equals("")) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        // Inner callback for WellevelResponseCallback
        WellevelResponseCallback callback = new WellevelResponseCallback() {

            @Override
            public void onError(WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // The response payload is ignored, and success is always reported as return code 0
                // with the operation_success message.
                successCallback.onResponse(new ReturnCodeResponse(0, CommonUtils.getString(R.string.operation_success)));
            }
        };

        // Segments are added in a fixed order: application name, users, me, devices, the device
        // id, dom. For device 7 the fifth segment is "7".
        ArrayList<String> customURLParams = new ArrayList<String>();

        customURLParams.add(applicationName);
        customURLParams.add("users");
        customURLParams.add("me");
        customURLParams.add("devices");
        customURLParams.add(String.valueOf(deviceId));
        customURLParams.add("dom");

        // Header parameters to be sent with the HTTP request.
        HashMap<String, String> headerParams = new HashMap<String, String>();
        // The raw token is sent as the Authorization header value with no prefix added.
        headerParams.put("Authorization", userSecToken);

        Set<Map.Entry<String, String>> entrySet = attributeValueMap.entrySet();
        HashMap<String, String> map = new HashMap<>();

        for (Map.Entry<String, String> entry : entrySet) {
            String attrPath = entry.getKey();
            // Only keys that start with "d.structure" can be rewritten. The device is looked up
            // once per such entry, and when it is not in the database or its type is not Nest, the
            // key is kept unchanged.
            if (attrPath.startsWith("d.structure")) {
                DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceId);
                if (devicesInfo != null) {
                    if (devicesInfo.getTypeName().equalsIgnoreCase("Nest")) {
                        // The cast relies on the factory returning a NestPathTransformer for the
                        // Nest type. A null transformer leaves the path unchanged.
                        NestPathTransformer pathTransformer = (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
                        if (pathTransformer != null) {
                            attrPath = pathTransformer.transformOutput(deviceId, attrPath);
                        }
                    }
                }
            }
            // When two input keys rewrite to the same path, the later put replaces the earlier
            // value. HashMap iteration order is unspecified, so which value survives is not fixed.
            map.put(attrPath, entry.getValue());
        }

        // The body is a flat JSON object of path to string value, for example {"d.mode":"heat"}.
        JSONObject jsonObject = new JSONObject(map == null ? new HashMap<String, String>() : map);

        // Create the HTTP request object
        HttpRequest request = new HttpRequest(HttpRequest.POST, customURLParams, operation, null, headerParams, jsonObject.toString(), "application/json");

        // The "nullResponse" handler feeds the inner callback, so success or error reaches the
        // caller only after the request completes.
        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(request, new HttpResponseHandler("nullResponse", callback));
    }

    @Override
    public void getDeviceTimeSeriesData(final DeviceTimeSeriesConfig deviceTimeSeriesConfig, final GetDeviceTS2SuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        String cusSecToken = SessionUtils.getInstance().getString("customer_security_token", null);
        String applicationName = ConfigurationUtils.getInstance().getString("application_name", null);

        // Check the user's security token
        if(TextUtils.isEmpty(cusSecToken)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
            return;
        }

        // Check the application name
        if (TextUtils.isEmpty(applicationName)) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_APPLICATION_NAME, CommonUtils.getString(R.string.invalid_application_name)));
            return;
        }

        // Device ids below 1 are rejected before any database lookup.
        if(deviceTimeSeriesConfig.getDeviceId() < 1) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        // Check the inputs
        if(deviceTimeSeriesConfig.getStartTime() < 0 || deviceTimeSeriesConfig.getEndTime() < deviceTimeSeriesConfig.getStartTime() ||
                deviceTimeSeriesConfig.getPoints() < 0 || deviceTimeSeriesConfig.getPropNameSet() == null
                || deviceTimeSeriesConfig.getPropNameSet().size() == 0) {
            errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_INPUT, CommonUtils.getString(R.string.invalid_input)));
            return;
        }

        // Arraylist containing path segments
        ArrayList<String> customURLParams = new ArrayList<String>();

        customURLParams.add(applicationName);
        customURLParams.add("datamart");
        customURLParams.add("dimensions");

        // Header parameters to be sent with the HTTP request.
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Authorization", cusSecToken);

        // Get the device from the db first so that the query uses the correct device name.
        final DevicesInfo devicesInfo = DevicesDBUtils.getDeviceById(deviceTimeSeriesConfig.getDeviceId());

        // This means that we don't have the device id in the db
        if(devicesInfo == null) {
            // A null lookup means the local device list lacks this id, so the caller is told to
            // refresh the list rather than given an input error.
            errorCallback.onResponse(new WellevelError(ErrorCodes.NEED_DATA_REFRESH_DEVICE_LIST, CommonUtils.getString(R.string.need_data_refresh_device_list)));
            return;
        }

        // Get the path name for the device in case it's a nest
        String deviceName = devicesInfo.getName();
        // Non-Nest devices query by their stored name. Nest devices use the name returned by
        // transformInput when a transformer exists.
        if (devicesInfo.getTypeName().equalsIgnoreCase("Nest")) {
            NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
            if(nestPathTransformer != null)
                deviceName = nestPathTransformer.transformInput(deviceTimeSeriesConfig.getDeviceId(), deviceName);
        }

        // URL request parameters
        HashMap<String, String> requestParams = new HashMap<String, String>();

        // Construct the query string for the device events
        requestParams.put("q", "device_name:*" + deviceName + "* AND event_ts:[" + deviceTimeSeriesConfig.getStartTime() + " TO " + deviceTimeSeriesConfig.getEndTime() + "]");
        // Only page 0 is requested, and the points value is sent as rpp, so at most one page of
        // events is processed.
        requestParams.put("page", "0");
        requestParams.put("rpp", String.valueOf(deviceTimeSeriesConfig.getPoints()));

        // Inner callback for WellevelResponseCallback that will handle the device events response
        WellevelResponseCallback wellevelResponseCallback = new WellevelResponseCallback() {

            @Override
            public void onError(WellevelError error) {
                errorCallback.onResponse(error);
            }

            @Override
            public void onData(WellevelResponse data) {
                // The cast relies on the "device_events" handler producing a DeviceEventsResponse.
                DeviceEventsResponse deviceEventsResponse = (DeviceEventsResponse)data;

                // Grab the list of device events and start going through them
                List<DeviceEvent> deviceEvents = deviceEventsResponse.getDeviceEventList();
                LinkedList<DeviceDataInfo> deviceDataInfoList = new LinkedList<DeviceDataInfo>();
                HashMap<String, DeviceDataInfo> deviceDataInfoMap = new HashMap<String, DeviceDataInfo>();

                // For every device event, go through the properties that were set
                for(DeviceEvent deviceEvent : deviceEvents) {

                    // Iterate over the additional properties of the payload
                    for(Map.Entry<String, Object> addProp : deviceEvent.getPayload().getAdditionalProperties().entrySet()) {

                        // If we find that the property name included in the payload matches one of the propNames we
                        // are looking for, we must handle it
                        if(deviceTimeSeriesConfig.getPropNameSet().contains(addProp.getKey())) {

                            // Create a representation of DeviceDataInfo out of the current event and add that to our
                            // linked list and map. They'll both be used for further processing.
                            if (devicesInfo.getTypeName().equalsIgnoreCase("Nest")) {

                                // Transform the attribute path
                                NestPathTransformer nestPathTransformer = (NestPathTransformer) AttributePathTransformerFactory.getAttributePathTransformer(AttributePathTransformerFactory.EcoDeviceType.stringToEnum(devicesInfo.getTypeName()));
                                // For Nest devices, the stored attribute name is the transformed
                                // one, while the map key below keeps the original payload key. If
                                // the transformer is null, the property is dropped entirely.
                                String attrName = addProp.getKey();
                                if (nestPathTransformer != null) {
                                    attrName = nestPathTransformer.transformOutput(deviceTimeSeriesConfig.getDeviceId(), attrName);
                                    // The payload value is cast to String, so matched properties
                                    // are expected to carry string values.
                                    DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceTimeSeriesConfig.getDeviceId(), devicesInfo.getTypeName(), attrName, deviceEvent.getTimestamp(), (String) addProp.getValue());
                                    deviceDataInfoList.add(deviceDataInfo);
                                    // The map key is time, a semicolon, then the payload key, for
                                    // example "1500;temp". A second event with the same time and
                                    // key replaces the map entry, but both records stay in the
                                    // list.
                                    deviceDataInfoMap.put(deviceDataInfo.getTime() + ";" + addProp.getKey(), deviceDataInfo);
                                }
                            } else {
                                DeviceDataInfo deviceDataInfo = new DeviceDataInfo(deviceTimeSeriesConfig.getDeviceId(), devicesInfo.getTypeName(), addProp.getKey(), deviceEvent.getTimestamp(), (String) addProp.getValue());
                                deviceDataInfoList.add(deviceDataInfo);
                                // Non-Nest devices keep the payload key unchanged as the attribute
                                // name.
                                deviceDataInfoMap.put(deviceDataInfo.getTime() + ";" + addProp.getKey(), deviceDataInfo);
                            }
                        }
                    }
                }

                // Send the response and sync the db
                sendResponseAndSyncDBForGetTimeSeriesData(deviceTimeSeriesConfig, devicesInfo, deviceDataInfoMap, deviceDataInfoList, APIDataSource.WELLEVEL_CLOUD, successCallback, errorCallback);
            }
        };

        // Create the HTTP request object
        HttpRequest request = new HttpRequest(HttpRequest.GET, customURLParams, "device_events", requestParams, headerParams, (String) null, null);

        // The db sync and the success callback happen only inside wellevelResponseCallback, after
        // this request returns.
        HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(request, new HttpResponseHandler("device_events", wellevelResponseCallback));
    }
}
