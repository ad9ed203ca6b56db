/*
 * Keeps the local Realm copy of the user's devices in step with the Wellevel server. A started
 * intent makes the worker thread fetch the device list and store or update each "pg_fnw_client"
 * entry, deleting stored devices the server no longer returns. It then requests details for each
 * client device and for the Nest entry, and merges the results into Realm. The thread waits on an
 * outer latch, which opens when the list call fails or has nothing to fetch, or when every detail
 * call has reported back. The static activeIntents counter rises when a request is started and
 * falls once its handling has finished waiting.
 */
package io.intrepid.febrezehome.service;

import android.content.Context;
import android.content.Intent;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.exception.WellevelError;

import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.DeviceDatastoreImpl;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.intrepid.febrezehome.nest.NestDeserializer;
import io.intrepid.febrezehome.nest.NestDevice;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Service that extracts device info from the server and stores it in the table
 */

public class DeviceDataService extends RealmIntentService {

    /**
     * Shared between the callers of updateMyDevices and the worker thread, so it is atomic; it
     * counts requests started but not yet finished.
     */
    public static AtomicInteger activeIntents = new AtomicInteger(0);

    public DeviceDataService() {
        super(DeviceDataService.class.getSimpleName());
    }

    public static void updateMyDevices(Context context) {
        Intent intent = new Intent(context, DeviceDataService.class);
        // Incremented before the service is started, so the count also covers the time the intent
        // waits in the queue.
        activeIntents.incrementAndGet();
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The API calls finish through callbacks, so without this latch onHandleIntent would
            // return before any result was written.
            final CountDownLatch outerLatch = new CountDownLatch(1);

            getDevices(outerLatch);

            try {
                // If interrupted, the error is logged and the counter is still decremented, even
                // though callbacks may still be running.
                outerLatch.await();
            }catch(InterruptedException e){
                Timber.e(e, "Interrupted while waiting for outer latch");
            }
            activeIntents.decrementAndGet();
        }
    }

    /**
     * Each path counts down the outer latch once: the error callback, a null response, a list with
     * nothing to fetch, or the last detail callback through onDeviceFetchComplete.
     */
    public void getDevices(final CountDownLatch outerLatch) {
        WellevelApi.getMyDevices(new GetDevicesSuccessCallback() {
            @Override
            public void onResponse(GetDevicesResponse getDevicesResponse) {
                if (getDevicesResponse != null) {
                    ArrayList<DevicesInfo> devicesInfos = getDevicesResponse.getDevicesInfoList();
                    ArrayList<FebrezeDevice> deviceList = new ArrayList<>();
                    // If the list holds several "Nest" entries, only the id of the last one is
                    // kept.
                    Integer nestDeviceId = null;

                    if (devicesInfos == null) {

                        Timber.e("Null devices list!");

                        //prevent NPE
                        devicesInfos = new ArrayList<>();
                    }

                    for (DevicesInfo devicesInfo : devicesInfos) {
                        String deviceTypeName = devicesInfo.getTypeName();
                        // Only client devices are stored as FebrezeDevice rows; other type names
                        // are skipped.
                        if ("pg_fnw_client".equals(deviceTypeName)) {
                            deviceList.add(deviceFromWellevelModel(devicesInfo));
                        } else if ("Nest".equals(deviceTypeName)) {
                            nestDeviceId = devicesInfo.getId();
                        }
                    }
                    // The list is written before the detail requests because
                    // writeToDb(GetDeviceResponse) looks up the row already stored under each id.
                    writeToDb(deviceList);

                    // nothing to fetch, so no inner callback would release the outer latch
                    if (deviceList.isEmpty() && nestDeviceId == null) {
                        outerLatch.countDown();
                    } else {
                        // One count per detail request, for example three client devices plus a
                        // Nest entry gives 4, so the outer latch opens only after the fourth
                        // callback, whether it succeeds or fails.
                        int latchSize = deviceList.size();
                        if (nestDeviceId != null) {
                            latchSize++;
                        }
                        CountDownLatch innerLatch = new CountDownLatch(latchSize);
                        for (FebrezeDevice febrezeDevice : deviceList) {
                            fetchDeviceDetails(febrezeDevice.getId(), febrezeDevice.getTypeName(), innerLatch, outerLatch);
                        }
                        if (nestDeviceId != null) {
                            fetchNestDeviceDetails(nestDeviceId, innerLatch, outerLatch);
                        }
                    }
                } else {
                    outerLatch.countDown();
                }
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError wellevelError) {
                outerLatch.countDown();
            }
        });
    }

    /**
     * On success the response's attributes are merged into the stored row. On failure
     * DeviceUtils.writeFailure records the id. Both paths count down the inner latch.
     */
    private void fetchDeviceDetails(final int id, String typeName, final CountDownLatch innerLatch, final CountDownLatch outerLatch) {
        WellevelApi.getDevice(id, typeName,
                new GetDeviceSuccessCallback() {
                    @Override
                    public void onResponse(GetDeviceResponse getDeviceResponse) {
                        writeToDb(getDeviceResponse);
                        onDeviceFetchComplete(innerLatch, outerLatch);
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError wellevelError) {
                        DeviceUtils.writeFailure(id);
                        onDeviceFetchComplete(innerLatch, outerLatch);
                    }
                });
    }

    /**
     * A failed Nest request only counts down the latch and records nothing.
     */
    private void fetchNestDeviceDetails(final int id, final CountDownLatch innerLatch, final CountDownLatch outerLatch) {
        WellevelApi.getDevice(id, "Nest",
                new GetDeviceSuccessCallback() {
                    @Override
                    public void onResponse(GetDeviceResponse getDeviceResponse) {
                        writeNestToDb(getDeviceResponse);
                        onDeviceFetchComplete(innerLatch, outerLatch);
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError wellevelError) {
                        onDeviceFetchComplete(innerLatch, outerLatch);
                    }
                });
    }

    /**
     * The outer latch is released once the inner count reaches zero; counting down an already open
     * latch has no further effect.
     */
    public void onDeviceFetchComplete(CountDownLatch innerLatch, CountDownLatch outerLatch) {
        innerLatch.countDown();
        if (innerLatch.getCount() == 0) {
            outerLatch.countDown();
        }
    }


    /**
     * Copies only identity, name, type and state; attributes and the last-updated time are left
     * for the detail fetch to fill in.
     */
    private static FebrezeDevice deviceFromWellevelModel(DevicesInfo devicesInfo) {
        FebrezeDevice newDevice = new FebrezeDevice();
        newDevice.setId(devicesInfo.getId());
        newDevice.setUserId(devicesInfo.getUserId());
        newDevice.setName(devicesInfo.getName());
        newDevice.setTypeName(devicesInfo.getTypeName());
        newDevice.setState(devicesInfo.getState());
        return newDevice;
    }

    /**
     * Starts with every stored id and removes each id the server returned; whatever is left is
     * deleted. Example: stored {1,2,3}, server {2,4}: 4 is inserted, 2 updated, 1 and 3 deleted.
     * An empty list deletes every stored device.
     */
    private static void writeToDb(ArrayList<FebrezeDevice> deviceList) {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<FebrezeDevice> febrezeDevices = realm.where(FebrezeDevice.class).findAll();
        Set<Integer> idsToRemove = new HashSet<>(febrezeDevices.size());
        for (FebrezeDevice device : febrezeDevices) {
            idsToRemove.add(device.getId());
        }

        // Wrap write into a transaction
        realm.beginTransaction();
        for (FebrezeDevice newDevice : deviceList) {
            // An existing row is updated field by field rather than replaced, because
            // copyToRealmOrUpdate would also overwrite its stored attributes with the new object's
            // attributes, which this class never sets.
            FebrezeDevice existingDevice = realm.where(FebrezeDevice.class).equalTo
                    ("id", newDevice.getId()).findFirst();
            if (existingDevice == null) {
                realm.copyToRealmOrUpdate(newDevice);
            } else {
                existingDevice.setFoundOnLastSync(newDevice.isFoundOnLastSync());
                existingDevice.setState(newDevice.getState());
                existingDevice.setTimeLastUpdated(newDevice.getTimeLastUpdated());
                existingDevice.setTypeName(newDevice.getTypeName());
                existingDevice.setName(newDevice.getName());
                existingDevice.setUserId(newDevice.getUserId());
            }
            idsToRemove.remove(newDevice.getId());
        }
        // The deletions run in the same transaction, so the inserts, updates and removals are
        // committed together.
        for (Integer deviceToRemove : idsToRemove) {
            realm.where(FebrezeDevice.class).equalTo("id", deviceToRemove)
                    .findFirst().deleteFromRealm();
        }

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Deserializes and cleanses the Nest payload, stores its structures through the datastore with
     * errors logged by the transformer, then runs the thermostat cleanup on the same Realm.
     */
    private static void writeNestToDb(GetDeviceResponse getDeviceResponse) {
        NestDevice nestDevice = new NestDeserializer(getDeviceResponse).deserialize();
        nestDevice.cleanse();

        Realm realm = Realm.getDefaultInstance();

        DeviceDatastore deviceDatastore = new DeviceDatastoreImpl(realm);
        deviceDatastore.commitNestStructures(nestDevice.getStructures())
                .compose(new CrashlyticsLogTransformer<>("DeviceDataService, " +
                        "writeNestToDb()"))
                .subscribe();

        DeviceUtils.cleanupAfterThermostatDeletion(deviceDatastore);

        realm.close();
    }

    /**
     * Expects the row for this device id to exist already, as written by the list sync. New
     * attributes are appended and the timestamp is set inside one transaction. After the commit,
     * remaining scent is recalculated from the time of the reset event and the last refill time.
     */
    private void writeToDb(GetDeviceResponse getDeviceResponse) {
        Realm realm = Realm.getDefaultInstance();
        FebrezeDevice existingDevice = realm.where(FebrezeDevice.class).equalTo
                ("id", getDeviceResponse.getDeviceId()).findFirst();

        realm.beginTransaction();

        RealmList<FebrezeDeviceAttribute> newAttrList = DeviceUtils
                .getAttributesFromResponse(existingDevice, getDeviceResponse);
        existingDevice.getAttributes().addAll(newAttrList);
        existingDevice.setTimeLastUpdated(System.currentTimeMillis());
        FebrezeDevice updatedDevice = realm.copyToRealmOrUpdate(existingDevice);

        realm.commitTransaction();

        // Update scent intensity
        DeviceUtils.cleanupExpiredIntensityAttributes(updatedDevice);
        FebrezeDeviceAttribute resetEventAttribute = DeviceUtils
                .getAttribute(updatedDevice, "reset_event");
        // The reset event time is used only if the attribute exists and its Realm object is still
        // valid; otherwise it is 0, and a missing last refill time also becomes 0.
        long resetEvent = (resetEventAttribute != null && resetEventAttribute.isValid()) ?
                resetEventAttribute.getUpdateTime() : 0;
        Long lastRefillTime = DeviceUtils.getLongAttrFromDevice(updatedDevice,
                "last_refill_time");
        if (lastRefillTime == null) {
            lastRefillTime = 0L;
        }
        DeviceUtils.updateRemainingScent(this, updatedDevice.getId(), resetEvent,
                lastRefillTime, System.currentTimeMillis());
        realm.close();
    }

    /**
     * Builds a client device with state 1 from a single device response, attaches the response's
     * attributes, and inserts it, or replaces any row with the same id.
     */
    public static void writeNewDeviceToDb(GetDeviceResponse getDeviceResponse) {
        FebrezeDevice newDevice = new FebrezeDevice();
        newDevice.setId(getDeviceResponse.getDeviceId());
        newDevice.setTypeName("pg_fnw_client");
        newDevice.setTimeLastUpdated(System.currentTimeMillis());
        newDevice.setState(1);

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmList<FebrezeDeviceAttribute> newAttrList = DeviceUtils
                .getAttributesFromResponse(newDevice, getDeviceResponse);
        newDevice.setAttributes(newAttrList);

        realm.copyToRealmOrUpdate(newDevice);

        realm.commitTransaction();
        realm.close();
    }

}
