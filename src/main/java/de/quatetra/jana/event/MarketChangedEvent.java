package de.quatetra.jana.event;

/**
 * Posted on EventBus after the job market was switched.
 */
public class MarketChangedEvent {
}
