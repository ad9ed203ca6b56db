/*
 * Another ArcButtonTouchEvent subtype; only its class tells it apart from RefillButtonTouchEvent.
 */
package io.intrepid.febrezehome.event;

import io.intrepid.febrezehome.view.WedgeArcButton;

public class UndoHomeSetpointEvent extends ArcButtonTouchEvent {

    public UndoHomeSetpointEvent(WedgeArcButton wedgeArcButton) {
        super(wedgeArcButton);
    }
}
