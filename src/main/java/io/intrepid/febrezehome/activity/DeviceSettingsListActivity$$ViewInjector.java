/*
 * Connects DeviceSettingsListActivity to its layout. inject looks up each required view in source
 * and stores the toolbar, the root view and the six setting cells in the target's fields. It also
 * gives each cell, and the reset and remove buttons, a debouncing click listener that calls the
 * matching target method. reset later nulls the eight fields so the target stops holding those
 * views; the two buttons were never stored, so there is nothing to clear for them.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

/**
 * Binds the toolbar, the root view and the six setting rows, and wires the rows and the reset and
 * remove buttons to their click methods. Every id is required.
 */
public class DeviceSettingsListActivity$$ViewInjector<T extends DeviceSettingsListActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is missing from source and puts the quoted description in
   * the message, so a layout without any of these ten ids fails here rather than later with a null
   * field. The local view is reused for every lookup, so each listener must be attached right
   * after its own lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.device_settings_root_view, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.device_name_cell, "field 'deviceNameCell' and method 'onDeviceNameClick'");
    target.deviceNameCell = finder.castView(view, R.id.device_name_cell, "field 'deviceNameCell'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has
    // finished being dispatched, so a quick double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeviceNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.room_type_cell, "field 'roomTypeCell' and method 'onRoomTypeClick'");
    target.roomTypeCell = finder.castView(view, R.id.room_type_cell, "field 'roomTypeCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRoomTypeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nightlight_cell, "field 'nightlightCell' and method 'onNightlightClick'");
    target.nightlightCell = finder.castView(view, R.id.nightlight_cell, "field 'nightlightCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNightlightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pathlight_cell, "field 'pathlightCell' and method 'onPathlightClick'");
    target.pathlightCell = finder.castView(view, R.id.pathlight_cell, "field 'pathlightCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPathlightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.time_zone_cell, "field 'timeZoneCell' and method 'onTimeZoneClick'");
    target.timeZoneCell = finder.castView(view, R.id.time_zone_cell, "field 'timeZoneCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTimeZoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_cell, "field 'aboutCell' and method 'onAboutClick'");
    target.aboutCell = finder.castView(view, R.id.about_cell, "field 'aboutCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAboutClick();
        }
      });
    // The reset and remove buttons only need a click handler, so they are looked up but not stored
    // in a field.
    view = finder.findRequiredView(source, R.id.reset_device_btn, "method 'onResetDeviceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onResetDeviceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.remove_device_btn, "method 'onRemoveDeviceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRemoveDeviceClick();
        }
      });
  }

  /**
   * Clears only the fields that inject assigned; the listeners set by inject are not removed here.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.rootView = null;
    target.deviceNameCell = null;
    target.roomTypeCell = null;
    target.nightlightCell = null;
    target.pathlightCell = null;
    target.timeZoneCell = null;
    target.aboutCell = null;
  }
}
