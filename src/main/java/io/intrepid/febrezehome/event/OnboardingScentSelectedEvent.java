package io.intrepid.febrezehome.event;

import io.intrepid.febrezehome.model.Scent;

public class OnboardingScentSelectedEvent {

    private final Scent scent;

    public OnboardingScentSelectedEvent(Scent scent) {
        this.scent = scent;
    }

    public Scent getScent() {
        return scent;
    }
}
