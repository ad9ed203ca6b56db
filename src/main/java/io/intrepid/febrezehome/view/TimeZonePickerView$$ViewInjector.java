/*
 * Wires the six time-zone views inside a TimeZonePickerView. Each view gets a click listener that
 * casts the clicked view to TimeZoneView and passes it to the target's onTimeZoneClick. All six
 * are also collected into the target's timeZoneViews list. reset clears only that list; the click
 * listeners stay on the views.
 */
package io.intrepid.febrezehome.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class TimeZonePickerView$$ViewInjector<T extends TimeZonePickerView> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.time_zone_akst, "method 'onTimeZoneClick'");
		// ButterKnife's debouncing listener filters out rapid repeated clicks before doClick runs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				// castParam casts the clicked view to TimeZoneView, so every id bound here must be
				// a TimeZoneView in the layout.
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.time_zone_hast, "method 'onTimeZoneClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.time_zone_pst, "method 'onTimeZoneClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.time_zone_mst, "method 'onTimeZoneClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.time_zone_cst, "method 'onTimeZoneClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.time_zone_est, "method 'onTimeZoneClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onTimeZoneClick(finder.<TimeZoneView>castParam(p0, "doClick", 0, "onTimeZoneClick", 0));
			}
		});
		// The list order (time_zone_hast, akst, pst, mst, cst, est) differs from the order the
		// listeners were bound in. This list order is what indexes mean to the picker: index 0 is
		// time_zone_hast and index 5 is time_zone_est.
		target.timeZoneViews = ButterKnife.Finder.listOf(
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_hast, "field 'timeZoneViews'"), 
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_akst, "field 'timeZoneViews'"), 
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_pst, "field 'timeZoneViews'"), 
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_mst, "field 'timeZoneViews'"), 
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_cst, "field 'timeZoneViews'"), 
					finder.<TimeZoneView>findRequiredView(source, R.id.time_zone_est, "field 'timeZoneViews'")
			);
	}

	/**
	 * The list is the only bound field on the target, so it is the only one cleared.
	 */
	@Override public void reset(T target) {
		target.timeZoneViews = null;
	}
}
