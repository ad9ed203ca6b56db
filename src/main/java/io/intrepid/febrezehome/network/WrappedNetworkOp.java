package io.intrepid.febrezehome.network;

import android.text.TextUtils;
import android.util.Log;

import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.factory.ObjectFactory;

import io.intrepid.febrezehome.FebrezeHomeApplication;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * WellevelErrorCallback for use with WellevelApi requests.  When errors come back from an WellevelApi
 * call they are intercepted before hitting the original callback.  If the error code comes back as a
 * SESSION EXPIRED or NOT LOGGED IN message and the RETRY_MAX threshold has not been exceeded, then a
 * re-login will be sent with the userDatastore's login and password information and the original
 * request is re-tried.
 */
public class WrappedNetworkOp implements WellevelErrorCallback, java.lang.Runnable {
    /**
     * At most one re-login per instance. Every WellevelApi call builds a new instance, so the
     * limit applies per request.
     */
    private static final int RETRY_MAX = 1;

    /**
     * Receives the wrapper so the work can pass it to the SDK as its error callback.
     */
    public interface Runnable {
        public void run(WrappedNetworkOp self);
    }

    private Runnable work;
    private WellevelErrorCallback wellevelErrorCallback;
    private AtomicInteger retryCount = new AtomicInteger();
    private String email;
    private String password;

    public WrappedNetworkOp(Runnable work, WellevelErrorCallback wellevelErrorCallback) {
        this.work = work;
        this.wellevelErrorCallback = wellevelErrorCallback;
        // Credentials are captured here, and a re-login uses these values rather than any stored
        // later.
        email = FebrezeHomeApplication.userDatastore.getUserAccountEmail();
        password = FebrezeHomeApplication.userDatastore.getUserAccountPassword();
    }

    private void reAuth() {
        // With no stored email, no login is attempted and error 2003 goes straight to the caller.
        if (TextUtils.isEmpty(email)) {
            if (wellevelErrorCallback != null) {
                wellevelErrorCallback.onResponse(new WellevelError(ErrorCodes.INVALID_PERMISSION, "No user logged in"));
            }
        } else {
            ObjectFactory.getInstance()
                    .getAccountMgmtV2Instance()
                    .login(email, password,
                            new UserLoginSuccessCallback() {
                                @Override
                                public void onResponse(UsersInfoResponse response) {
                                    if (work != null) {
                                        Log.d("febhome", "reAuth from WrappedNetworkOp SUCCESS");
                                        // Re-runs the work with this same wrapper, so a further
                                        // session error is passed on instead of starting another
                                        // re-login.
                                        work.run(WrappedNetworkOp.this);
                                    }
                                }
                            }, new WellevelErrorCallback() {
                                @Override
                                public void onResponse(WellevelError wellevelError) {
                                    // A failed re-login reports its own error, not the error that
                                    // triggered it.
                                    if (wellevelErrorCallback != null) {
                                        wellevelErrorCallback.onResponse(wellevelError);
                                    }
                                }
                            });
        }
    }

    @Override
    public void onResponse(WellevelError wellevelError) {
        int errCode = wellevelError.getErrorCode();
        // 2003: no user logged in, 106: session error; both are handled by logging in again
        if ((errCode == ErrorCodes.INVALID_PERMISSION ||
                errCode == ErrorCodes.INVALID_SECURITY_TOKEN) &&
                retryCount.getAndIncrement() < RETRY_MAX) {
            // getAndIncrement checks and bumps the count in one step. The first session error sees
            // 0 and re-logs in, and a second sees 1 and is passed on, even if both arrive at the
            // same time.
            reAuth();
        } else {
            if (wellevelErrorCallback != null) {
                wellevelErrorCallback.onResponse(wellevelError);
            }
        }
    }

    @Override
    public void run() {
        if (work != null) {
            work.run(this);
        }
    }
}
