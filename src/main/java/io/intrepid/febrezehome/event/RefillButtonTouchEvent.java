/*
 * An ArcButtonTouchEvent subtype that adds no fields; only its class distinguishes it.
 */
package io.intrepid.febrezehome.event;

import io.intrepid.febrezehome.view.WedgeArcButton;

public class RefillButtonTouchEvent extends ArcButtonTouchEvent {

    public RefillButtonTouchEvent(WedgeArcButton wedgeArcButton) {
        super(wedgeArcButton);
    }
}
