/*
 * Wraps the Wellevel SDK's callback-based account, device and alert calls in static methods that
 * keep the same success and error callback shape. Most methods hand the SDK a WrappedNetworkOp as
 * its error callback, so a session error leads to one re-login with the stored email and password
 * and a re-run of the same request before the caller's error callback fires. loginUser and
 * getMyDevices instead turn SDK callbacks into RxJava Observables. Login chains an optional terms
 * update, a device-types download and a local device-types check. Device fetches go through one
 * cached, shared Observable, so overlapping requests reuse a single call.
 */
package io.intrepid.febrezehome.network;

import com.wellevel.appengine.account.callback.ActivateUserSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteAccountSuccessCallback;
import com.wellevel.appengine.account.callback.DeleteFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.LogoutSuccessCallback;
import com.wellevel.appengine.account.callback.RegisterUserSuccessCallback;
import com.wellevel.appengine.account.callback.RequestPasswordRecoveryCodeSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateAccountSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateFederatedTokenSuccessCallback;
import com.wellevel.appengine.account.callback.UpdateUserPasswordSuccessCallback;
import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.alert.TriggerConfig;
import com.wellevel.appengine.alert.callback.AddTriggerSuccessCallback;
import com.wellevel.appengine.alert.callback.GetTriggersSuccessCallback;
import com.wellevel.appengine.alert.callback.RemoveTriggerSuccessCallback;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.database.DeviceTypesInfo;
import com.wellevel.appengine.database.utils.DeviceTypesDBUtils;
import com.wellevel.appengine.device.DeviceTS2Config;
import com.wellevel.appengine.device.callback.AddDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceTS2SuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceTypesSuccessCallback;
import com.wellevel.appengine.device.callback.GetDevicesSuccessCallback;
import com.wellevel.appengine.device.callback.RemoveDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.UpdateDeviceSuccessCallback;
import com.wellevel.appengine.device.response.GetDeviceTypesResponse;
import com.wellevel.appengine.device.response.GetDevicesResponse;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.factory.ObjectFactory;
import com.wellevel.appengine.utils.MultiMap;

import io.intrepid.febrezehome.utils.CrashlyticsLogTransformer;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Static entry point for Wellevel API access and wrapper functionality.  Wraps the Wellevel API calls
 * within these static methods is a WrappedNetworkOp that allows for common functions to take place
 * when calling the API such as attempting to re-login the user and re-try the original request
 * if the session was found to have expired.
 *
 * Most functionality should be provided without the need for syncrhonization on the client side.
 * Though some functions may have to sync before returning their wellevel callback method (see
 * getMyDevices())
 */
public class WellevelApi {
    /**
     * Only checkDeviceTypeObservable reads this and CHECK_DEVICE_TYPES_DELAY, and it hands both
     * unchanged to RxUtils.retryFunction, which controls how the empty-table check at the end of
     * loginUser is repeated.
     */
    private static final int CHECK_DEVICE_TYPES_ATTEMPS = 3;
    /**
     * Public so callers of loginUser can tell the empty local device-types failure apart from
     * other WellevelError codes; checkDevicesError puts it inside the error.
     */
    public static final int CHECK_DEVICE_TYPES_ERROR_CODE = -100;
    private static final String CHECK_DEVICE_TYPES_ERROR_MSG = "Unable to find device types in Wellevel DB";
    private static final int CHECK_DEVICE_TYPES_DELAY = 1200;

    /**
     * Tags passed to CrashlyticsLogTransformer, one in loginUser and one in getMyDevices, so a
     * logged failure names the chain it came from.
     */
    public static final String CRASHLYTICS_LOGIN_ERROR = "Error - loginUser(), WellevelApi.java";
    public static final String CRASHLYTICS_GET_DEVICE_ERROR = "Error - getMyDevices, WellevelApi.java";

    /**
     * Built lazily by getMyDevicesObservable and then kept in this static field, so every
     * getMyDevices call subscribes to the same Observable instance.
     */
    private static Observable<GetDevicesResponse> getDevicesResponseObservable;

    /**
     * The email fills both the first and third argument slots, followed by an empty string. Not
     * wrapped in WrappedNetworkOp, so any error reaches wellevelErrorCallback unchanged.
     */
    public static void registerUser(final String email, final String password, int appId, String language,
                                    RegisterUserSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback)
    {
        ObjectFactory.getInstance().getAccountMgmtInstance().registerUser(email, password, email, "", appId, language, successCallback, wellevelErrorCallback);
    }

    /**
     * Goes straight to the SDK without a WrappedNetworkOp, so a session error is not followed by a
     * re-login here.
     */
    public static void activateUser(String activationCode, ActivateUserSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback) {
        ObjectFactory.getInstance().getAccountMgmtInstance().activateUser(activationCode, successCallback, wellevelErrorCallback);
    }
    /**
     * Each step starts only after the previous one emits, and the first failure skips the rest and
     * goes to wellevelErrorCallback. The success callback always receives the login response
     * itself, because every Func2 below returns the UsersInfoResponse and drops the later step's
     * result.
     */
    public static void loginUser(final String email, final String password, boolean firstLogin, final UserLoginSuccessCallback userLoginSuccessCallback, final WellevelErrorCallback wellevelErrorCallback) {

        // Nothing is sent yet; the login request goes out only when the chain is subscribed at the
        // end of this method.
        Observable<UsersInfoResponse> loginObservable = loginObservable(email, password);

        // With firstLogin the order becomes login, terms update, device-types download, local
        // check; without it the terms step is left out.
        if (firstLogin) {
            loginObservable = loginObservable.flatMap(new Func1<UsersInfoResponse, Observable<ReturnCodeResponse>>() {
                @Override
                public Observable<ReturnCodeResponse> call(UsersInfoResponse usersInfoResponse) {
                    return updateTermsSignedObservable();
                }
            }, new Func2<UsersInfoResponse, ReturnCodeResponse, UsersInfoResponse>() {
                // Discards the ReturnCodeResponse and passes the login response on to the
                // device-types steps.
                @Override
                public UsersInfoResponse call(UsersInfoResponse usersInfoResponse, ReturnCodeResponse returnCodeResponse) {
                    return usersInfoResponse;
                }
            });
        }

        // The download goes through getDeviceTypes, and the local check then fails the whole login
        // when DeviceTypesDBUtils still returns an empty list, so success means at least one
        // device type was found locally.
        loginObservable.flatMap(new Func1<UsersInfoResponse, Observable<GetDeviceTypesResponse>>() {
            @Override
            public Observable<GetDeviceTypesResponse> call(UsersInfoResponse usersInfoResponse) {
                return deviceTypesObservable();
            }
        }, new Func2<UsersInfoResponse, GetDeviceTypesResponse, UsersInfoResponse>() {
            @Override
            public UsersInfoResponse call(UsersInfoResponse usersInfoResponse, GetDeviceTypesResponse getDeviceTypesResponse) {
                return usersInfoResponse;
            }
        }).flatMap(new Func1<UsersInfoResponse, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(UsersInfoResponse usersInfoResponse) {
                        return checkDeviceTypeObservable();
                    }
                }, new Func2<UsersInfoResponse, Void, UsersInfoResponse>() {
                    @Override
                    public UsersInfoResponse call(UsersInfoResponse usersInfoResponse, Void aVoid) {
                        return usersInfoResponse;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new MainThreadTransformer<UsersInfoResponse>())
                .compose(new CrashlyticsLogTransformer<UsersInfoResponse>(CRASHLYTICS_LOGIN_ERROR))
                .subscribe(new Action1<UsersInfoResponse>() {
                    @Override
                    public void call(UsersInfoResponse usersInfoResponse) {
                        userLoginSuccessCallback.onResponse(usersInfoResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Receives the first failure from any step, including the -100 error from
                        // the local check once retryWhen stops resubscribing.
                        wellevelErrorCallback.onResponse((WellevelError)throwable);

                    }
                });

    }

    /**
     * Turns the V2 account manager's login callbacks into an Observable that emits one response
     * and completes, or errors once. Each subscription sends a new login request, and a failed
     * login is not retried through WrappedNetworkOp.
     */
    private static Observable<UsersInfoResponse> loginObservable(final String email, final String password) {
        return Observable.create(new Observable.OnSubscribe<UsersInfoResponse>() {
            @Override
            public void call(final Subscriber<? super UsersInfoResponse> subscriber) {
                ObjectFactory.getInstance()
                        .getAccountMgmtV2Instance()
                        .login(email, password,
                                new UserLoginSuccessCallback() {
                                    @Override
                                    public void onResponse(UsersInfoResponse response) {
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                },
                                new WellevelErrorCallback() {
                                    @Override
                                    public void onResponse(WellevelError error) {
                                        subscriber.onError(error);
                                    }
                                });
            }
        });
    }

    /**
     * Reads the locally stored device types; an empty list becomes the -100 WellevelError, and a
     * non-empty list makes the Observable emit one null and complete, since null is the only value
     * a Void can hold.
     */
    private static Observable<Void> checkDeviceTypeObservable() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {

                // Runs again on every resubscription, because Observable.create re-invokes this
                // OnSubscribe, so each retry rereads the database.
                ArrayList<DeviceTypesInfo> types = DeviceTypesDBUtils.getAllDeviceTypes();

                if (types.isEmpty()) {
                    subscriber.onError(checkDevicesError());
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        }).retryWhen(RxUtils.retryFunction(CHECK_DEVICE_TYPES_ATTEMPS, checkDevicesError(), CHECK_DEVICE_TYPES_DELAY));
    }

    /**
     * Returns a new instance on each call: one is made when the retry function is assembled, and
     * another each time the check finds the table empty.
     */
    private static Throwable checkDevicesError() {
        return new WellevelError(CHECK_DEVICE_TYPES_ERROR_CODE, CHECK_DEVICE_TYPES_ERROR_MSG);
    }

    /**
     * Wraps getDeviceTypes, which already uses WrappedNetworkOp, so a session error here gets one
     * re-login before the login chain sees the failure.
     */
    private static Observable<GetDeviceTypesResponse> deviceTypesObservable() {
        return Observable.create(new Observable.OnSubscribe<GetDeviceTypesResponse>() {
            @Override
            public void call(final Subscriber<? super GetDeviceTypesResponse> subscriber) {
                getDeviceTypes(new GetDeviceTypesSuccessCallback() {
                    @Override
                    public void onResponse(GetDeviceTypesResponse response) {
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
        });
    }

    /**
     * Not wrapped, so a session error on logout goes directly to errorCallback.
     */
    public static void logoutUser(LogoutSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        ObjectFactory.getInstance().getAccountMgmtInstance().logout(successCallback, errorCallback);
    }
    
    public static void requestRecoveryCode(String email, RequestPasswordRecoveryCodeSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback) {
        ObjectFactory.getInstance().getAccountMgmtInstance().requestPasswordRecoveryCode(email, successCallback, wellevelErrorCallback);
    }
    public static void updateUser(final HashMap<String, String> userAttrs, final UpdateAccountSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback) {
        // Pattern used by the methods below: the WrappedNetworkOp is handed to the SDK as the
        // error callback. An error with code 2003 or 106 gets one re-login and a re-run of this
        // block before wellevelErrorCallback sees anything. Success goes straight to
        // successCallback.
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                ObjectFactory.getInstance().getAccountMgmtInstance().updateAccount(userAttrs, successCallback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    /**
     * Changes the password of the current session through updateAccount's attribute map and so
     * inherits updateUser's re-login; updateUserPassword below is the recovery-code path instead.
     */
    public static void updateLoggedInUserPassword(String password, UpdateAccountSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        HashMap<String, String> userAttrs = new HashMap<>();
        userAttrs.put("customerPassword", password);
        WellevelApi.updateUser(userAttrs, successCallback, errorCallback);
    }

    /**
     * Sets termsSigned to the string "true" through updateUser, so this update also gets the
     * re-login wrapper; it emits the SDK's ReturnCodeResponse once, and loginUser uses it only to
     * order the steps.
     */
    private static Observable<ReturnCodeResponse> updateTermsSignedObservable() {
        return Observable.create(new Observable.OnSubscribe<ReturnCodeResponse>() {
            @Override
            public void call(final Subscriber<? super ReturnCodeResponse> subscriber) {

                HashMap<String, String> userAttrs = new HashMap<>();
                userAttrs.put("termsSigned", String.valueOf(true));
                updateUser(userAttrs, new UpdateAccountSuccessCallback() {
                    @Override
                    public void onResponse(ReturnCodeResponse returnCodeResponse) {
                        subscriber.onNext(returnCodeResponse);
                        subscriber.onCompleted();
                    }
                }, new WellevelErrorCallback() {
                    @Override
                    public void onResponse(WellevelError wellevelError) {
                        subscriber.onError(wellevelError);
                    }
                });
            }
        });
    }

    /**
     * Argument order differs from the SDK call: recoveryCode comes first here but last in
     * updateUserPassword, so callers must follow this method's order.
     */
    public static void updateUserPassword(String recoveryCode, String username, String newPassword, UpdateUserPasswordSuccessCallback successCallback, WellevelErrorCallback errorCallback) {
        ObjectFactory.getInstance().getAccountMgmtInstance().updateUserPassword(username, newPassword, recoveryCode, successCallback, errorCallback);
    }

    /**
     * Also reached from the login chain through deviceTypesObservable; the SDK call sits inside
     * run, so a re-run after re-login repeats it with the same callbacks.
     */
    public static void getDeviceTypes(final GetDeviceTypesSuccessCallback successCallback, WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTypes(successCallback, wrappedNetworkOp);
            }
        },
                wellevelErrorCallback).run();
    }

    /**
     * Subscribes to the shared Observable, so calls that overlap one fetch each get their
     * callbacks from that single response or error.
     */
    public static void getMyDevices(final GetDevicesSuccessCallback successCallback, final WellevelErrorCallback wellevelErrorCallback) {

        getMyDevicesObservable()
                .compose(new MainThreadTransformer<GetDevicesResponse>())
                .compose(new CrashlyticsLogTransformer<GetDevicesResponse>(CRASHLYTICS_GET_DEVICE_ERROR))
                .subscribe(new Action1<GetDevicesResponse>() {
                    @Override
                    public void call(GetDevicesResponse getDevicesResponse) {
                        successCallback.onResponse(getDevicesResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only WellevelError failures are forwarded to wellevelErrorCallback.
                        if (throwable instanceof WellevelError) {
                            wellevelErrorCallback.onResponse((WellevelError) throwable);
                        }
                    }
                });

    }

    /**
     * The SDK fetch behind the shared Observable; a session error is retried once after re-login
     * before the Observable reports an error.
     */
    private static void getMyDevicesFromWellevel(final GetDevicesSuccessCallback successCallback, final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                ObjectFactory.getInstance().getDeviceMgmtInstance().getDevices(successCallback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();

    }


    /**
     * synchronized makes the null check and the assignment one step, so two threads calling at
     * once cannot each build an Observable. share() counts subscribers: the first starts the fetch
     * and later ones join it. Once the fetch completes or errors, the upstream is released, so the
     * next subscriber starts a new fetch instead of getting the old result.
     */
    private static synchronized Observable<GetDevicesResponse> getMyDevicesObservable() {

        if (getDevicesResponseObservable == null) {
            getDevicesResponseObservable = Observable.create(new Observable.OnSubscribe<GetDevicesResponse>() {
                @Override
                public void call(final Subscriber<? super GetDevicesResponse> subscriber) {
                    getMyDevicesFromWellevel(new GetDevicesSuccessCallback() {
                        @Override
                        public void onResponse(GetDevicesResponse response) {
                            // onCompleted right after onNext ends the shared stream, so each fetch
                            // delivers exactly one response to everyone attached.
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

        return getDevicesResponseObservable;
    }

    public static void getDevice(
            final int id, final String typename,
            final GetDeviceSuccessCallback successCallback,
            final WellevelErrorCallback errorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // id and typename are final captures, so a re-run after re-login sends the same
                // values.
                ObjectFactory.getInstance().getDeviceMgmtInstance().getDevice(id, typename, successCallback, wrappedNetworkOp);
            }
        }, errorCallback).run();
    }

    public static void getDeviceTS(final int deviceId, final String propName, final long startTime, final long endTime, final GetDeviceTS2SuccessCallback successCallback, final WellevelErrorCallback errorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {

                // The config is built inside run, so a re-run builds a new one from the same
                // captured arguments; the fifth constructor argument is always 0 here.
                DeviceTS2Config config = new DeviceTS2Config(deviceId, propName, startTime, endTime, 0);
                ObjectFactory.getInstance().getDeviceMgmtInstance().getDeviceTS2(config, successCallback, wrappedNetworkOp);
            }
        }, errorCallback).run();
    }

    public static void removeDevice(final int id, final RemoveDeviceSuccessCallback successCallback, final WellevelErrorCallback errorCallback) {

        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Same wrapper pattern: the SDK's removeDevice receives the WrappedNetworkOp as
                // its error callback, so session errors get one re-login.
                ObjectFactory.getInstance().getDeviceMgmtInstance().removeDevice(id, successCallback, wrappedNetworkOp);
            }
        }, errorCallback).run();
    }

    public static void updateDevice(final int deviceId, final MultiMap<String, String> attrs, final UpdateDeviceSuccessCallback successCallback, final WellevelErrorCallback wellevelErrorCallback)
    {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // attrs is captured by reference, so a re-run after re-login sends whatever the
                // map holds at that moment.
                ObjectFactory.getInstance().getDeviceMgmtInstance().updateDevice2(deviceId, attrs, successCallback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    public static void claimDevice(final String deviceCode, final String deviceType, final AddDeviceSuccessCallback successCallback, final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Claiming a device maps to the SDK's addDeviceToAccount with the device code and
                // type string as given.
                ObjectFactory.getInstance().getDeviceMgmtInstance().addDeviceToAccount(deviceCode, deviceType, successCallback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    public static void updateFederatedToken(final String accessToken, final UpdateFederatedTokenSuccessCallback callback, WellevelErrorCallback wellevelErrorCallback) {
        // This is the Eco system code for NEST
        final String eco = "Nest";
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // The token is sent with the fixed ecosystem name; deleteFederatedToken uses the
                // same literal, so the two must stay in step.
                ObjectFactory.getInstance().getAccountMgmtInstance().updateFederatedToken(accessToken, eco, callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    public static void deleteFederatedToken(final DeleteFederatedTokenSuccessCallback callback, WellevelErrorCallback wellevelErrorCallback) {
        // This is the Eco system code for NEST
        final String eco = "Nest";
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Unfederates that same ecosystem name; no token is needed for removal.
                ObjectFactory.getInstance().getAccountMgmtInstance().unfederateEcosystem(eco, callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    public static void getAlerts(final GetTriggersSuccessCallback callback, final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Alerts are the SDK's triggers; getAlerts, setTrigger and removeTrigger all go
                // through the alert manager with the same re-login wrapper.
                ObjectFactory.getInstance().getAlertMgmtInstance().getTriggers(callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    /**
     * @param triggerConfig - Config of the trigger to set
     * @param callback
     * @param wellevelErrorCallback
     */
    public static void setTrigger(
            final TriggerConfig triggerConfig,
            final AddTriggerSuccessCallback callback,
            final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // triggerConfig is passed unchanged, so a re-run after re-login adds the same
                // trigger again.
                ObjectFactory.getInstance().getAlertMgmtInstance().addTrigger(triggerConfig, callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    /**
     * @param triggerId - ID of the trigger you want to use to remove a trigger.
     * @param callback
     * @param wellevelErrorCallback
     */
    public static void removeTrigger(
            final int triggerId,
            final RemoveTriggerSuccessCallback callback,
            final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Only the trigger id is needed; the success or error callback fires once the SDK
                // responds.
                ObjectFactory.getInstance().getAlertMgmtInstance().removeTrigger(triggerId, callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }

    public static void deleteAccount(final DeleteAccountSuccessCallback callback, final WellevelErrorCallback wellevelErrorCallback) {
        new WrappedNetworkOp(new WrappedNetworkOp.Runnable() {
            @Override
            public void run(WrappedNetworkOp wrappedNetworkOp) {
                // Deletes the account of the current session; if that session has expired, the
                // re-login first uses the email and password read when this call began.
                ObjectFactory.getInstance().getAccountMgmtInstance().deleteLoggedInAccount(callback, wrappedNetworkOp);
            }
        }, wellevelErrorCallback).run();
    }
}
