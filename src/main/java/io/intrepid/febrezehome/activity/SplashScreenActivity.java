/*
 * Shows an animated splash screen, may log in a stored account, then opens the next screen.
 * onCreate loads the GIF and schedules its animation. On a rooted device it only shows a dialog;
 * otherwise it posts a polling runnable and starts the login. The login callbacks set the
 * loginComplete and loginSucceeded fields. The runnable reads those fields every SPLASH_TIME ms
 * and opens RoomActivity after a successful login, or SignUpActivity in every other completed
 * case.
 */
package io.intrepid.febrezehome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wellevel.appengine.account.callback.UserLoginSuccessCallback;
import com.wellevel.appengine.account.response.UsersInfoResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.exception.WellevelError;
import com.felipecsl.gifimageview.library.GifImageView;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.network.WellevelApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class SplashScreenActivity extends BaseActivity {

    public static final int FEBREZE_TIME_MS = 400;

    private static final int SPLASH_TIME = 2000;

    private static final int SECONDS = 1000;

    /**
     * 30 * 1000 = 30000 ms, measured from loginStartTime.
     */
    private static final long LOGIN_TIMEOUT = 30 * SECONDS;

    private static final int GIF_BUFFER_SIZE = 1024;

    private final Handler handler = new Handler();

    @InjectView(R.id.gif_image)
    GifImageView gifImageView;

    private boolean loginComplete;
    private boolean loginSucceeded;
    private long loginStartTime;

    /**
     * Checks login progress every 2000 ms. While login is pending and 30000 ms have not yet
     * passed, it reposts itself. Once that limit is exceeded, it shows the timeout toast and stops
     * reposting, so the screen stays on the splash. For example, a login started at t=0 is checked
     * at about 2000, 4000 and so on, and the first check past 30000 shows the toast.
     */
    private Runnable timeoutAndContinueRunnable = new Runnable() {
        @Override
        public void run() {
            if (!loginComplete) {
                if (System.currentTimeMillis() - loginStartTime > LOGIN_TIMEOUT) {
                    Toast.makeText(SplashScreenActivity.this, R.string.login_timeout, Toast.LENGTH_LONG).show();
                } else {
                    handler.postDelayed(this, SPLASH_TIME);
                }
            } else {
                Class<?> nextActivity = loginSucceeded ? RoomActivity.class : SignUpActivity.class;
                startActivity(new Intent(SplashScreenActivity.this, nextActivity));
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                SplashScreenActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.inject(this);

        showSplashScreen();

        // On a rooted device neither the runnable nor the login is started; pressing OK closes the
        // activity.
        if (CommonUtils.isRooted(this)) {
            new AlertDialog.Builder(this).setMessage(R.string.error_rooted)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            // The runnable is posted before the login starts, so its first check comes no sooner
            // than 2000 ms even when loginIfCredentialsSet completes at once. That keeps the
            // splash visible for at least that long.
            handler.postDelayed(timeoutAndContinueRunnable, SPLASH_TIME);
            loginIfCredentialsSet();
        }
    }

    private void showSplashScreen() {
        // Load GIF from raw resources
        try {
            InputStream ins = getResources().openRawResource(R.raw.febreze_home_temp);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int size;
            byte[] buffer = new byte[GIF_BUFFER_SIZE];
            // read returns -1 at end of stream, which ends the loop; each pass copies at most
            // GIF_BUFFER_SIZE bytes into the growing output.
            while ((size = ins.read(buffer, 0, buffer.length)) >= 0) {
                outputStream.write(buffer, 0, size);
            }
            ins.close();
            buffer = outputStream.toByteArray();
            gifImageView.setBytes(buffer);
        } catch (IOException e) {
            Timber.e(e, "Couldn't load splash screen gif!");
        }
        // The animation starts FEBREZE_TIME_MS (400 ms) later, and this is scheduled even when
        // loading the bytes failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifImageView.startAnimation();
            }
        }, FEBREZE_TIME_MS);
    }

    private void loginIfCredentialsSet() {
        if (!FebrezeHomeApplication.userDatastore.isUserAccountActive()) {
            // With no active account there is nothing to log in; loginSucceeded stays false, so
            // the runnable opens SignUpActivity.
            loginComplete = true;
        } else {
            // Only this branch sets loginStartTime, and it is the only branch in which the
            // runnable's timeout check can be reached.
            loginStartTime = System.currentTimeMillis();
            String email = FebrezeHomeApplication.userDatastore.getUserAccountEmail();
            String password = FebrezeHomeApplication.userDatastore.getUserAccountPassword();

            WellevelApi.loginUser(email, password, false, new UserLoginSuccessCallback() {
                @Override
                public void onResponse(UsersInfoResponse response) {
                    Timber.d("Wellevel: user login success");
                    loginComplete = true;
                    loginSucceeded = true;
                }
            }, new WellevelErrorCallback() {
                @Override
                public void onResponse(WellevelError error) {
                    Timber.e("Wellevel: user login failed", error);
                    // loginSucceeded stays false here, so a failed login also routes to
                    // SignUpActivity.
                    loginComplete = true;
                }
            });
        }
    }
}
