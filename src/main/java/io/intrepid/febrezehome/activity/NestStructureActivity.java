/*
 * Lists up to two Nest structures as tappable cells and opens the chosen one in
 * NestSingleStructureActivity. onCreate binds the views, sets the toolbar, and builds the
 * presenter through buildPresenter, which a subclass can override along with shouldShowHomeButton.
 * While the activity is resumed, an ActivityPoller repeatedly runs the presenter's
 * loadNestStructures; onPause stops it. The presenter replies through onStructuresLoaded, which
 * fills the cells, and through onStructureSelected, which it calls after a cell click.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.presenters.NestStructuresPresenter;
import io.intrepid.febrezehome.utils.ActivityPoller;
import io.intrepid.febrezehome.view.SettingsCell;

import java.util.List;

public class NestStructureActivity extends BaseActivity implements NestStructuresPresenter.Callbacks {

    /**
     * 10 * 1000 = 10,000 ms, passed to the poller as its refresh interval.
     */
    private static final int STRUCTURE_REFRESH_TIME_MS = 10 * 1000;

    @InjectView(R.id.structures_a_cell) SettingsCell aCell;
    @InjectView(R.id.structures_b_cell) SettingsCell bCell;
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.busy) View busyView;

    protected NestStructuresPresenter presenter;

    /**
     * Reads presenter only when run, which works because the poller starts in onResume, after
     * onCreate has assigned it.
     */
    private final Runnable loadStructuresRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loadNestStructures();
        }
    };

    /**
     * Field initializers run in text order, so loadStructuresRunnable, declared above, is already
     * set when the poller is built.
     */
    private ActivityPoller poller = new ActivityPoller(loadStructuresRunnable, STRUCTURE_REFRESH_TIME_MS);

    public static void start(Context context) {
        Intent starter = new Intent(context, NestStructureActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nest_structure);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle(R.string.febreze_home_nest);
        actionBar.setDisplayHomeAsUpEnabled(shouldShowHomeButton());

        presenter = buildPresenter(getNestDatastore());
        registerSubscriptionPresenter(presenter);
    }

    protected NestStructuresPresenter buildPresenter(NestDatastore nestDatastore) {
        return new NestStructuresPresenter(this, nestDatastore);
    }

    protected boolean shouldShowHomeButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        poller.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden here because the poller stops, so an unfinished load would otherwise leave the
        // spinner showing when the user returns.
        hideLoadingSpinner();
        poller.stop();
    }

    @OnClick(R.id.structures_a_cell)
    public void onACellClick() {
        presenter.structureAClicked();
    }

    @OnClick(R.id.structures_b_cell)
    public void onBCellClick() {
        presenter.structureBClicked();
    }

    @Override
    public void onStructuresLoaded(List<NestStructure> structures) {
        // Both cells start hidden, and only the first two structures are shown. With one
        // structure, cell A gets its name and B stays GONE. With three, A and B show the first two
        // and the third is ignored. With none, both stay hidden.
        int aCellVisibility = View.GONE;
        int bCellVisibility = View.GONE;

        int numStructures = structures.size();
        if (numStructures > 0) {
            aCell.setMainText(structures.get(0).getName());
            aCellVisibility = View.VISIBLE;
            if (numStructures > 1) {
                bCell.setMainText(structures.get(1).getName());
                bCellVisibility = View.VISIBLE;
            }
        }

        aCell.setVisibility(aCellVisibility);
        bCell.setVisibility(bCellVisibility);
    }

    @Override
    public void onStructureSelected(NestStructure structure) {
        // Passes the structure's id and index, which the next screen reads from its extras to
        // build its presenter.
        NestSingleStructureActivity.start(structure.getStructureId(), structure.getIndex(), this);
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
