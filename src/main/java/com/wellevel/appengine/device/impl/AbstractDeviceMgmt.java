package com.wellevel.appengine.device.impl;

import android.util.SparseArray;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.constants.APIDataSource;
import com.wellevel.appengine.database.DeviceDataInfo;
import com.wellevel.appengine.database.DevicesDetailInfo;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.database.queue.DatabaseProcessingQueue;
import com.wellevel.appengine.database.queue.DatabaseProcessingQueueRunnable;
import com.wellevel.appengine.database.utils.DeviceDataDBUtils;
import com.wellevel.appengine.database.utils.DevicesDBUtils;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesDetailSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.internal.DeviceTimeSeriesConfig;
import com.wellevel.appengine.device.response.GetDeviceDecimatedTS2Response;
import com.wellevel.appengine.device.response.GetDevicesDetailResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class contains all the functions that are common to multiple generations of the Device Management APIs.
 */

public abstract class AbstractDeviceMgmt {

    /**
     * Syncs the database and sends the success callback on the thread matching the caller origin.
     * @param devicesInfoMap this map contains the list of devices as received from either cloud or cache
     * @param apiDataSource specifies whether the data was received from cloud, cache or online cache
     * @param successCallback the success callback to be called
     * @param errorCallback the error callback to be called
     * @param origin origin of where the API was called from
     */
    protected void sendResponseAndSyncDBForGetDevices(final ConcurrentHashMap<Integer, DevicesInfo> devicesInfoMap, final APIDataSource apiDataSource, final GetDevicesSuccessCallback successCallback, final WellevelErrorCallback errorCallback, APICallerOrigin origin) {
        // Compare the devices information first with the content of the db. If there is any difference and
        // the network call was successful, update the db accordingly in background.

            // Get the device info from the db
            Runnable runnableDB = new Runnable() {
                // Nothing in the response below depends on this runnable. It only reconciles the
                // stored devices of the current user with devicesInfoMap, through the database
                // queue.
                @Override
                public void run() {
                    // Get all the devices for the given user from the db
                    ArrayList<DevicesInfo> deviceInfoDBList = DevicesDBUtils.getDevicesByUserId(SessionUtils.getInstance().getInt("user_id", -1));

                    // Convert the list obtained above into a sparse array for performance reasons later on
                    SparseArray<DevicesInfo> devicesInfoDBSparseArray = new SparseArray<>();
                    // Indexing by device id gives int-keyed lookups without boxing. If the db list
                    // repeats an id, the last row read wins.
                    for(DevicesInfo devicesInfo : deviceInfoDBList) {
                        devicesInfoDBSparseArray.put(devicesInfo.getId(), devicesInfo);
                    }

                    // Now look at each element in the devicesInfoMap (which is coming from the network) and
                    // compare it with the corresponding entry in the local db. Once compared, remove that entry
                    // from the db sparse array and if no difference was found, don't do anything but if there was
                    // indeed a difference, update the db.
                    for(Map.Entry<Integer, DevicesInfo> entry : devicesInfoMap.entrySet()) {
                        // This relies on every key of devicesInfoMap being the id of its
                        // DevicesInfo value, since the sparse array is keyed by getId().
                        DevicesInfo devicesInfo = devicesInfoDBSparseArray.get(entry.getKey());

                        // This means that there is no record for that device id
                        if(devicesInfo == null) {
                            // Add this device to the db
                            DevicesDBUtils.addDevice(entry.getValue());
                        } else {
                            // If both values are equal, there is no need to touch the db
                            if(entry.getValue().equals(devicesInfo)) {
                                // Actually remove the entry from the db sparse array
                                devicesInfoDBSparseArray.remove(entry.getKey());
                            } else {
                                // Remove the entry from the db sparse map and update the database
                                devicesInfoDBSparseArray.remove(entry.getKey());
                                // Both branches remove the matched id, so after this loop the
                                // sparse array holds only devices that are stored but absent from
                                // the network map.
                                DevicesDBUtils.updateDevice(entry.getValue());
                            }
                        }
                    }

                    // If anything still exists in the db sparse map, that means that we hold the devices in the db
                    // which have since been deleted by the user. Remove those from the db
                    for(int i = 0; i < devicesInfoDBSparseArray.size(); i++) {
                        // Whatever is left gets deleted. An empty devicesInfoMap therefore removes
                        // every stored device of this user. Deleting rows does not change the
                        // sparse array, so index-based iteration stays valid.
                        DevicesDBUtils.deleteDeviceById(devicesInfoDBSparseArray.get(devicesInfoDBSparseArray.keyAt(i)).getId());
                    }
                }
            };

        // Add the runnable to the processing queue
        DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

        // The values are copied once, at this point. Their order follows the ConcurrentHashMap's
        // iteration order, not device id or db order.
        final ArrayList<DevicesInfo> devicesInfoListResponse = new ArrayList<DevicesInfo>(devicesInfoMap.values());

        // The response is built from the map, independently of the db sync queued above.
        final GetDevicesResponse getDevicesResponse = new GetDevicesResponse(devicesInfoListResponse, apiDataSource);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                successCallback.onResponse(getDevicesResponse);
            }
        };

        // The callback runs on the thread chosen from origin, unlike the other two senders, which
        // always use the main thread.
        CommonUtils.runOnCorrectThread(runnable, origin);
    }

    /**
     * Sends the success callback for getDevicesDetail in the main thread.
     * @param devicesDetailInfoMap this map contains the list of devices details as received from either cloud or cache
     * @param apiDataSource specifies whether the data was received from cloud, cache or online cache
     * @param successCallback the success callback to be called
     * @param errorCallback the error callback to be called
     */
    protected void sendResponseForGetDevicesDetails(ConcurrentHashMap<Integer, DevicesDetailInfo> devicesDetailInfoMap, final APIDataSource apiDataSource, final GetDevicesDetailSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // Construct the response
        final ArrayList<DevicesDetailInfo> devicesDetailInfoListResponse = new ArrayList<DevicesDetailInfo>(devicesDetailInfoMap.values());

        // As with the device list, this list's order is the map's iteration order. This method
        // never touches the db.
        final GetDevicesDetailResponse getDevicesDetailResponse = new GetDevicesDetailResponse(devicesDetailInfoListResponse, apiDataSource);

        // Send back the response (in the main thread)
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                successCallback.onResponse(getDevicesDetailResponse);
            }
        };
        // The callback always goes to the main thread, whatever thread called this.
        CommonUtils.runOnMainThread(runnable);
    }

    /**
     * Sends the success callback for getDeviceTimeSeriesData in the main thread and syncs the db
     * @param deviceTimeSeriesConfig the configuration file specifying what data is being requested
     * @param devicesInfo the device for which the time series data was requested
     * @param deviceDataInfoMap contains the list of device data information mapped as entry_time;attribute_name (which is the unique way to identify that info)
     * @param deviceDataInfoList the list of device data information from which the response will be constructed
     * @param apiDataSource specifies whether the data was received from cloud, cache or online cache
     * @param successCallback the success callback to be called
     * @param errorCallback the error callback to be called
     */
    protected void sendResponseAndSyncDBForGetTimeSeriesData(final DeviceTimeSeriesConfig deviceTimeSeriesConfig, final DevicesInfo devicesInfo, final HashMap<String, DeviceDataInfo> deviceDataInfoMap, final LinkedList<DeviceDataInfo> deviceDataInfoList, final APIDataSource apiDataSource, final GetDeviceTS2SuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        // Sync db in background
            Runnable runnableDB = new Runnable() {
                // This sync only adds and updates. Db rows in the range that the network did not
                // return are left in place, and removals from the map below only shrink this local
                // copy.
                @Override
                public void run() {
                    // Get all the device data info for the given device id and time range
                    ArrayList<DeviceDataInfo> deviceDataInfoDBList = new ArrayList<>();

                    // One db query runs per requested property name, each bounded by the config's
                    // start and end time. The results are concatenated.
                    for(String propName : deviceTimeSeriesConfig.getPropNameSet()) {
                        deviceDataInfoDBList.addAll(DeviceDataDBUtils.getDeviceDataByDeviceIdAndTimeRange(devicesInfo.getId(), devicesInfo.getTypeName(), propName, deviceTimeSeriesConfig.getStartTime(), deviceTimeSeriesConfig.getEndTime()));
                    }

                    // Construct a hashmap with key as time;attributeName for the device data info obtained from the db so that
                    // it can be compared with the entries received from the network.
                    HashMap<String, DeviceDataInfo> deviceDataInfoDBMap = new HashMap<String, DeviceDataInfo>();
                    for(DeviceDataInfo deviceDataInfo : deviceDataInfoDBList) {
                        // The key must use the same time;attrName format as the network map, or
                        // every entry looks new and is added again. For example, time 1500 and
                        // attribute "temp" give "1500;temp". On duplicate keys the last row wins.
                        deviceDataInfoDBMap.put(deviceDataInfo.getTime() + ";" + deviceDataInfo.getAttrName(), deviceDataInfo);
                    }

                    // Now look at each element in the deviceDataInfoMap (which is coming from the network) and
                    // compare it with the corresponding entry in the local db. Once compared, remove that entry
                    // from the db list and if no difference was found, don't do anything but if there was
                    // indeed a difference, update the db.
                    for(Map.Entry<String, DeviceDataInfo> entry : deviceDataInfoMap.entrySet()) {
                        DeviceDataInfo deviceDataInfo = deviceDataInfoDBMap.get(entry.getKey());

                        // This means that there is no record for that device data info
                        if(deviceDataInfo == null) {
                            // Add this device data info to the db
                            DeviceDataDBUtils.addDeviceData(entry.getValue());
                        } else {
                            // If both values are equal, there is no need to touch the db
                            if(entry.getValue().equals(deviceDataInfo)) {
                                // Actually remove the entry from the db map
                                deviceDataInfoDBMap.remove(entry.getKey());
                            } else {
                                // Remove the entry from the db map and update the database
                                deviceDataInfoDBMap.remove(entry.getKey());
                                // A differing record is overwritten with the network copy.
                                DeviceDataDBUtils.updateDeviceData(entry.getValue());
                            }
                        }
                    }

                }
            };

        // Add the runnable to the processing queue
        DatabaseProcessingQueue.getInstance().add(new DatabaseProcessingQueueRunnable(runnableDB));

        // Construct the response
        final GetDeviceDecimatedTS2Response getDeviceDecimatedTS2Response = new GetDeviceDecimatedTS2Response(deviceDataInfoList, apiDataSource, deviceTimeSeriesConfig.getDeviceId());

        // Get out of this thread to be able to send back the response now
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The response carries deviceDataInfoList in the order it was built, not
                // deviceDataInfoMap.
                successCallback.onResponse(getDeviceDecimatedTS2Response);
            }
        };
        CommonUtils.runOnMainThread(runnable);
    }
}
