/*
 * Drives the settings screen: plain clicks are forwarded to Callbacks, logout and account deletion
 * go through WellevelApi, and whether Nest is linked is tracked as a Mode. Nest state moves
 * through Rx chains. checkForNest emits a first mode from hasNestAccount and a final one from the
 * last refreshed structure list. federateNestToken and the background check pair structures with
 * stored Febreze devices in a DevicesSummary, which handleNestResponse turns into a mode plus a
 * polling, structure-picking or linking step. Each subscription is registered with the base
 * presenter and delivered through MainThreadTransformer, and currentMode changes only through
 * setMode, so the view hears of every change.
 */
package io.intrepid.febrezehome.presenters;

import com.wellevel.appengine.account.callback.DeleteAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.LogoutSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.response.DeleteFederatedTokenResponse;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UpdateFederatedTokenResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.caltanix.sdk.NestToken;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.datastore.UserDatastore;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

public class SettingsPresenter extends SubscriptionPresenter {

    public static final String TAG = "SettingsPresenter";
    /**
     * Each tag is passed to the CrashlyticsLogTransformer of the chain named in its text.
     */
    public static final String CRASHLYTICS_CHECK_FOR_NEST_MSG = "SettingsPresenter, checkForNest()";
    public static final String CRASHLYTICS_REMOVE_NEST_ACCOUNT_MSG = "SettingsPresenter, removeNestAccount()";
    public static final String CRASHLYTICS_GET_COMBINED_DEVICES_MSG = "SettingsPresenter, getCombinedDevices()";
    public static final String CRASHLYTICS_FEDERATE_NEST_TOKEN_MSG = "SettingsPresenter, federateNestToken()";

    /**
     * NO_NEST means no usable structures, LOADING_NEST means an account was seen or polling is
     * pending but no structures are known yet, and NEST_LOGGED_IN means at least one structure was
     * returned.
     */
    public enum Mode {
        NO_NEST, LOADING_NEST, NEST_LOGGED_IN
    }

    /**
     * Read by nestFeaturesClicked to gate navigation, and by checkForNest's onNext to skip a
     * repeated setMode.
     */
    private Mode currentMode = Mode.NO_NEST;

    final NestDatastore nestDatastore;
    final DeviceDatastore deviceDatastore;
    final UserDatastore userDatastore;

    final Callbacks callbacks;

    /**
     * onErrorMessage and the spinner methods used below are not declared here, so they come from
     * SpinnerCallbacks.
     */
    public interface Callbacks extends RxUtils.SpinnerCallbacks {
        void moveToSignupActivity();
        void moveToTermsPage();
        void moveToChangePasswordScreen();
        void moveToNestFeatures();
        void moveToSelectStructureActivity();
        void linkFebrezeDeviceToNestStructure(int febrezeDeviceId, NestStructure nestStructure);
        void showRemoveNestAccountConfirmation();
        void showDeleteAccountConfirmation();
        void moveToConnectNestFlow();
        void onModeSet(Mode newMode);
        void moveToPrivacyPolicy();
        void startTimerForNestPolling();
    }

    public SettingsPresenter(final Callbacks callbacks,
                             final DeviceDatastore deviceDatastore,
                             final NestDatastore nestDatastore,
                             final UserDatastore userDatastore) {
        this.callbacks = callbacks;
        this.deviceDatastore = deviceDatastore;
        this.nestDatastore = nestDatastore;
        this.userDatastore = userDatastore;
    }

    /**
     * The spinner shown here is hidden by onLogout on success or by the error callback, so every
     * outcome clears it.
     */
    public void logoutClicked() {
        Timber.d("Attempting sdk user logout");
        callbacks.showLoadingSpinner();

        WellevelApi.logoutUser(new LogoutSuccessCallback() {
            @Override
            public void onResponse(ReturnCodeResponse returnCodeResponse) {
                onLogout();
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError wellevelError) {
                callbacks.hideLoadingSpinner();
                callbacks.onErrorMessage(R.string.error_logging_out, wellevelError.getErrorMessage());
            }
        });
    }

    /**
     * Shared by logout and account deletion; stored user and device data are flushed before the
     * spinner is hidden and signup is shown.
     */
    private void onLogout(){
        Timber.i("Wellevel: logout user account success");

        FebrezeHomeApplication.flushStoredData(userDatastore, deviceDatastore);

        callbacks.hideLoadingSpinner();
        callbacks.moveToSignupActivity();
    }

    public void termsConditionsClicked() {
        callbacks.moveToTermsPage();
    }

    public void changePasswordClicked() {
        callbacks.moveToChangePasswordScreen();
    }

    public void nestFeaturesClicked() {
        // Clicks in NO_NEST or LOADING_NEST are ignored.
        if(currentMode == Mode.NEST_LOGGED_IN) {
            callbacks.moveToNestFeatures();
        }
    }

    /**
     * Runs without the spinner, and on a confirmed login it also fetches devices and links them to
     * structures.
     */
    public void checkForNestInBackground() {
        checkForNest(true);
    }

    /**
     * Foreground check: shows the spinner and only updates the mode.
     */
    public void checkForNest() {
        checkForNest(false);
    }

    /**
     * concatWith subscribes to the refresh only after hasNestAccount completes, so onNext may run
     * twice, e.g. account present and the refresh ending with 2 structures gives LOADING_NEST and
     * then NEST_LOGGED_IN. The refresh still runs when there is no account, and its last list
     * decides the final mode; if the refresh emits nothing, last() fails and onError applies.
     */
    private void checkForNest(final boolean inBackground) {
        final Subscription subscription = nestDatastore.hasNestAccount().map(new Func1<Boolean, Mode>() {
            @Override
            public Mode call(Boolean hasAccount) {
                if (hasAccount) {
                    return Mode.LOADING_NEST;
                } else {
                    return Mode.NO_NEST;
                }
            }
        }).concatWith(
            nestDatastore.getNestStructuresAndRefresh().last().map(new Func1<List<NestStructure>, Mode>() {
                @Override
                public Mode call(List<NestStructure> nestStructures) {
                    if (nestStructures != null && nestStructures.size() > 0) {
                        return Mode.NEST_LOGGED_IN;
                    } else {
                        return Mode.NO_NEST;
                    }
                }
            })
        )
        .compose(new CrashlyticsLogTransformer<Mode>(CRASHLYTICS_CHECK_FOR_NEST_MSG))
        .compose(new MainThreadTransformer<Mode>())
        .subscribe(new Subscriber<Mode>() {
                @Override
                public void onStart() {
                    if (!inBackground) {
                        callbacks.showLoadingSpinner();
                    }
                }

                @Override
                public void onCompleted() {
                    if (!inBackground) {
                        callbacks.hideLoadingSpinner();
                    }
                }

                @Override
                public void onNext(Mode newMode) {
                    // Avoids notifying the view twice when the provisional and final modes match.
                    if (newMode != currentMode) {
                        setMode(newMode);
                    }
                    // Only the background path links devices; a foreground check stops at setting
                    // the mode.
                    if(newMode == Mode.NEST_LOGGED_IN && inBackground) {
                        initStructureLink();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!inBackground) {
                        callbacks.hideLoadingSpinner();
                    }
                    // Errors are reported even in background mode, and the mode drops to NO_NEST
                    // whatever it was before.
                    callbacks.onErrorMessage(R.string.error_checking_nest, getMoreInfoFromThrowable(e));
                    setMode(Mode.NO_NEST);
                }
            }
        );
        registerSubscription(subscription);
    }

    /**
     * Errors only show a message here; the mode set by checkForNest is left as it was.
     */
    private void initStructureLink() {
        final Subscription subscription = getCombinedDevices().compose(new MainThreadTransformer<DevicesSummary>())
                .subscribe(new Action1<DevicesSummary>() {
                    @Override
                    public void call(DevicesSummary devicesSummary) {
                        handleNestResponse(devicesSummary);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callbacks.onErrorMessage(R.string.error_checking_nest, getMoreInfoFromThrowable(e));
                    }
                });
        registerSubscription(subscription);
    }

    public void connectNestClicked() {
        callbacks.moveToConnectNestFlow();
    }

    /**
     * Removes the nest token from the account, and clears all stored nest devices on completion.
     */
    private Observable<DeleteFederatedTokenResponse> removeNestFromAccountObservable() {
        // Turns the callback API into an Observable that emits one response and completes, or
        // fails with the WellevelError.
        return Observable.create(new Observable.OnSubscribe<DeleteFederatedTokenResponse>() {
            @Override
            public void call(final Subscriber<? super DeleteFederatedTokenResponse> subscriber) {
                WellevelApi.deleteFederatedToken(new DeleteFederatedTokenSuccessCallback() {
                    @Override
                    public void onResponse(final DeleteFederatedTokenResponse deleteFederatedTokenResponse) {
                        subscriber.onNext(deleteFederatedTokenResponse);
                        subscriber.onCompleted();
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError wellevelError) {
                        subscriber.onError(wellevelError);
                    }
                });
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // Runs only when the delete succeeded and completed; on a WellevelError the stored
                // Nest devices are kept.
                deviceDatastore.clearAllNestDevices();
            }
        });
    }

    /**
     * Wraps updateFederatedToken the same way as the delete, emitting one response and completing
     * or failing with the WellevelError.
     */
    private Observable<UpdateFederatedTokenResponse> federateNestTokenObservable(final NestToken token) {
        return Observable.create(new Observable.OnSubscribe<UpdateFederatedTokenResponse>() {
            @Override
            public void call(final Subscriber<? super UpdateFederatedTokenResponse> subscriber) {
                WellevelApi.updateFederatedToken(token.getToken(), new UpdateFederatedTokenSuccessCallback() {
                    @Override
                    public void onResponse(final UpdateFederatedTokenResponse updateFederatedTokenResponse) {
                        subscriber.onNext(updateFederatedTokenResponse);
                        subscriber.onCompleted();
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(final WellevelError wellevelError) {
                        // error code 2002 is not treated as a failure
                        if(wellevelError.getErrorCode() == ErrorCodes.NETWORK_DATA_PARSE_ERROR) {
                            // The null reaches flatMap in federateNestToken, which ignores the
                            // value and still loads the devices, so this path continues like a
                            // success.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }else {
                            subscriber.onError(wellevelError);
                        }
                    }
                });
            }
        });
    }

    public void removeNestClicked() {
        callbacks.showRemoveNestAccountConfirmation();
    }

    public void deleteAccountClicked() {
        callbacks.showDeleteAccountConfirmation();
    }

    /**
     * Follows the logout flow: success flushes data through onLogout, and an error hides the
     * spinner and shows the server message.
     */
    public void deleteAccountConfirmClicked() {
        callbacks.showLoadingSpinner();

        WellevelApi.deleteAccount(new DeleteAccountSuccessCallback() {
            @Override
            public void onResponse(final ReturnCodeResponse response) {
                onLogout();
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError error) {
                callbacks.hideLoadingSpinner();
                callbacks.onErrorMessage(R.string.error_deleting_account, error.getErrorMessage());
            }
        });
    }

    public void removeNestConfirmed() {
        // Each override calls super first so SpinnerSubscriber's own handling still runs before
        // the mode change or error message.
        final Subscription subscription = removeNestFromAccountObservable().
                compose(new CrashlyticsLogTransformer<DeleteFederatedTokenResponse>(CRASHLYTICS_REMOVE_NEST_ACCOUNT_MSG))
                .compose(new MainThreadTransformer<DeleteFederatedTokenResponse>())
                .subscribe(new RxUtils.SpinnerSubscriber<DeleteFederatedTokenResponse>(callbacks) {
                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        callbacks.onErrorMessage(R.string.error_removing_nest, getMoreInfoFromThrowable(e));
                    }

                    @Override
                    public void onNext(final DeleteFederatedTokenResponse deleteFederatedTokenResponse) {
                        super.onNext(deleteFederatedTokenResponse);
                        // Set only after a response arrives; an error leaves the current mode in
                        // place.
                        setMode(Mode.NO_NEST);
                    }
        });
        registerSubscription(subscription);
    }

    private Observable<DevicesSummary> getCombinedDevices() {
        // zipWith pairs the final structure list with the first emission of getAllFebrezeDevices,
        // and because last() emits at most once, at most one summary is produced.
        return nestDatastore.getNestStructuresAndRefresh().last().zipWith(deviceDatastore.getAllFebrezeDevices(),
                new Func2<List<NestStructure>, List<FebrezeDevice>, DevicesSummary>() {
                    @Override
                    public DevicesSummary call(final List<NestStructure> structures, final List<FebrezeDevice> febrezeDevices) {
                        return new DevicesSummary(febrezeDevices, structures);
                    }
                }).compose(new CrashlyticsLogTransformer<DevicesSummary>(CRASHLYTICS_GET_COMBINED_DEVICES_MSG));
    }

    public void federateNestToken(final NestToken token) {
        // The token response is not used; a successful or parse-error update just triggers the
        // device fetch, and any failure from either stage ends in onError.
        final Subscription subscription = federateNestTokenObservable(token)
                .flatMap(new Func1<UpdateFederatedTokenResponse, Observable<DevicesSummary>>() {
                    @Override
                    public Observable<DevicesSummary> call(final UpdateFederatedTokenResponse updateFederatedTokenResponse) {
                        return getCombinedDevices();
                    }
                })
                .compose(new CrashlyticsLogTransformer<DevicesSummary>(CRASHLYTICS_FEDERATE_NEST_TOKEN_MSG))
                .compose(new MainThreadTransformer<DevicesSummary>())
                .subscribe(new RxUtils.SpinnerSubscriber<DevicesSummary>(callbacks) {
                    @Override
                    public void onNext(final DevicesSummary devicesSummary) {
                        super.onNext(devicesSummary);
                        handleNestResponse(devicesSummary);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        super.onError(e);
                        callbacks.onErrorMessage(R.string.error_adding_nest, getMoreInfoFromThrowable(e));
                    }
        });
        registerSubscription(subscription);
    }

    /**
     * Zero structures sets LOADING_NEST and starts the polling timer. One or more sets
     * NEST_LOGGED_IN, and if devices exist, more than one structure opens the picker while exactly
     * one links every device to it. With 1 structure and 3 devices,
     * linkFebrezeDeviceToNestStructure is called three times with the same structure; with no
     * devices only the mode changes.
     */
    private void handleNestResponse(final DevicesSummary devices) {
        final int nestStructuresCount = devices.getNestStructuresCount();
        final boolean hasNestStructures = nestStructuresCount != 0;

        setMode(hasNestStructures ? Mode.NEST_LOGGED_IN : Mode.LOADING_NEST);

        if(!hasNestStructures) {
            callbacks.startTimerForNestPolling();
        }else if (devices.getFebrezeDevicesCount() > 0) {
            if (nestStructuresCount > 1) {
                callbacks.moveToSelectStructureActivity();
            } else if (nestStructuresCount == 1) {
                // Safe to read directly: a count of 1 means the list is non-null, and the device
                // count above being positive does the same for febrezeDevices.
                final NestStructure nestStructure = devices.nestStructures.get(0);
                for (int i = 0; i < devices.febrezeDevices.size(); i++) {
                    callbacks.linkFebrezeDeviceToNestStructure(devices.febrezeDevices.get(i).getId(), nestStructure);
                }
            }
        }
    }

    public void privacyPolicyClicked() {
        callbacks.moveToPrivacyPolicy();
    }

    /**
     * Either list may be null; the count getters treat null as zero so handleNestResponse can
     * branch on counts alone.
     */
    private class DevicesSummary {
        List<FebrezeDevice> febrezeDevices;
        List<NestStructure> nestStructures;

        public DevicesSummary(List<FebrezeDevice> febrezeDevices, List<NestStructure> nestStructures) {
            this.febrezeDevices = febrezeDevices;
            this.nestStructures = nestStructures;
        }

        public int getNestStructuresCount() {
            return nestStructures == null ? 0 : nestStructures.size();
        }

        public int getFebrezeDevicesCount() { return febrezeDevices == null ? 0 : febrezeDevices.size(); }
    }

    /**
     * Notifies the view even when the mode is unchanged; only checkForNest's onNext filters
     * repeats.
     */
    private void setMode(final Mode mode) {
        currentMode = mode;
        callbacks.onModeSet(mode);
    }
}
