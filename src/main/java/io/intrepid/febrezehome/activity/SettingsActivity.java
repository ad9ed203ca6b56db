package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.caltanix.sdk.NestAuthStandIn;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.presenters.SettingsPresenter;
import io.intrepid.febrezehome.utils.ActivityPoller;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.view.SettingsCell;

/**
 * Account and Nest settings. The presenter owns the Nest state and reports it through onModeSet;
 * the layout starts in the NO_NEST state, which is also the presenter's starting mode.
 */
public class SettingsActivity extends BaseActivity implements SettingsPresenter.Callbacks {

    private static final int NEST_POLLING_TIME_MS = 10 * 1000;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.nest_connect_cell) SettingsCell nestConnectCell;
    @InjectView(R.id.nest_features_cell) SettingsCell nestFeaturesCell;
    @InjectView(R.id.nest_remove_cell) SettingsCell nestRemoveCell;
    @InjectView(R.id.busy) View busyView;

    private SettingsPresenter presenter;

    private final Runnable nestCheckRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.checkForNestInBackground();
        }
    };

    private ActivityPoller nestPoller = new ActivityPoller(nestCheckRunnable, NEST_POLLING_TIME_MS);
    private boolean nestPolling;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        presenter = new SettingsPresenter(this, getDeviceDatastore(), getNestDatastore(),
                FebrezeHomeApplication.userDatastore);
        registerSubscriptionPresenter(presenter);
        presenter.checkForNest();
    }

    @Override
    public void onPause() {
        super.onPause();
        nestPoller.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nestPolling) {
            nestPoller.start();
        }
    }

    @OnClick(R.id.change_password_cell)
    public void onChangePasswordClick() {
        presenter.changePasswordClicked();
    }

    @OnClick(R.id.nest_connect_cell)
    public void onNestConnectClick() {
        presenter.connectNestClicked();
    }

    @OnClick(R.id.nest_features_cell)
    public void onNestFeaturesClick() {
        presenter.nestFeaturesClicked();
    }

    @OnClick(R.id.nest_remove_cell)
    public void onNestRemoveClick() {
        presenter.removeNestClicked();
    }

    @OnClick(R.id.terms_cell)
    public void onTermsClick() {
        presenter.termsConditionsClicked();
    }

    @OnClick(R.id.privacy_cell)
    public void onPrivacyClick() {
        presenter.privacyPolicyClicked();
    }

    @OnClick(R.id.logout_cell)
    public void onLogoutClick() {
        presenter.logoutClicked();
    }

    @OnClick(R.id.delete_account_cell)
    public void onDeleteAccountClick() {
        presenter.deleteAccountClicked();
    }

    @Override
    public void moveToSignupActivity() {
        SignUpActivity.startAndClearAllActivities(this);
    }

    @Override
    public void moveToTermsPage() {
        openUrlInWebView("file:///android_asset/termsAndConditions.html");
    }

    @Override
    public void moveToPrivacyPolicy() {
        openUrlInWebView("http://www.pg.com/privacy/english/privacy_notice.shtml");
    }

    @Override
    public void moveToChangePasswordScreen() {
        ChangePasswordActivity.start(this);
    }

    @Override
    public void moveToNestFeatures() {
        NestStructureActivity.start(this);
    }

    @Override
    public void moveToSelectStructureActivity() {
        SelectDefaultStructureActivity.start(this);
    }

    /**
     * The same pair of calls onboarding makes for a single structure.
     */
    @Override
    public void linkFebrezeDeviceToNestStructure(int febrezeDeviceId, NestStructure nestStructure) {
        getDeviceDatastore().connectDeviceToStructure(febrezeDeviceId, nestStructure);
        DeviceUtils.connectFebrezeDeviceToStructure(febrezeDeviceId, nestStructure, getAlertDatastore());
    }

    @Override
    public void showRemoveNestAccountConfirmation() {
        showConfirmation(R.string.settings_remove_nest_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.removeNestConfirmed();
            }
        });
    }

    @Override
    public void showDeleteAccountConfirmation() {
        showConfirmation(R.string.settings_delete_account_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteAccountConfirmClicked();
            }
        });
    }

    /**
     * The Nest sign-in hands back a token, which the presenter federates with the cloud.
     */
    @Override
    public void moveToConnectNestFlow() {
        presenter.federateNestToken(NestAuthStandIn.signIn());
    }

    /**
     * The connect cell shows only without Nest. With an account the features cell shows a spinner
     * until the structures have loaded, then a label.
     */
    @Override
    public void onModeSet(SettingsPresenter.Mode newMode) {
        boolean hasNest = newMode != SettingsPresenter.Mode.NO_NEST;
        nestConnectCell.setVisibility(hasNest ? View.GONE : View.VISIBLE);
        nestFeaturesCell.setVisibility(hasNest ? View.VISIBLE : View.GONE);
        nestRemoveCell.setVisibility(hasNest ? View.VISIBLE : View.GONE);

        if (newMode == SettingsPresenter.Mode.LOADING_NEST) {
            nestFeaturesCell.switchMode(SettingsCell.Mode.LOADING);
        } else {
            // Polling only waits for the structures, so it ends with any other mode.
            nestPoller.stop();
            nestPolling = false;
            nestFeaturesCell.switchMode(SettingsCell.Mode.TEXT);
            nestFeaturesCell.setRightText(getString(R.string.settings_nest_connected));
        }
    }

    @Override
    public void startTimerForNestPolling() {
        nestPolling = true;
        nestPoller.start();
    }

    @Override
    public void showLoadingSpinner() {
        busyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingSpinner() {
        busyView.setVisibility(View.GONE);
    }
}
