/*
 * Shows one Nest structure's Febreze devices and thermostats in a list and passes its two alert
 * toggles on to a presenter. start puts the structure id and index into the intent. onCreate binds
 * the views, sets up the toolbar, reads those extras and builds a NestSingleStructurePresenter
 * with the device and alert datastores, then asks it to load. The presenter answers through the
 * Callbacks methods to set the title, fill the list, show or hide the busy view and update the
 * toggles. The adapter exists only after displayDevicesAndThermostats has run, so toggle callbacks
 * that arrive earlier are dropped.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.adapter.DeviceAndThermostatAdapter;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.nest.NestThermostat;
import io.intrepid.febrezehome.presenters.NestSingleStructurePresenter;

import java.util.List;

public class NestSingleStructureActivity extends BaseActivity implements NestSingleStructurePresenter.Callbacks {

    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    public static final String NEST_STRUCTURE_ID_KEY = "structure_id_key";
    public static final String NEST_STRUCTURE_INDEX_KEY = "structure_index_key";

    @InjectView(R.id.busy) View busyView;
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.recycler) RecyclerView recyclerView;

    private NestSingleStructurePresenter presenter;
    private DeviceAndThermostatAdapter deviceAndThermostatAdapter;


    public static void start(String nestStructureId, int structureIndex, Context context) {
        Intent starter = new Intent(context, NestSingleStructureActivity.class);
        starter.putExtra(NEST_STRUCTURE_ID_KEY, nestStructureId);
        starter.putExtra(NEST_STRUCTURE_INDEX_KEY, structureIndex);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nest_single_structure);
        // Must follow setContentView so the ids resolve, and must precede the toolbar setup below,
        // which uses the injected field.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Left blank until onNestStructureLoaded replaces it with the structure's name.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras the screen cannot know which structure to show, so it reports an error
        // and closes, and no presenter is created.
        if (extras != null && !extras.isEmpty()) {
            String nestStructureId = extras.getString(NEST_STRUCTURE_ID_KEY);
            // Bundle.getInt returns 0 when the key is missing, so a lost index falls back to the
            // first structure's index.
            int nestStructureIndex = extras.getInt(NEST_STRUCTURE_INDEX_KEY);

            presenter = new NestSingleStructurePresenter(nestStructureId,
                                                         nestStructureIndex,
                                                         getDeviceDatastore(),
                                                         getAlertDatastore(),
                                                         this);
            // Registered with the base activity before loadNestStructure is called, so the loading
            // it starts is already tied to this activity.
            registerSubscriptionPresenter(presenter);
            presenter.loadNestStructure();
        } else {
            onErrorMessage(R.string.error_loading_nest_structure);
            finish();
        }
    }

    @Override
    public void setToggleVisibility(NestAlertType.Group alertGroup, boolean on) {
        // Null until displayDevicesAndThermostats builds the adapter; the presenter may report
        // toggle state before the list exists.
        if (deviceAndThermostatAdapter != null) {
            deviceAndThermostatAdapter.setToggleVisibility(alertGroup, on);
        }
    }

    @Override
    public void setToggleState(NestAlertType.Group alertGroup, boolean on) {
        if (deviceAndThermostatAdapter != null) {
            deviceAndThermostatAdapter.setToggleState(alertGroup, on);
        }
    }

    @Override
    public void onNestStructureLoaded(NestStructure structure) {
        getSupportActionBar().setTitle(structure.getName());
    }

    @Override
    public void displayDevicesAndThermostats(List<FebrezeDevice> febrezeDevices, List<NestThermostat> thermostats) {
        // Both listeners read the presenter field when they fire, so they forward each switch
        // change to the presenter that is current at that moment.
        CompoundButton.OnCheckedChangeListener homeToggleListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onHomeToggleSwitched(isChecked);
            }
        };

        CompoundButton.OnCheckedChangeListener protectToggleListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onProtectToggleSwitched(isChecked);
            }
        };

        // Each call builds a fresh adapter and replaces the old one, so later toggle callbacks
        // reach only the newest list.
        deviceAndThermostatAdapter =
                new DeviceAndThermostatAdapter(febrezeDevices,
                                               thermostats,
                                               homeToggleListener,
                                               protectToggleListener
                );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAndThermostatAdapter);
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
