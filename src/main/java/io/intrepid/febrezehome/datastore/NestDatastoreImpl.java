/*
 * Fetches the user's Nest data from the Wellevel service and saves the structures through the
 * DeviceDatastore it is given. A refresh runs in order: getMyDevices finds the first device entry
 * typed Nest, getDevice fetches that device, NestDeserializer turns the response into a
 * NestDevice, and its structures are committed, replacing stale ones. When no Nest entry exists,
 * each stage passes null along instead of failing, so a refresh can emit a null list. The
 * getDevice request observable and the id it was made for are kept in fields, so callers asking
 * for the same device share one request.
 */
package io.intrepid.febrezehome.datastore;

import android.support.annotation.NonNull;

import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.exception.WellevelError;

import io.intrepid.febrezehome.nest.NestDeserializer;
import io.intrepid.febrezehome.nest.NestDevice;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.network.WellevelApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Reads Nest data from the Wellevel service and stores it through DeviceDatastore.
 */
public class NestDatastoreImpl implements NestDatastore {
    /**
     * Source of the stored structures and target for the committed ones.
     */
    private final DeviceDatastore deviceDatastore;
    /**
     * Shared getDevice request for lastNestDevId, replaced when a different id is requested; it is
     * read and written only inside the synchronized getDeviceByID.
     */
    private Observable<GetDeviceResponse> getDeviceResponseObservable;
    /**
     * Holds -1 before any request; each requested id is compared against it, together with the
     * null check on the observable.
     */
    private int lastNestDevId = -1;

    public NestDatastoreImpl(@NonNull DeviceDatastore deviceDatastore) {
        this.deviceDatastore = deviceDatastore;
    }

    @Override
    public Observable<Boolean> hasNestAccount() {
        // Emits true when a Nest entry is listed and false when null comes through; service errors
        // reach the subscriber as onError rather than as false.
        return getNestDeviceInfo()
                .map(new Func1<DevicesInfo, Boolean>() {
                    @Override
                    public Boolean call(DevicesInfo devicesInfo) {
                        return devicesInfo != null;
                    }
                });
    }

    @Override
    public Observable<List<NestStructure>> getNestStructures() {
        return deviceDatastore.findAllNestStructuresObservable();
    }

    @Override
    public Observable<List<NestStructure>> getNestStructuresAndRefresh() {
        // Emits the stored structures first. concatWith subscribes to the refresh only after that
        // completes, which happens because the stored-structure observable emits once. The second
        // item is the committed list, or null when there is no Nest device.
        return getNestStructures().concatWith(getDeserializedNestDevice());
    }

    private Observable<DevicesInfo> getNestDeviceInfo() {
        return Observable.create(new Observable.OnSubscribe<DevicesInfo>() {
            @Override
            public void call(final Subscriber<? super DevicesInfo> subscriber) {
                // Each subscription makes a new service call, and the callbacks end the stream
                // either with one onNext and onCompleted or with onError.
                WellevelApi.getMyDevices(new GetDevicesSuccessCallback() {
                    @Override
                    public void onResponse(GetDevicesResponse response) {
                        List<DevicesInfo> devicesInfos = response.getDevicesInfoList();

                        if (devicesInfos != null) {
                            for (DevicesInfo info : devicesInfos) {
                                // The constant-first equals lets a null type name fail to match
                                // without an exception; the first Nest entry wins and later ones
                                // are ignored.
                                if ("Nest".equals(info.getTypeName())) {
                                    subscriber.onNext(info);
                                    subscriber.onCompleted();
                                    return;
                                }
                            }
                        }
                        // Reached when the list is null or holds no Nest entry; the null tells
                        // hasNestAccount and getDeviceByID that there is no account.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError error) {
                        subscriber.onError(error);
                    }
                });
            }
        });
    }

    private Observable<GetDeviceResponse> getNestDevice() {
        return getNestDeviceInfo().flatMap(new Func1<DevicesInfo, Observable<GetDeviceResponse>>() {
            @Override
            public Observable<GetDeviceResponse> call(DevicesInfo devicesInfo) {
                // Null info is passed through unchanged, and getDeviceByID answers it with a
                // single null.
                return getDeviceByID(devicesInfo);
            }
        });
    }

    private Observable<List<NestStructure>> getDeserializedNestDevice() {
        return getNestDevice()
                .flatMap(new Func1<GetDeviceResponse, Observable<List<NestStructure>>>() {
                    @Override
                    public Observable<List<NestStructure>> call(GetDeviceResponse getDeviceResponse) {
                        if (getDeviceResponse == null) {
                            // With no Nest device, a null list is emitted instead of
                            // deserializing.
                            return Observable.just(null);
                        } else {
                            NestDeserializer nestDeserializer = new NestDeserializer(getDeviceResponse);
                            NestDevice nestDevice = nestDeserializer.deserialize();

                            return commitNestDevice(nestDevice);
                        }
                    }
                });
    }

    private Observable<List<NestStructure>> commitNestDevice(NestDevice device) {
        if (device == null) {
            return Observable.just(null);
        } else {
            // Called on the deserialized device before its structures are committed.
            device.cleanse();
            // The returned observable performs the Realm merge when it is subscribed within this
            // flatMap chain.
            return deviceDatastore.commitNestStructures(device.getStructures());
        }
    }

    /**
     * Calls the getDevice endpoint to obtain information pertaining to the given device
     *
     * @param devicesInfo Metadata containing the device ID of the device to be fetched. Null acceptable.
     * @return GetDeviceResponse that originated from the server
     */
    private synchronized Observable<GetDeviceResponse> getDeviceByID(DevicesInfo devicesInfo) {
        if (devicesInfo == null) {
            return Observable.just(null);
        } else {
            // If the last device requested is the same device, reuse the shared request
            // observable instead of starting a new one. The requested devId is tracked
            // rather than the last response so that concurrent callers share one request.
            final int devId = devicesInfo.getId();
            // Example: two calls for id 5 return the same observable, while a call for id 7
            // replaces it and sets lastNestDevId to 7, so a later call for 5 starts a new request.
            if (getDeviceResponseObservable == null || lastNestDevId != devId) {
                lastNestDevId = devId;
                // share() lets concurrent subscribers use one getDevice call; after it completes
                // or all subscribers leave, the next subscription triggers a fresh request.
                getDeviceResponseObservable = Observable.create(new Observable.OnSubscribe<GetDeviceResponse>() {
                    @Override
                    public void call(final Subscriber<? super GetDeviceResponse> subscriber) {
                        WellevelApi.getDevice(devId,
                                "Nest",
                                new GetDeviceSuccessCallback() {
                                    @Override
                                    public void onResponse(GetDeviceResponse response) {
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                }, new WellevelErrorCallback() {
                                    @Override
                                    public void onResponse(WellevelError error) {
                                        subscriber.onError(error);
                                    }
                                });
                    }
                }).share();
            }

            return getDeviceResponseObservable;
        }
    }
}
