/*
 * Binds RoomActivity's view fields to views looked up by resource id in the given source and
 * attaches debounced click handlers to three of them. inject must run before the activity reads
 * any bound field, and reset sets those same fields back to null.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class RoomActivity$$ViewInjector<T extends RoomActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted description if the id is not in the source, so every
     * id listed here must exist in the layout. The single local view is reused for each lookup, so
     * each setOnClickListener call applies to the view fetched just before it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gear_icon, "field 'gearIcon' and method 'onGearIconClick'");
        target.gearIcon = finder.castView(view, R.id.gear_icon, "field 'gearIcon'");
        // DebouncingOnClickListener drops a rapid repeat tap, so one quick double tap on the gear
        // calls onGearIconClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onGearIconClick();
            }
        });
        view = finder.findRequiredView(source, R.id.home_seek_arc, "field 'homeSeekArc'");
        target.homeSeekArc = finder.castView(view, R.id.home_seek_arc, "field 'homeSeekArc'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.viewPagerCountDots, "field 'pageSelectorDots'");
        target.pageSelectorDots = finder.castView(view, R.id.viewPagerCountDots, "field 'pageSelectorDots'");
        view = finder.findRequiredView(source, R.id.discover_btn, "field 'discoverButton' and method 'onDiscoverButtonClick'");
        target.discoverButton = finder.castView(view, R.id.discover_btn, "field 'discoverButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDiscoverButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.bg_next, "field 'bgNext'");
        target.bgNext = finder.castView(view, R.id.bg_next, "field 'bgNext'");
        view = finder.findRequiredView(source, R.id.curtain_left, "field 'curtainLeft'");
        target.curtainLeft = finder.castView(view, R.id.curtain_left, "field 'curtainLeft'");
        view = finder.findRequiredView(source, R.id.curtain_right, "field 'curtainRight'");
        target.curtainRight = finder.castView(view, R.id.curtain_right, "field 'curtainRight'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'readOnlyRoomsRecyclerView'");
        target.readOnlyRoomsRecyclerView = finder.castView(view, R.id.recycler, "field 'readOnlyRoomsRecyclerView'");
        view = finder.findRequiredView(source, R.id.home_button, "field 'homeButton' and method 'onHomeButtonClick'");
        target.homeButton = finder.castView(view, R.id.home_button, "field 'homeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onHomeButtonClick();
            }
        });
        // container keeps the plain View type, so no castView step is needed for it.
        view = finder.findRequiredView(source, R.id.room, "field 'container'");
        target.container = view;
        view = finder.findRequiredView(source, R.id.undo_button, "field 'undoButton'");
        target.undoButton = finder.castView(view, R.id.undo_button, "field 'undoButton'");
    }

    /**
     * Nulls the same twelve fields that inject assigns. Click listeners already set on the views
     * are not removed here.
     */
    @Override public void reset(T target) {
        target.gearIcon = null;
        target.homeSeekArc = null;
        target.viewPager = null;
        target.pageSelectorDots = null;
        target.discoverButton = null;
        target.bgNext = null;
        target.curtainLeft = null;
        target.curtainRight = null;
        target.readOnlyRoomsRecyclerView = null;
        target.homeButton = null;
        target.container = null;
        target.undoButton = null;
    }
}
