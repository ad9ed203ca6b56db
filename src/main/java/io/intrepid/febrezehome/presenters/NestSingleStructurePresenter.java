/*
 * Drives the screen for one Nest structure: loads the structure, its Febreze devices and its
 * filtered alert triggers together, then shows them and sets the home and alarm trigger switches.
 * loadNestStructure has to deliver before any toggle handler does work, because the handlers read
 * the structure it stores. Each toggle change calls an alert-datastore method to set or remove
 * triggers, while an AtomicBoolean per group makes new switches of that group be ignored until the
 * previous request terminates. A shared subscriber then sets the switch to the requested state on
 * success or back to the opposite state on error. Device toggles and thermostat links go straight
 * to DeviceUtils.
 */
package io.intrepid.febrezehome.presenters;

import android.support.annotation.StringRes;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.AlertDatastore;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestAlert;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestSmokeAlarm;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.RxUtils;

import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func3;

public class NestSingleStructurePresenter extends SubscriptionPresenter {
    public static final String CRASHLYTICS_PROTECT_OFF_MSG =
            "NestSingleStructurePresenter, onProtectToggleOff()";
    public static final String CRASHLYTICS_PROTECT_ON_MSG =
            "NestSingleStructurePresenter, onProtectToggleOn()";
    public static final String CRASHLYTICS_HOME_OFF_MSG =
            "NestSingleStructurePresenter, onHomeToggleOff()";
    public static final String CRASHLYTICS_LOAD_NEST_STRUCTURE_MSG =
            "NestSingleStructurePresenter, loadNestStructure()";
    public static final String CRASHLYTICS_HOME_ON_MSG =
            "NestSingleStructurePresenter, onHomeToggleOn()";

    private final DeviceDatastore deviceDatastore;
    private final AlertDatastore alertDatastore;
    private final Callbacks callbacks;
    /**
     * The id selects the structure and its devices in DeviceDatastore; the index is what
     * AlertDatastore filters triggers by.
     */
    private final String nestStructureId;
    private final int nestStructureIndex;

    /**
     * Null until loadNestStructure receives all three results non-null; the toggle handlers check
     * it before doing anything.
     */
    private NestStructure nestStructure;

    /**
     * True while a set or remove request for that group is running; set when the request is
     * subscribed and cleared when it completes or errors.
     */
    private AtomicBoolean homeToggleLock;
    private AtomicBoolean protectToggleLock;

    public NestSingleStructurePresenter(
            String nestStructureId,
            int nestStructureIndex,
            DeviceDatastore deviceDatastore,
            AlertDatastore alertDatastore,
            Callbacks callbacks) {
        this.deviceDatastore = deviceDatastore;
        this.alertDatastore = alertDatastore;
        this.callbacks = callbacks;
        this.nestStructureId = nestStructureId;
        this.nestStructureIndex = nestStructureIndex;
        this.homeToggleLock = new AtomicBoolean(false);
        this.protectToggleLock = new AtomicBoolean(false);
    }

    public void loadNestStructure() {
        // zip waits until each of the three sources has emitted, then combines their n-th
        // emissions into one Boolean that says whether all the data was present.
        Observable<Boolean> zipped = Observable.zip(
                deviceDatastore.getNestStructureById(nestStructureId),
                deviceDatastore.getAllDevicesForNestStructure(nestStructureId),
                alertDatastore.getFilteredNestTriggersForStructure(nestStructureIndex),
                new Func3<NestStructure, List<FebrezeDevice>, EnumMap<NestAlertType.Group, List<NestAlert>>, Boolean>() {
                    @Override
                    public Boolean call(NestStructure nestStructure,
                                        List<FebrezeDevice> febrezeDevices,
                                        EnumMap<NestAlertType.Group, List<NestAlert>> nestAlerts) {
                        boolean loaded = false;
                        // Any null result skips display entirely and yields false, so the screen
                        // never shows a partial structure.
                        if (nestStructure != null && febrezeDevices != null && nestAlerts != null) {
                            // Must come first: it stores nestStructure, which
                            // onDevicesAndAlertsLoaded reads for thermostats and smoke alarms.
                            onStructureLoaded(nestStructure);
                            onDevicesAndAlertsLoaded(febrezeDevices, nestAlerts);
                            loaded = true;
                        }
                        return loaded;
                    }
                });

        Subscription subscription = zipped
                .compose(new CrashlyticsLogTransformer<Boolean>(CRASHLYTICS_LOAD_NEST_STRUCTURE_MSG))
                .compose(new MainThreadTransformer<Boolean>())
                .subscribe(new RxUtils.SpinnerSubscriber<Boolean>(callbacks) {
                    @Override
                    public void onNext(Boolean loaded) {
                        // False means one of the zipped results was null; that case arrives as
                        // data, not as an error.
                        if (!loaded) {
                            callbacks.onErrorMessage(R.string.error_loading_nest_structure);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs SpinnerSubscriber's own error handling before showing the message.
                        super.onError(e);
                        callbacks.onErrorMessage(R.string.error_loading_nest_structure,
                                getMoreInfoFromThrowable(e));
                    }
                });

        registerSubscription(subscription);
    }

    private void onStructureLoaded(NestStructure structure) {
        this.nestStructure = structure;
        callbacks.onNestStructureLoaded(structure);
    }

    private void onDevicesAndAlertsLoaded(List<FebrezeDevice> devices,
                                          EnumMap<NestAlertType.Group, List<NestAlert>> alerts) {
        // Both the HOME and ALARM entries must be present in the map, since size() is called on
        // each result without a null check.
        int homeTriggersCount = alerts.get(NestAlertType.Group.HOME).size();
        int alarmTriggersCount = alerts.get(NestAlertType.Group.ALARM).size();

        callbacks.displayDevicesAndThermostats(devices, nestStructure.getThermostats());

        // A switch starts on only if the structure has at least one device and at least one
        // trigger of that group; for example, 0 devices and 3 alarm triggers shows the alarm
        // switch off.
        callbacks.setToggleState(NestAlertType.Group.ALARM,
                !devices.isEmpty() && alarmTriggersCount > 0);
        callbacks.setToggleState(NestAlertType.Group.HOME,
                !devices.isEmpty() && homeTriggersCount > 0);

        callbacks.setToggleVisibility(NestAlertType.Group.HOME, true);//always show home toggle

        // The alarm switch is shown only when the structure reports at least one smoke alarm; a
        // null list counts as none.
        List<NestSmokeAlarm> smokeAlarms = nestStructure.getSmokeAlarms();
        boolean hasSmokeAlarms = smokeAlarms != null && !smokeAlarms.isEmpty();
        callbacks.setToggleVisibility(NestAlertType.Group.ALARM, hasSmokeAlarms);
    }

    public void onHomeToggleSwitched(boolean on) {
        // When the lock is held, the switch event is dropped rather than queued, and the request
        // already running decides the final switch state.
        if (nestStructure == null) {
            callbacks.onErrorMessage(R.string.error_nest_not_yet_loaded);
        } else if (!homeToggleLock.get()) {
            if (on) {
                onHomeToggleOn();
            } else {
                onHomeToggleOff();
            }
        }
    }

    public void onProtectToggleSwitched(boolean on) {
        if (nestStructure == null) {
            callbacks.onErrorMessage(R.string.error_nest_not_yet_loaded);
        } else if (!protectToggleLock.get()) {
            if (on) {
                onProtectToggleOn();
            } else {
                onProtectToggleOff();
            }
        }
    }

    private void onProtectToggleOn() {
        // The lock transformer is applied first, so the lock is set when this chain is subscribed
        // and cleared when the datastore call finishes either way.
        Subscription subscription = alertDatastore.setAlarmTriggersForStructure(nestStructure)
                .compose(lockUnlockTransformer(protectToggleLock))
                .compose(new CrashlyticsLogTransformer<>(CRASHLYTICS_PROTECT_ON_MSG))
                .compose(new MainThreadTransformer<>())
                .subscribe(toggleSubscriber(NestAlertType.Group.ALARM, true, R.string.error_unable_set_triggers));
        registerSubscription(subscription);
    }

    private void onProtectToggleOff() {
        Subscription subscription = alertDatastore.removeAlarmTriggersForStructure(nestStructure)
                .compose(lockUnlockTransformer(protectToggleLock))
                .compose(new CrashlyticsLogTransformer<>(CRASHLYTICS_PROTECT_OFF_MSG))
                .compose(new MainThreadTransformer<>())
                .subscribe(toggleSubscriber(NestAlertType.Group.ALARM, false, R.string.error_unable_remove_triggers));
        registerSubscription(subscription);
    }

    private void onHomeToggleOn() {
        Subscription subscription = alertDatastore.setHomeStatusTriggersForStructure(nestStructure)
                .compose(lockUnlockTransformer(homeToggleLock))
                .compose(new CrashlyticsLogTransformer<>(CRASHLYTICS_HOME_ON_MSG))
                .compose(new MainThreadTransformer<>())
                .subscribe(toggleSubscriber(NestAlertType.Group.HOME, true, R.string.error_unable_set_triggers));
        registerSubscription(subscription);
    }

    private void onHomeToggleOff() {
        Subscription subscription = alertDatastore.removeHomeStatusTriggersForStructure(nestStructure)
                .compose(lockUnlockTransformer(homeToggleLock))
                .compose(new CrashlyticsLogTransformer<>(CRASHLYTICS_HOME_OFF_MSG))
                .compose(new MainThreadTransformer<>())
                .subscribe(toggleSubscriber(NestAlertType.Group.HOME, false, R.string.error_unable_remove_triggers));
        registerSubscription(subscription);
    }

    /**
     * Both methods pass straight to DeviceUtils, with no lock, logging or error reporting.
     */
    public void onFebrezeDeviceToggle(int febrezeDeviceId, boolean on) {
        DeviceUtils.setFebrezeDeviceToDisplayThermostatMode(febrezeDeviceId, on);
    }

    public void linkDeviceToThermostat(int febrezeDeviceId, String nestThermostatId) {
        DeviceUtils.connectFebrezeDeviceToThermostat(febrezeDeviceId, nestThermostatId);
    }

    /**
     * Shared by all four toggle requests. On completion it sets the switch to the requested state;
     * on error it sets the opposite state and shows the given message. For example, switching home
     * off when the remove call fails puts the home switch back on.
     */
    private <T> Subscriber<T> toggleSubscriber(
            final NestAlertType.Group alertTypeGroup,
            final boolean on,
            @StringRes final int errMessageId) {
        return new RxUtils.SpinnerSubscriber<T>(callbacks) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                callbacks.setToggleState(alertTypeGroup, on);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.setToggleState(alertTypeGroup, !on);
                callbacks.onErrorMessage(errMessageId);
            }
        };
    }

    /**
     * Generic over T so the same lock logic fits any of the trigger observables; each call wraps
     * only the request it is composed onto.
     */
    private <T> Observable.Transformer<T, T> lockUnlockTransformer(final AtomicBoolean lock) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                lock.set(true);
                            }
                        })
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                lock.set(false);
                            }
                        });
            }
        };
    }

    /**
     * Adds to the spinner callbacks the display, switch state and switch visibility hooks used
     * while loading and toggling.
     */
    public interface Callbacks extends RxUtils.SpinnerCallbacks {
        void onNestStructureLoaded(NestStructure structure);

        void displayDevicesAndThermostats(List<FebrezeDevice> devices, List<NestThermostat> structs);

        void setToggleState(NestAlertType.Group alertGroup, boolean on);

        void setToggleVisibility(NestAlertType.Group alertTypeGroup, boolean visible);
    }
}
