/*
 * Binds a RoomSettingsButton's three child views (background button, name text and label text) to
 * its package-private fields. inject finds each required view by id in the source, casts it to the
 * field's type and assigns it. reset nulls the same three fields. The layout must already be
 * inflated into the source before inject runs.
 */
package io.intrepid.febrezehome.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class RoomSettingsButton$$ViewInjector<T extends RoomSettingsButton> implements ButterKnife.Injector<T> {
	/**
	 * Each lookup is required, so a layout lacking any of the three ids fails here instead of
	 * leaving a null field to break later.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.room_settings_button_button, "field 'button'");
		target.button = finder.<Button>castView(view, R.id.room_settings_button_button, "field 'button'");
		view = finder.findRequiredView(source, R.id.room_settings_button_name, "field 'nameText'");
		target.nameText = finder.<TextView>castView(view, R.id.room_settings_button_name, "field 'nameText'");
		view = finder.findRequiredView(source, R.id.room_settings_button_label, "field 'labelText'");
		target.labelText = finder.<TextView>castView(view, R.id.room_settings_button_label, "field 'labelText'");
	}

	@Override public void reset(T target) {
		target.button = null;
		target.nameText = null;
		target.labelText = null;
	}
}
