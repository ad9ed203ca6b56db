package io.intrepid.febrezehome.event;

import io.intrepid.febrezehome.model.Scent;

/**
 * Posted after the last scent discovery question, with the recommended scent.
 */
public class ScentDiscoveryCompletedEvent {

    private final Scent scent;

    public ScentDiscoveryCompletedEvent(Scent scent) {
        this.scent = scent;
    }

    public Scent getScent() {
        return scent;
    }
}
