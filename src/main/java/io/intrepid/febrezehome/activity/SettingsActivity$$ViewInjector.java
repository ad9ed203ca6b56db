/*
 * Connects SettingsActivity to its layout. inject finds each required view, stores the toolbar,
 * the connect, features and remove Nest cells and the busy view, and attaches to each of the eight
 * cells a debouncing click listener that calls the matching target method. reset nulls the five
 * stored fields.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

/**
 * Binds the toolbar, the three Nest cells and the busy view, and wires every cell to its click
 * method. Every id is required.
 */
public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView throw with the quoted description, so a layout without any
   * of these ten views fails during injection.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The password, terms, privacy, logout and delete cells get a listener but no field, since the
    // activity uses them only for clicks.
    view = finder.findRequiredView(source, R.id.change_password_cell, "method 'onChangePasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePasswordClick();
        }
      });
    // The three Nest cells are stored as fields because onModeSet shows and hides them.
    view = finder.findRequiredView(source, R.id.nest_connect_cell, "field 'nestConnectCell' and method 'onNestConnectClick'");
    target.nestConnectCell = finder.castView(view, R.id.nest_connect_cell, "field 'nestConnectCell'");
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, which keeps a double tap from starting the Nest connect flow twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNestConnectClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nest_features_cell, "field 'nestFeaturesCell' and method 'onNestFeaturesClick'");
    target.nestFeaturesCell = finder.castView(view, R.id.nest_features_cell, "field 'nestFeaturesCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNestFeaturesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.nest_remove_cell, "field 'nestRemoveCell' and method 'onNestRemoveClick'");
    target.nestRemoveCell = finder.castView(view, R.id.nest_remove_cell, "field 'nestRemoveCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNestRemoveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_cell, "method 'onTermsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.privacy_cell, "method 'onPrivacyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPrivacyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_cell, "method 'onLogoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLogoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.delete_account_cell, "method 'onDeleteAccountClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteAccountClick();
        }
      });
    // The busy view has no click handler; the loading spinner callbacks show and hide it.
    view = finder.findRequiredView(source, R.id.busy, "field 'busyView'");
    target.busyView = view;
  }

  /**
   * The listeners set in inject remain on their views.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.nestConnectCell = null;
    target.nestFeaturesCell = null;
    target.nestRemoveCell = null;
    target.busyView = null;
  }
}
