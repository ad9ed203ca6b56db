/*
 * Binds a TimeZoneView's image, name label, time label and two border views to its fields. inject
 * finds each required view by id and casts the image and labels to their types, and reset nulls
 * all five. The view's init calls inject right after inflating, and later methods rely on these
 * fields being set.
 */
package io.intrepid.febrezehome.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class TimeZoneView$$ViewInjector<T extends TimeZoneView> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.time_zone_image, "field 'timeZoneImage'");
		target.timeZoneImage = finder.<ImageView>castView(view, R.id.time_zone_image, "field 'timeZoneImage'");
		view = finder.findRequiredView(source, R.id.time_zone_label, "field 'timeZoneLabel'");
		target.timeZoneLabel = finder.<TextView>castView(view, R.id.time_zone_label, "field 'timeZoneLabel'");
		view = finder.findRequiredView(source, R.id.time_zone_time_label, "field 'timeZoneTimeLabel'");
		target.timeZoneTimeLabel = finder.<TextView>castView(view, R.id.time_zone_time_label, "field 'timeZoneTimeLabel'");
		// The borders are plain View fields, so they need no cast.
		view = finder.findRequiredView(source, R.id.left_border, "field 'leftBorder'");
		target.leftBorder = view;
		view = finder.findRequiredView(source, R.id.right_border, "field 'rightBorder'");
		target.rightBorder = view;
	}

	@Override public void reset(T target) {
		target.timeZoneImage = null;
		target.timeZoneLabel = null;
		target.timeZoneTimeLabel = null;
		target.leftBorder = null;
		target.rightBorder = null;
	}
}
