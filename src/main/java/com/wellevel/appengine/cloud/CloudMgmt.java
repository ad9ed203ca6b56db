/*
 * Static entry points for reading the backend's build version and for setting or reading the HTTP
 * request timeout. getCloudVersion takes a security token from the session, preferring the
 * customer token and falling back to the system token, then sends a GET_SERVICE_BUILD_TAGS request
 * and hands the parsed response to the caller. isCloudOlderThanVersion uses a version string saved
 * in the session under CLOUD_VERSION when there is one; otherwise it fetches one through
 * getCloudVersion. It then compares that version part by part against the requested one. The
 * timeout methods both go through the shared VolleyConfigurator instance.
 */
package com.wellevel.appengine.cloud;

import android.text.TextUtils;

import com.wellevel.appengine.WellevelResponse;
import com.wellevel.appengine.R;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.callback.WellevelResponseCallback;
import com.wellevel.appengine.cloud.callback.GetCloudVersionSuccessCallback;
import com.wellevel.appengine.cloud.callback.IsCloudOlderThanVersionCallback;
import com.wellevel.appengine.cloud.callback.SetRequestTimeoutErrorCallback;
import com.wellevel.appengine.cloud.callback.SetRequestTimeoutSuccessCallback;
import com.wellevel.appengine.cloud.response.GetServiceBuildTagsResponse;
import com.wellevel.appengine.constants.APICallerOrigin;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.http.HttpRequest;
import com.wellevel.appengine.http.HttpRequestManagerFactory;
import com.wellevel.appengine.http.impl.HttpResponseHandler;
import com.wellevel.appengine.http.impl.VolleyConfigurator;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.SessionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.wellevel.appengine.constants.WellevelConstants.CLOUD_VERSION;
import static com.wellevel.appengine.constants.WellevelConstants.CUSTOMER_SECURITY_TOKEN;
import static com.wellevel.appengine.constants.WellevelConstants.GET_SERVICE_BUILD_TAGS;
import static com.wellevel.appengine.constants.WellevelConstants.SYSTEM_SECURITY_TOKEN;

public final class CloudMgmt {
    @SuppressWarnings("unused")
    public static void getCloudVersion(final GetCloudVersionSuccessCallback successCallback, final WellevelErrorCallback errorCallback, final APICallerOrigin origin) {
        // A StringBuilder lets the fallback token overwrite the contents in place. An absent
        // customer token reads as the default "", which sends control to the system-token branch.
        StringBuilder token = new StringBuilder(SessionUtils.getInstance().getString(CUSTOMER_SECURITY_TOKEN, ""));
        if (TextUtils.isEmpty(token)) {
            token.replace(0, token.length(), SessionUtils.getInstance().getString(SYSTEM_SECURITY_TOKEN, ""));
            if (TextUtils.isEmpty(token)) {
                // With neither token present, the error callback runs at once on the calling
                // thread and no request is sent.
                errorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, CommonUtils.getString(R.string.invalid_login_error)));
                return;
            }
        }

        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> requestParam = new HashMap<>();
            requestParam.put("securityToken", token.toString());

            HttpRequest httpRequest = new HttpRequest(GET_SERVICE_BUILD_TAGS, requestParam);
            WellevelResponseCallback responseCallback = new WellevelResponseCallback() {
                @Override
                public void onError(WellevelError error) {
                    // Errors are forwarded straight away, not through runOnCorrectThread, so they
                    // arrive on whatever thread the response handler calls back on.
                    errorCallback.onResponse(error);
                }

                @Override
                public void onData(final WellevelResponse data) {
                    // The cast relies on the handler built for GET_SERVICE_BUILD_TAGS delivering a
                    // GetServiceBuildTagsResponse; any other type would throw ClassCastException
                    // here.
                    final GetServiceBuildTagsResponse response = (GetServiceBuildTagsResponse) data;
                    Runnable backendResponseReceiver = new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onResponse(response);
                        }
                    };
                    // Only the success result is routed to a thread chosen from the caller's
                    // origin.
                    CommonUtils.runOnCorrectThread(backendResponseReceiver, origin);
                }
            };
            HttpRequestManagerFactory.getHttpRequestManager(null).performRequest(httpRequest, new HttpResponseHandler(GET_SERVICE_BUILD_TAGS, responseCallback));
        }
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static void isCloudOlderThanVersion(final String version, final IsCloudOlderThanVersionCallback callback, final APICallerOrigin origin) {
        GetCloudVersionSuccessCallback successCallback = new GetCloudVersionSuccessCallback() {
            @Override
            public void onResponse(GetServiceBuildTagsResponse result) {
                // The result starts as true and becomes false only when a requested part exceeds
                // the server part or the parts cannot be compared. With requested "2.5" and server
                // "2.6.0", index 1 finds 6 > 5 and breaks with true; with server "2.4.1", 5 > 4
                // gives false.
                AtomicBoolean outdated = new AtomicBoolean(true);
                String serverVersionStr = result.getImplementationVersion();

                //Parsing versions
                String serverParts[] = serverVersionStr.split("\\.");
                String requestedParts[] = version.split("\\.");
                // The loop runs over the requested parts only, so extra server parts are ignored:
                // requested "2.5" against server "2.5.3" stays true.
                int partsSize = requestedParts.length;

                for (int i = 0; i < partsSize; i++) {
                    try {
                        //Compare the integer identifiers at this position
                        Integer requestedInteger = Integer.valueOf(requestedParts[i]);
                        // A server version with fewer parts than the request throws
                        // ArrayIndexOutOfBoundsException here, handled below.
                        Integer serverInteger = Integer.valueOf(serverParts[i]);

                        if (requestedInteger > serverInteger) {
                            outdated.set(false);
                            //getting out of the loop - no need to check further
                            break;
                        } else if (serverInteger > requestedInteger) {
                            //getting out of the loop
                            break;
                        }
                    } catch (NumberFormatException e) {
                        //to check SNAPSHOT
                        if (i == serverParts.length - 1) {
                            // Example: with requested "1.2.5" and server "1.2.4-SNAPSHOT", index 2
                            // fails to parse and is the last server part. Splitting yields "4",
                            // and 5 > 4 gives false. With requested "1.2.4" the value is not
                            // greater, so the loop ends and the result stays true.
                            String[] fixedServerParts = serverParts[i].split("-"); //4-SNAPSHOT results into 4 and SNAPSHOT
                            try {
                                //Check first int identifier
                                Integer requestedInt = Integer.valueOf(requestedParts[i]);
                                Integer serverInt = Integer.valueOf(fixedServerParts[0]);

                                if (requestedInt > serverInt) {
                                    outdated.set(false);
                                    break;
                                } //If requestedInt is not greater, we don't need to check SNAPSHOT
                            } catch (NumberFormatException innerException) {
                                // Reached when the requested part itself is not numeric, or the
                                // text before "-" in the server part is not.
                                outdated.set(false);
                                break;
                            }
                        } else {
                            //Something weird happening, not the SNAPSHOT version
                            outdated.set(false);
                            break;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        //Requested version has more parts than the cloud version
                        outdated.set(false);
                        break;
                    }
                }

                // The AtomicBoolean is a holder that stays effectively final, so this Runnable can
                // read the value the loop settled on.
                Runnable backendResponseReceiver = new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(outdated.get());
                    }
                };
                // The final answer goes to the thread chosen by the caller's origin, whichever
                // branch supplied the version.
                CommonUtils.runOnCorrectThread(backendResponseReceiver, origin);
            }
        };

        WellevelErrorCallback errorCallback = new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError error) {
                // Any failure to get the version reaches the caller as false, with no error
                // detail.
                callback.onResponse(false);
            }
        };

        String cloudVersion = SessionUtils.getInstance().getString(CLOUD_VERSION, null);
        //No saved version
        if (cloudVersion == null) {
            // The inner fetch is tagged ACO_SDK; the caller's own origin is applied only when the
            // comparison result is delivered.
            getCloudVersion(successCallback, errorCallback, APICallerOrigin.ACO_SDK);
        } else {
            // The cached string is wrapped in a response object so it passes through the same
            // comparison callback as a fetched version.
            final GetServiceBuildTagsResponse response = new GetServiceBuildTagsResponse();
            response.setImplementationVersion(cloudVersion);

            Runnable backendResponseReceiver = new Runnable() {
                @Override
                public void run() {
                    successCallback.onResponse(response);
                }
            };
            // The comparison runs off the UI thread, so the callback is asynchronous in both
            // branches.
            CommonUtils.runOnNonUIThread(backendResponseReceiver);
        }
    }

    /**
     * This API is used to set the Request (HTTP/API) Timeout to any desired time in millisecond. The time can be
     * anything not less than 1 millisecond.
     *
     * @param requestTimeoutSuccessCallback Called once API request timeout is set
     * @param requestTimeoutErrorCallback Called if the provided value is less than 1
     * @param timeoutInMillis time in milliseconds
     */
    public static void setHTTPRequestTimeout(final SetRequestTimeoutSuccessCallback requestTimeoutSuccessCallback,
                                                final SetRequestTimeoutErrorCallback requestTimeoutErrorCallback,
                                                int timeoutInMillis) {
        // Zero and negative values are rejected and the stored timeout is left unchanged; 1 is the
        // smallest value accepted.
        if (timeoutInMillis < 1) {
            requestTimeoutErrorCallback.onResponse();
        } else {
            // The value goes into the shared VolleyConfigurator instance, the same one
            // getHTTPRequestTimeout reads from.
            VolleyConfigurator.getInstance().setRequestTimeout(timeoutInMillis);
            requestTimeoutSuccessCallback.onResponse();
        }
    }

    /**
     * This API is used to retrieve the Request (HTTP/API) Timeout.
     * The value returned is in millisecond.
     *
     * @return time in millisecond
     */
    public static int getHTTPRequestTimeout() {
        return VolleyConfigurator.getInstance().getRequestTimeout();
    }
}
