/*
 * Shows the scent picked by the quiz: its label, description, colours, background image and two
 * curtain images. The scent travels only as a name in the fragment arguments, set by newInstance.
 * onCreateView turns that name back into a Scent and fills every view from it. It ends by sliding
 * both curtains to zero horizontal offset.
 */
package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.view.CircleProgress;

public class ScentDiscoveryResultsFragment extends Fragment {
    public static final String TAG = ScentDiscoveryResultsFragment.class.getSimpleName();

    @InjectView(R.id.container)
    RelativeLayout container;

    @InjectView(R.id.background)
    View background;

    @InjectView(R.id.whiff_fill)
    CircleProgress circleProgress;

    @InjectView(R.id.scent_name)
    TextView scentName;

    @InjectView(R.id.scent_result_details)
    TextView scentResultDetails;

    @InjectView(R.id.scent_discovery_curtain_right)
    ImageView curtainRight;

    @InjectView(R.id.scent_discovery_curtain_left)
    ImageView curtainLeft;

    public ScentDiscoveryResultsFragment() {
    }

    /**
     * Use this instead of the bare constructor, since onCreateView reads the "scent_name" argument
     * this method stores.
     */
    public static ScentDiscoveryResultsFragment newInstance(String scentToRecommendName) {
        ScentDiscoveryResultsFragment scentDiscoveryResultsFragment = new ScentDiscoveryResultsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scent_name", scentToRecommendName);
        scentDiscoveryResultsFragment.setArguments(bundle);
        return scentDiscoveryResultsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scent_discovery_results, container, false);
        ButterKnife.inject(this, rootView);


        // Same key that newInstance writes; the name is turned back into a Scent through
        // Scent.scentByName.
        String currentScentName = getArguments().getString("scent_name");

        Scent scent = Scent.scentByName(currentScentName);

        // A scent reporting isCustom is shown as SPRING, so every later lookup uses SPRING's
        // label, description, colours and images.
        if (scent.isCustom()) {
            scent = Scent.SPRING;
        }

        scentName.setText(scent.getLabel(getResources()));

        String description = getString(scent.getDescription());
        scentResultDetails.setText(description);

        container.setBackgroundColor(ContextCompat.getColor(getActivity(), scent.getBackgroundColor()));
        background.setBackgroundResource(scent.getBackgroundImageResource());

        // Uses the same colour as the container background, so the unfilled part of the circle
        // matches the screen behind it.
        circleProgress.setUnfinishedColor(ContextCompat.getColor(getActivity(), scent.getBackgroundColor()));

        int curtainAnimationDuration = 300;

        curtainLeft.setBackgroundResource(scent.getCurtainLeftId());
        // Animates the curtain from its current horizontal offset to 0 over 300 ms; the right
        // curtain below does the same in parallel.
        curtainLeft.animate().setDuration(curtainAnimationDuration).translationX(0);

        curtainRight.setBackgroundResource(scent.getCurtainRightId());
        curtainRight.animate().setDuration(curtainAnimationDuration).translationX(0);


        return rootView;
    }
}
