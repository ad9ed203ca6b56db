/*
 * Finds the time label and the range seekbar by id within the source, casts them to the target's
 * field types and assigns them; reset nulls both fields. Each lookup passes the field name, so a
 * missing or mistyped view can be reported by name.
 */
package io.intrepid.febrezehome.view;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class NightlightSchedulerView$$ViewInjector<T extends io.intrepid.febrezehome.view.NightlightSchedulerView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nightlight_scheduler_time_label, "field 'timeLabel'");
        target.timeLabel = finder.castView(view, R.id.nightlight_scheduler_time_label, "field 'timeLabel'");
        view = finder.findRequiredView(source, R.id.nightlight_scheduler_rangebar, "field 'rangeSeekbar'");
        target.rangeSeekbar = finder.castView(view, R.id.nightlight_scheduler_rangebar, "field 'rangeSeekbar'");
    }

    @Override
    public void reset(T target) {
        target.timeLabel = null;
        target.rangeSeekbar = null;

    }
}
