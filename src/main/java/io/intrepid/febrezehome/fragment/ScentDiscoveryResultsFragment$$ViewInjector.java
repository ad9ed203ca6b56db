/*
 * Binds the seven views of the results layout to the fragment's fields and clears them again. Each
 * view is looked up by id in the given source and cast to its field's type. A missing view or a
 * wrong type makes the lookup fail with a message naming the field.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.CircleProgress;

public class ScentDiscoveryResultsFragment$$ViewInjector<T extends ScentDiscoveryResultsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    // Assigned without castView because the field is a plain View, so any view with this id fits.
    target.background = view;
    view = finder.findRequiredView(source, R.id.whiff_fill, "field 'circleProgress'");
    target.circleProgress = (CircleProgress) finder.castView(view, R.id.whiff_fill, "field 'circleProgress'");
    view = finder.findRequiredView(source, R.id.scent_name, "field 'scentName'");
    target.scentName = (TextView) finder.castView(view, R.id.scent_name, "field 'scentName'");
    view = finder.findRequiredView(source, R.id.scent_result_details, "field 'scentResultDetails'");
    target.scentResultDetails = (TextView) finder.castView(view, R.id.scent_result_details, "field 'scentResultDetails'");
    view = finder.findRequiredView(source, R.id.scent_discovery_curtain_right, "field 'curtainRight'");
    target.curtainRight = (ImageView) finder.castView(view, R.id.scent_discovery_curtain_right, "field 'curtainRight'");
    view = finder.findRequiredView(source, R.id.scent_discovery_curtain_left, "field 'curtainLeft'");
    target.curtainLeft = (ImageView) finder.castView(view, R.id.scent_discovery_curtain_left, "field 'curtainLeft'");
  }

  /**
   * Nulls all seven bound fields so the fragment no longer holds the old views.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.background = null;
    target.circleProgress = null;
    target.scentName = null;
    target.scentResultDetails = null;
    target.curtainRight = null;
    target.curtainLeft = null;
  }
}
