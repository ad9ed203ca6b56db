/*
 * Adds one action to the structure-list presenter: assigning every Febreze device to a chosen Nest
 * structure and then connecting each device that comes back to that structure. The datastore call
 * emits a list, which is flattened into single devices. Each device is connected as it passes, and
 * the stream is composed with CrashlyticsLogTransformer, using this class's tag string, and with
 * MainThreadTransformer. The subscriber ignores the individual devices and reports only completion
 * or failure to the callbacks.
 */
package io.intrepid.febrezehome.presenters;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.AlertDatastore;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.MainThreadTransformer;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class NestSelectDefaultStructurePresenter extends NestStructuresPresenter {
    public static final String CRASHLYTICS_ASSIGN_ALL_DEVICES_ERROR = "" +
            "NestSelectDefaultStructurePresenter, assignAllFebrezeDevicesToNestStructure()";

    /**
     * Same object as the base class's callbacks, kept with the narrower type so onNestDevicesSet
     * can be reached without a cast.
     */
    private final SelectDefaultCallbacks selectDefaultCallbacks;
    private final DeviceDatastore deviceDatastore;
    private final AlertDatastore alertDatastore;

    public NestSelectDefaultStructurePresenter(
            SelectDefaultCallbacks callbacks,
            NestDatastore nestDatastore,
            DeviceDatastore deviceDatastore,
            AlertDatastore alertDatastore) {
        super(callbacks, nestDatastore);
        this.selectDefaultCallbacks = callbacks;
        this.deviceDatastore = deviceDatastore;
        this.alertDatastore = alertDatastore;
    }

    public void assignAllFebrezeDevicesToNestStructure(final NestStructure nestStructure) {
        deviceDatastore
                .assignAllFebrezeDevicesToNestStructure(nestStructure)
                .flatMap(new Func1<List<FebrezeDevice>, Observable<FebrezeDevice>>() {
                    @Override
                    public Observable<FebrezeDevice> call(List<FebrezeDevice> febrezeDevices) {
                        // Turns each emitted list into one emission per device, so the connect
                        // step below runs once per device; an empty list emits nothing and the
                        // stream goes straight to completion.
                        return Observable.from(febrezeDevices);
                    }
                })
                .doOnNext(new Action1<FebrezeDevice>() {
                    @Override
                    public void call(FebrezeDevice febrezeDevice) {
                        // A side effect run before any downstream step; if it throws, RxJava
                        // routes the exception to onError, so one failing device ends the whole
                        // assignment with an error.
                        DeviceUtils.connectFebrezeDeviceToStructure(febrezeDevice.getId(),
                                nestStructure, alertDatastore);
                    }
                })
                .compose(new CrashlyticsLogTransformer<FebrezeDevice>(CRASHLYTICS_ASSIGN_ALL_DEVICES_ERROR))
                .compose(new MainThreadTransformer<FebrezeDevice>())
                .subscribe(new Subscriber<FebrezeDevice>() {
                    @Override
                    public void onCompleted() {
                        // Fires only after every device has passed the connect step, and also when
                        // the list was empty.
                        selectDefaultCallbacks.onNestDevicesSet();
                    }

                    @Override
                    public void onError(Throwable e) {
                        selectDefaultCallbacks.onErrorMessage(
                                R.string.error_connecting_device_nest,
                                getMoreInfoFromThrowable(e));
                    }

                    @Override
                    public void onNext(FebrezeDevice febrezeDevice) {
                        //intentionally left blank
                    }
                });
    }

    /**
     * Extends the base callbacks so a single view can serve both the structure list and the
     * assignment result.
     */
    public interface SelectDefaultCallbacks extends NestStructuresPresenter.Callbacks {
        public void onNestDevicesSet();
    }
}
