/*
 * Binds the seven controller views by resource id to the fields of a RoomButtonsController and
 * routes each view's click to the matching handler method. inject does this in one pass: find each
 * view, cast it to the field's type, assign it, then attach a click listener. reset clears the
 * same seven fields so the target stops holding the views.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.RoomSettingsButton;

public class RoomButtonsController$$ViewInjector<T extends RoomButtonsController> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so every id must exist in the source hierarchy. The quoted
   * description names the field and method, and ButterKnife uses it in the error it raises when a
   * view is missing. Each listener is a DebouncingOnClickListener, which drops a second click that
   * arrives in quick succession. That keeps a double tap from running a handler twice while the
   * menu animations start.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.room_settings_intensity_button, "field 'intensityModeButton' and method 'onModeButtonClick'");
    target.intensityModeButton = finder.castView(view, R.id.room_settings_intensity_button, "field 'intensityModeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onModeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.snooze_btn_container, "field 'snoozeBtnContainer' and method 'onSnoozeButtonClick'");
    target.snoozeBtnContainer = finder.castView(view, R.id.snooze_btn_container, "field 'snoozeBtnContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSnoozeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.boost_btn_container, "field 'boostBtnContainer' and method 'onBoostButtonClick'");
    target.boostBtnContainer = finder.castView(view, R.id.boost_btn_container, "field 'boostBtnContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBoostButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.room_settings_light_button, "field 'lightModeButton' and method 'onLightButtonClick'");
    target.lightModeButton = finder.castView(view, R.id.room_settings_light_button, "field 'lightModeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLightButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.night_btn_container, "field 'nightBtnContainer' and method 'onNightLightButtonClick'");
    target.nightBtnContainer = finder.castView(view, R.id.night_btn_container, "field 'nightBtnContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNightLightButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.path_btn_container, "field 'pathBtnContainer' and method 'onPathLightButtonClick'");
    target.pathBtnContainer = finder.castView(view, R.id.path_btn_container, "field 'pathBtnContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPathLightButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.settings_button_overlay, "field 'overlayView' and method 'onOverlayClick'");
    // The overlay field is declared as a plain View, so the view is assigned as found and no cast
    // step is needed.
    target.overlayView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOverlayClick();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject set. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.intensityModeButton = null;
    target.snoozeBtnContainer = null;
    target.boostBtnContainer = null;
    target.lightModeButton = null;
    target.nightBtnContainer = null;
    target.pathBtnContainer = null;
    target.overlayView = null;
  }
}
