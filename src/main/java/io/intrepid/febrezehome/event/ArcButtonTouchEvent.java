/*
 * Holds the WedgeArcButton that a touch event refers to. Subclasses only name the kind of touch,
 * and the button can be replaced after construction.
 */
package io.intrepid.febrezehome.event;

import io.intrepid.febrezehome.view.WedgeArcButton;

public abstract class ArcButtonTouchEvent {

    WedgeArcButton wedgeArcButton;

    public ArcButtonTouchEvent(WedgeArcButton wedgeArcButton) {
        this.wedgeArcButton = wedgeArcButton;
    }

    public WedgeArcButton getWedgeArcButton() {
        return wedgeArcButton;
    }

    public void setWedgeArcButton(WedgeArcButton wedgeArcButton) {
        this.wedgeArcButton = wedgeArcButton;
    }
}
