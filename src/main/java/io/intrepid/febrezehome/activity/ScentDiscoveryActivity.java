/*
 * Runs the scent quiz in a single fragment container. onCreate adds the questions fragment on a
 * fresh start, onBackPressed asks that fragment to step back while it has a previous question, and
 * onEvent replaces it with a results fragment built from the scent's name. The event reaches
 * onEvent only while the activity is registered on the bus, which EventBaseActivity does between
 * onStart and onStop.
 */
package io.intrepid.febrezehome.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.ScentDiscoveryCompletedEvent;
import io.intrepid.febrezehome.fragment.ScentDiscoveryQuestionsFragment;
import io.intrepid.febrezehome.fragment.ScentDiscoveryResultsFragment;
import io.intrepid.febrezehome.utils.FragmentUtils;

/**
 * Hosts the questions, then swaps in the result once the questions fragment posts its
 * ScentDiscoveryCompletedEvent. Nothing is saved.
 */
public class ScentDiscoveryActivity extends EventBaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scent_discovery);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        // An empty title leaves only the up arrow in the toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon closes the screen from any question or from the result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put a second one in the container.
        if (savedInstanceState == null) {
            FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container,
                    new ScentDiscoveryQuestionsFragment(), ScentDiscoveryQuestionsFragment.TAG, false);
        }
    }

    /**
     * Back steps to the previous question; on the first question or on the result it closes.
     */
    @Override
    public void onBackPressed() {
        // Once the results have replaced the questions, this lookup returns null and back falls to
        // the default handling.
        ScentDiscoveryQuestionsFragment questionsFragment = (ScentDiscoveryQuestionsFragment)
                getSupportFragmentManager().findFragmentByTag(ScentDiscoveryQuestionsFragment.TAG);
        if (questionsFragment != null && questionsFragment.hasPreviousQuestion()) {
            questionsFragment.animateToPreviousQuestion();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(ScentDiscoveryCompletedEvent event) {
        // The replacement is not added to the back stack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container,
                        ScentDiscoveryResultsFragment.newInstance(event.getScent().getName()),
                        ScentDiscoveryResultsFragment.TAG)
                .commit();
    }
}
