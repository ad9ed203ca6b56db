/*
 * Finds the duration label and the duration seekbar by id within the source and assigns them,
 * cast, to the target's fields; reset nulls both. Both are required lookups, each tagged with its
 * field name for reporting.
 */
package io.intrepid.febrezehome.view;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class PathlightSchedulerView$$ViewInjector<T extends io.intrepid.febrezehome.view.PathlightSchedulerView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pathlight_duration_label, "field 'durationLabel'");
        target.durationLabel = finder.castView(view, R.id.pathlight_duration_label, "field 'durationLabel'");
        view = finder.findRequiredView(source, R.id.duration_selection_seekbar, "field 'seekbar'");
        target.seekbar = finder.castView(view, R.id.duration_selection_seekbar, "field 'seekbar'");
    }

    @Override
    public void reset(T target) {
        target.durationLabel = null;
        target.seekbar = null;
    }
}
