/*
 * Binds the room screen's views into the fields of a RoomFragment and clears them again. inject
 * looks up each of eight views by id through the finder, casts it to the field's declared type and
 * stores it on the target. reset sets the same eight fields back to null, so the fragment keeps no
 * view references once they are released. The quoted string passed with each lookup names the
 * target field, so any failure the finder reports can say which field was missing or mistyped.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.triggertrap.seekarc.SeekArc;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.LiquidCircleView;
import io.intrepid.febrezehome.view.WedgeArcButton;

public class RoomFragment$$ViewInjector<T extends RoomFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // roomLayout is declared as a plain View, so unlike the other seven lookups it is stored
    // without a castView step.
    view = (View) finder.findRequiredView(source, R.id.room_layout, "field 'roomLayout'");
    target.roomLayout = view;
    view = (View) finder.findRequiredView(source, R.id.scent_intensity, "field 'seekArc'");
    target.seekArc = (SeekArc) finder.castView(view, R.id.scent_intensity, "field 'seekArc'");
    view = (View) finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = (TextView) finder.castView(view, R.id.time_text, "field 'timeText'");
    view = (View) finder.findRequiredView(source, R.id.scent_label, "field 'scentLabel'");
    target.scentLabel = (TextView) finder.castView(view, R.id.scent_label, "field 'scentLabel'");
    view = (View) finder.findRequiredView(source, R.id.device_label, "field 'deviceLabel'");
    target.deviceLabel = (TextView) finder.castView(view, R.id.device_label, "field 'deviceLabel'");
    view = (View) finder.findRequiredView(source, R.id.nest_man, "field 'nestMan'");
    target.nestMan = (ImageView) finder.castView(view, R.id.nest_man, "field 'nestMan'");
    view = (View) finder.findRequiredView(source, R.id.liquid_circle_view, "field 'liquidCircleView'");
    target.liquidCircleView = (LiquidCircleView) finder.castView(view, R.id.liquid_circle_view, "field 'liquidCircleView'");
    view = (View) finder.findRequiredView(source, R.id.refill_button, "field 'refillButton'");
    target.refillButton = (WedgeArcButton) finder.castView(view, R.id.refill_button, "field 'refillButton'");
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order; a field added to inject must
   * also be cleared here.
   */
  @Override public void reset(T target) {
    target.roomLayout = null;
    target.seekArc = null;
    target.timeText = null;
    target.scentLabel = null;
    target.deviceLabel = null;
    target.nestMan = null;
    target.liquidCircleView = null;
    target.refillButton = null;
  }
}
