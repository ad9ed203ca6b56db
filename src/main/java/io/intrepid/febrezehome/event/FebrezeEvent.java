package io.intrepid.febrezehome.event;

/**
 * Base class for events posted on the event bus.
 */
public class FebrezeEvent {
}
