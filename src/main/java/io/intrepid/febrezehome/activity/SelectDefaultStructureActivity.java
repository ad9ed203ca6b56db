/*
 * Reuses the NestStructureActivity list but supplies its own presenter through buildPresenter, one
 * that also holds the device and alert datastores. A tap on a structure asks that presenter to
 * assign every Febreze device to it, and the presenter's onNestDevicesSet callback closes the
 * screen.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.presenters.NestSelectDefaultStructurePresenter;
import io.intrepid.febrezehome.presenters.NestStructuresPresenter;

/**
 * The structures list used to pick the structure every Febreze device joins. It closes once all
 * devices are set.
 */
public class SelectDefaultStructureActivity extends NestStructureActivity
        implements NestSelectDefaultStructurePresenter.SelectDefaultCallbacks {

    public static void start(Context context) {
        Intent starter = new Intent(context, SelectDefaultStructureActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.select_nest_home);
    }

    /**
     * The parent calls this with its Nest datastore. onStructureSelected casts the returned
     * presenter back to NestSelectDefaultStructurePresenter, so the two must stay in step.
     */
    @Override
    protected NestStructuresPresenter buildPresenter(NestDatastore nestDatastore) {
        return new NestSelectDefaultStructurePresenter(this, nestDatastore, getDeviceDatastore(),
                getAlertDatastore());
    }

    @Override
    protected boolean shouldShowHomeButton() {
        return false;
    }

    @Override
    public void onStructureSelected(NestStructure structure) {
        ((NestSelectDefaultStructurePresenter) presenter).assignAllFebrezeDevicesToNestStructure(structure);
    }

    /**
     * Finishing returns to whichever screen called start.
     */
    @Override
    public void onNestDevicesSet() {
        finish();
    }
}
